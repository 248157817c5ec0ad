/*
 * Stamps a photo with a caption band and a tiled overlay, then recompresses and publishes it.
 * bitmapWaterMarkCompressor decodes the file, downsamples and rotates it, and hands it to
 * bitmapWaterMark. It then writes the result to a fixed temp file with saveBitmapFile,
 * recompresses that with Compressor and registers the output through saveImageToGallery.
 * bitmapWaterMark recycles its input itself, so callers must not reuse the source bitmap
 * afterwards.
 */
package com.dramevik.corelib.util;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.blankj.utilcode.util.ConvertUtils;
import com.dramevik.corelib.compressor.Compressor;
import com.dramevik.net.FoYoNet;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Explain BitmapWaterUtils 用于给图片添加水印
 */
public class BitmapWaterUtils {

    /**
     * bitmap压缩
     * @param imagePath 图片路径
     * @return 最终保存在相册中的图片路径
     */
    public static String bitmapWaterMarkCompressor(String imagePath, String orderNumber, String time, int vecaterRes, int rasterRes){
        if(TextUtils.isEmpty(imagePath)){
            return "";
        }
        // This first full decode only measures the image. The sample size becomes 2 when height
        // exceeds 2900 or width exceeds 1800, so a 3000x2000 photo is decoded again at 1500x1000.
        Bitmap photoBmp = BitmapFactory.decodeFile(imagePath,getBitmapOption(1));
        int bitSampleSize = 1;
        if(photoBmp == null){
            return "";
        } else {
            if(photoBmp.getHeight()>2900||photoBmp.getWidth()>1800){
                bitSampleSize =2;
            }else{
                bitSampleSize =1;
            }
            photoBmp.recycle();
        }
        // A null from this second decode falls through to returning the original path, whereas a
        // null from the first decode returns an empty string.
        photoBmp = BitmapFactory.decodeFile(imagePath, getBitmapOption(bitSampleSize ));
        if (photoBmp != null)//读取原图,对图片进行压缩
        {
            // Rotates by the degree ImageUtils reads from the file before stamping, so the band is
            // added under the rotated image.
            int bitmpaDegree = ImageUtils.readPictureDegree(imagePath);
            if(bitmpaDegree != 0){
                photoBmp = ImageUtils.rotaBitmap(bitmpaDegree, photoBmp);
            }
            Bitmap bitmap = bitmapWaterMark(FoYoNet.getApp(), photoBmp,orderNumber, time, vecaterRes, rasterRes);
            photoBmp.recycle();
            // The temp name is fixed, so each call overwrites the previous temp file.
            String path = SdCardUtils.getPicturePath(FoYoNet.getApp())+"tempWaterMark";
            File file = saveBitmapFile(path, bitmap);
            //加水印后进行文件压缩
            String imageType = getImageType(imagePath);
            File mTestVideoFile = null;
            try{
                //使用压缩工具对图片进行压缩
                mTestVideoFile = new Compressor(FoYoNet.getApp())
                        .setMaxWidth(bitmap.getWidth())
                        .setMaxHeight(bitmap.getHeight())
                        .setQuality(60)
                        .setCompressFormat(Bitmap.CompressFormat.JPEG)
                        .compressToFile(file, System.currentTimeMillis()+"."+imageType);
            }catch (Exception e){
                e.printStackTrace();
            }

            bitmap.recycle();
            // If compression failed, the caller gets the original unstamped path and nothing is
            // added to the gallery.
            if (mTestVideoFile == null) {
                return imagePath;
            }
            saveImageToGallery(FoYoNet.getApp(), mTestVideoFile);//保存到相册
            return mTestVideoFile.getAbsolutePath();
        }

        return imagePath;
    }

    private static BitmapFactory.Options getBitmapOption(int inSampleSize)
    {
        // Requests a garbage collection before each decode. inPurgeable is ignored on Android 5.0
        // and later.
        System.gc();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        options.inSampleSize = inSampleSize;
        return options;
    }

    /**
     * Writes JPEG at quality 100; returns null on IOException.
     */
    public static File saveBitmapFile(String path, Bitmap bitmap) {
        File file = new File(path);
        // try-with-resources closes the stream on both success and failure, and an existing file
        // at path is overwritten.
        try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file))) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file;
    }

    /**
     * 保存图片到相册中
     */
    public static void saveImageToGallery(Context context, File mImageFile){
        // A FileNotFoundException from insertImage is only logged, and the scan broadcast below is
        // still sent.
        try {
            // 其次把文件插入到系统图库
            MediaStore.Images.Media.insertImage(context.getContentResolver(),
                    mImageFile.getAbsolutePath(), mImageFile.getName(), null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // 最后通知图库更新
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,  Uri.fromFile(mImageFile)));
    }

    /**
     * @param gContext 上下文内容
     * @param src      图片内容
     * @param content1   内容1显示的文字
     * @param content2   内容2显示的文字
     * @param vecaterRes 水印图片的资源id  VectorRes
     * @param rasterRes  位图
     * @return 返回一个加入水印后的bitmap
     */
    public static Bitmap bitmapWaterMark(Context gContext, Bitmap src, String content1, String content2, int vecaterRes, int rasterRes) {
        if (src == null) {
            return src;
        }
        int padding_left = 10;
        int padding_top = 10;
        int w = src.getWidth();
        int h = src.getHeight();
        int mPaddinLeft = ConvertUtils.dp2px(padding_left);
        int mPaddingTop = ConvertUtils.dp2px(padding_top);
        // Trace with 10dp = 30px, h = 1000, a 60px text block and 40px time bounds: nwh starts at
        // 30 and the text block starts at 1030. The order baseline is 1030+60+48 = 1138 and the
        // time baseline is 1138+40+30 = 1208. Another 30 gives a height of 1238. The *1.6 result
        // is truncated back to int, and the -h and +h steps cancel.
        int nwh = mPaddingTop;
        TextPaint paint = new TextPaint();
        paint.setTextSize(ConvertUtils.sp2px(14));
        paint.setColor(Color.parseColor("#ffffff"));
        // content2 is word-wrapped to the width minus 20dp, leaving a 10dp inset on each side. The
        // timestamp drawn below it is the current time, not this text.
        StaticLayout staticLayout = new StaticLayout(content2, paint, w - ConvertUtils.dp2px(20), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
        nwh += h;
        int mCurrentH1 = nwh;
        nwh += staticLayout.getHeight();
        nwh += mPaddingTop * 1.6;
        int mOrderH = nwh;
        String currentTime = TimeUtils.changeSnapToString(System.currentTimeMillis() + "", "yyyy-MM-dd HH:mm");
        Rect bounds = new Rect();
        paint.getTextBounds(currentTime, 0, currentTime.length(), bounds);
        nwh += bounds.height();
        nwh += mPaddingTop;
        int mCurrentH = nwh;
        nwh -= h;
        nwh += 30;
        nwh += h;
        Bitmap.Config config = Bitmap.Config.ARGB_8888;
        Bitmap newBmp = Bitmap.createBitmap(w, nwh, config);
        Canvas cv = new Canvas(newBmp);
        Paint bgPaint = new Paint();
        bgPaint.setColor(Color.BLACK);
        cv.drawBitmap(src, 0, 0, bgPaint);// 在 0，0坐标开始画入src
        Rect mRect = new Rect();
        mRect.left = 0;
        mRect.top = h;
        mRect.right = w;
        mRect.bottom = nwh;
        Paint rectPaint = new Paint();//设置画笔
        rectPaint.setColor(Color.BLACK);//设置颜色
        cv.drawRect(mRect, rectPaint);
        cv.save();
        cv.translate(mPaddinLeft, mCurrentH1);
        staticLayout.draw(cv);
        cv.restore();
        // drawText takes a baseline y, which is why mOrderH and mCurrentH are computed after
        // adding each line's height.
        cv.drawText("明达单号：" + content1, mPaddinLeft,mOrderH, paint);
        cv.drawText(currentTime, mPaddinLeft,mCurrentH, paint);
        cv.save();
        cv.restore();

        Bitmap  waterBmp;
        // From Lollipop on, the overlay comes from the vector resource; below it, it comes from
        // the raster resource.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            VectorDrawableCompat create = VectorDrawableCompat.create(gContext.getResources(), vecaterRes, null);
            waterBmp = drawableToBitmap(create);
        } else {
            waterBmp = getBitmapFromResources(gContext,rasterRes);
        }
        int ww = waterBmp.getWidth();
        int wh = waterBmp.getHeight();
        //横向铺满
        int col = (w + ww - 1) / ww;
        //竖向铺满
        int row = (nwh + wh - 1) / wh;
        for(int i = 0; i < row; i++){
            for(int j = 0; j < col; j++){
                cv.drawBitmap(waterBmp, j * ww, i * wh, null);
            }
        }
        cv.save();
        cv.restore();
        // Recycles the caller's source bitmap once it has been drawn; the returned bitmap is a new
        // one.
        if (!src.isRecycled()) {
            src.recycle();
        }

        return newBmp;
    }

    public static Bitmap getBitmapFromResources(Context context,int resId){
        Resources res = context.getResources();
        Bitmap bmp = BitmapFactory.decodeResource(res, resId);
        return bmp;
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {

        // Renders the drawable at its intrinsic size, using RGB_565 only when it reports itself
        // opaque and ARGB_8888 otherwise.
        Bitmap bitmap = Bitmap
                .createBitmap(drawable.getIntrinsicWidth(),
                        drawable.getIntrinsicHeight(),
                        drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                                : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    public static String getImageType(String path){
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes only the header, so outMimeType is set without allocating pixels. A missing
        // type, or one with no slash, falls back to png.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if(TextUtils.isEmpty(options.outMimeType)){
            return "png";
        }
        String[] split = options.outMimeType.split("/");
        if(split==null){
         return  "png";
        }
        if(split.length<2){
            return  "png";
        }
        return split[1];
    }
}
