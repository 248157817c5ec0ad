/*
 * Downsamples an image file toward a requested size, turns it upright from its EXIF orientation
 * and writes it to a destination path in a chosen format and quality. compressImage drives the
 * work: decodeSampledBitmapFromFile reads only the dimensions, gets a power-of-two factor from
 * calculateInSampleSize, decodes at that scale and rotates.
 */
package com.dramevik.corelib.compressor;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;

class ImageUtil {

    private ImageUtil() {
    }

    static File compressImage(File imageFile,
                              int reqWidth,
                              int reqHeight,
                              Bitmap.CompressFormat compressFormat,
                              int quality,
                              String destinationPath) throws Exception {
        FileOutputStream fileOutputStream;
        // Missing parent directories are created before the output stream opens.
        File file = new File(destinationPath).getParentFile();
        if (!file.exists()) {
            file.mkdirs();
        }

        fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(destinationPath);
            Bitmap bitmap = decodeSampledBitmapFromFile(imageFile, reqWidth, reqHeight);
            bitmap.compress(compressFormat, quality, fileOutputStream);
        } catch (Throwable t) {
            throw t;
        } finally {
            // The stream is flushed and closed even when decoding or compression throws; the error
            // still propagates.
            if (fileOutputStream != null) {
                fileOutputStream.flush();
                fileOutputStream.close();
            }
        }

        return new File(destinationPath);
    }

    static Bitmap decodeSampledBitmapFromFile(File imageFile, int reqWidth, int reqHeight) throws Exception {

        final BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only pass: fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);

        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;

        Bitmap scaledBitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);

        if (scaledBitmap == null) {
            return null;
        } else {
            ExifInterface exif = new ExifInterface(imageFile.getAbsolutePath());
            // EXIF orientation 6, 3 and 8 need 90, 180 and 270 degree rotations; any other value,
            // including the default 0 for a missing tag, leaves an identity matrix.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
            Matrix matrix = new Matrix();
            if (orientation == 6) {
                matrix.postRotate(90.0F);
            } else if (orientation == 3) {
                matrix.postRotate(180.0F);
            } else if (orientation == 8) {
                matrix.postRotate(270.0F);
            }

            scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true);
        }

        return scaledBitmap;
    }

    /**
     * Doubles the factor while half the image divided by it still meets both requested sides.
     * Example: 4000x3000 with a 1000x1000 request gives halves 2000x1500; factor 1 passes, so it
     * becomes 2, then 1000 and 750 fail the test, returning 2 for a 2000x1500 decode.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options,
                                             int reqWidth,
                                             int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }

        }

        return inSampleSize;
    }
}
