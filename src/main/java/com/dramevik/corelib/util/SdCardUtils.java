/*
 * Storage helpers: one checks whether external storage is mounted, the other gives a pictures
 * folder path for the app.
 */
package com.dramevik.corelib.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class SdCardUtils {

    public static boolean isSDCardEnable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * The app's pictures folder (made when missing), ending with a separator.
     */
    public static String getPicturePath(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // getExternalFilesDir returns null when shared storage is unavailable. In that case the
        // path falls back to a Pictures folder inside the app's internal files directory.
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }
}
