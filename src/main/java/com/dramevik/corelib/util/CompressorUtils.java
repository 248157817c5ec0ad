/*
 * Compresses image files to JPEG at quality 70 within the 640 and 480 limits held in the
 * constants. The same Compressor setup is offered as a callback call, a blocking call, a deferred
 * Observable, a Bitmap and an Observable of the output path.
 */
package com.dramevik.corelib.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.dramevik.corelib.compressor.Compressor;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.concurrent.Callable;

/**
 * 图片压缩，压缩质量为 70 ，压缩尺寸 640*480
 */
public class CompressorUtils {
  public static final int width=640;
  public static final int heigh=480;
  public static final int quality=70;
  /**
   * 压缩
   */
  public static void compressorPngToFile(File file, Context context, CompressorListener compressorListener) {
    // Compression runs on the io scheduler and results arrive on the main thread. Any error
    // reaches onFail with no detail.
    Compressor compressor = new Compressor(context);
    compressor.setMaxWidth(width)
        .setMaxHeight(heigh)
        .setQuality(quality)
        .setCompressFormat(Bitmap.CompressFormat.JPEG)
        .compressToFileAsFlowableString(file, "compress.png").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
      @Override public void accept(String s) throws Exception {
        compressorListener.onSuccess(s);
      }
    }, new Consumer<Throwable>() {
      @Override public void accept(Throwable throwable) throws Exception {
        compressorListener.onFail();
      }
    });
  }

  /**
   * 压缩
   *
   * @param path 全路径地址
   */
  public static File compressorToFile(File file, String path, Context context) {
    // Stays null when Compressor throws, so callers must check for null.
    File mImageCompressorFile = null;
    try {
      Compressor compressor = new Compressor(context);
      mImageCompressorFile = compressor.setMaxWidth(width)
          .setMaxHeight(heigh)
          .setQuality(quality)
          .setCompressFormat(Bitmap.CompressFormat.JPEG)
          .setDestinationDirectoryPath(path)
          .compressToFile(file);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return mImageCompressorFile;
  }

  /**
   * 延迟执行的压缩，失败时不发出文件，直接完成
   */
  public static Observable<File> compressorToFileObservable(final File actualImage,final String path, final Context context) {

    // defer runs compression only at subscription and again for each subscriber. A failed
    // compression yields an empty Observable, so subscribers see completion with no item rather
    // than an error.
    Observable<File> deferred = Observable.defer(new Callable<ObservableSource<? extends File>>() {
      @Override public ObservableSource<? extends File> call() throws Exception {
        File mImageCompressorFile = null;
        try {
          Compressor compressor = new Compressor(context);
          mImageCompressorFile = compressor.setMaxWidth(width)
              .setMaxHeight(heigh)
              .setQuality(quality)
              .setCompressFormat(Bitmap.CompressFormat.JPEG)
              .setDestinationDirectoryPath(path)
              .compressToFile(actualImage);
        } catch (Exception e) {
          e.printStackTrace();
        }
        return mImageCompressorFile == null ? Observable.<File>empty() : Observable.just(mImageCompressorFile);
      }
    });
    return deferred;
  }

  /**
   * 压缩为 Bitmap
   */
  public static Bitmap compressorToBitmap(File file, Context context){
    Bitmap bitmap = null;
    try {
      Compressor compressor = new Compressor(context);
      // The constants are passed crosswise here, so the limits are 480 wide by 640 tall.
      bitmap = compressor.setMaxWidth(heigh)
          .setMaxHeight(width)
          .setQuality(quality)
          .setCompressFormat(Bitmap.CompressFormat.JPEG)
          .compressToBitmap(file);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return bitmap;
  }

  /**
   * 压缩单文件
   */
  public static Observable<String> compressorPngToFile(File file, Context context) {
    Compressor compressor = new Compressor(context);
   // No schedulers are applied, so compression runs on whichever thread the caller subscribes on.
   return  compressor.setMaxWidth(width)
        .setMaxHeight(heigh)
        .setQuality(quality)
        .setCompressFormat(Bitmap.CompressFormat.JPEG)
        .compressToFileAsObservableString(file, "compress.png");
  }


  public interface CompressorListener {
    public void onSuccess(String path);
    public void onFail();
  }
}
