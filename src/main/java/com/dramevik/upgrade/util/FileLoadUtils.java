/*
 * Builds and checks paths for .apk files in one fixed folder on external storage.
 * getLoadExternalDir gives the shared base path, which ends in a slash. The lookup and delete
 * helpers keep only the last segment of a given path and append it to that base. The storage
 * checks report whether storage is mounted and how much space is free after a 100 MiB reserve.
 */
package com.dramevik.upgrade.util;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class FileLoadUtils {

    public static int NO_ERROR = -1;
    public static int BUFFER = 1024 * 100;
    public static int NO_END = -1;
    public static int NO_0 = 0;
    public static int NO_1 = 1;
    public static int NO_2 = 2;
    public static int NO_3 = 3;
    public static int NO_4 = 4;
    public static int NO_5 = 5;
    public static int NO_6 = 6;
    public static int NO_7 = 7;
    public static int NO_8 = 8;
    public static int NO_9 = 9;
    public static int NO_10 = 10;
    public static int NO_40 = 40;
    public static int NO_41 = 41;
    public static int NO_42 = 42;
    public static int SECOND_1 = 1000;
    public static int SECOND_HALF = 500;
    public static char CHARACTER_BARS = '-';
    public static char CHARACTER_AND = '&';
    public static char CHARACTER_SLASH = '/';
    public static char CHARACTER_EQUAL = '=';
    public static char CHARACTER_QUESTION = '?';
    /**
     * Folder joined, between slashes, to the external storage root.
     */
    public static String DIR = "foryou/down/app";
    public static final String APK_UPLOAD = "foryou.apk";
    public static final String APK = ".apk";
    public static final String APK_NAME = "foryou";
    private static long SIZE_100M = 100 * 1024 * 1024;

    public static boolean isExternalStorageMountAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static long getAvailableExternalStorageSize() {
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());

        // Held as long so the product below is computed in 64 bits rather than int.
        long blockSize = statFs.getBlockSize();
        long availableBlocks = statFs.getAvailableBlocks();

        // With 150 MiB free this returns 50 MiB; with 80 MiB free the difference is negative and
        // becomes 0.
        long size = availableBlocks * blockSize - SIZE_100M;
        return size < NO_0 ? NO_0 : size;

    }

    public static String getExternalStorageAbsolutePath(String name) {
        String path = null;

        String folder = getLoadExternalDir();
        path = folder;

        File file = new File(folder);
        // Creates the folder and any missing parents as a side effect of building the path.
        if (!file.exists()) {
            file.mkdirs();
        }

        // The base path already ends in a slash, so name should be a bare file name.
        path += name;

        return path;
    }


    public static boolean isFileExist(String path) {
        // Keeps only the last segment, so "a/b/x.apk" is checked as x.apk in the base folder; a
        // slash at index 0 is not stripped.
        int index = path.lastIndexOf(CHARACTER_SLASH);
        if (index > 0) {
            path = path.substring(index + 1);
        }

        path = getLoadExternalDir() + path;

        File file = new File(path);
        return file.exists();
    }

    /**
     * Resolves the name the same way as isFileExist; a missing file is left alone.
     */
    public static void deleteFile(String path) {
        int index = path.lastIndexOf(CHARACTER_SLASH);
        if (index > 0) {
            path = path.substring(index + 1);
        }

        path = getLoadExternalDir() + path;

        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }

    public static String getLoadExternalDir() {
        return new StringBuffer().append(Environment.getExternalStorageDirectory().getAbsolutePath()).append
                (CHARACTER_SLASH).append(DIR).append(CHARACTER_SLASH).toString();
    }

    //根据版本号  拼接完整路径名字  /sdcard/foryou/down/app/foryou-<versionName>-<path>.apk
    public static String getPathWithVersion(String path, String versionName) {
        // Only builds the string; unlike getExternalStorageAbsolutePath it does not create the
        // folder.
        return new StringBuffer()
                .append(Environment.getExternalStorageDirectory().getAbsolutePath())
                .append(CHARACTER_SLASH)
                .append(DIR)
                .append(CHARACTER_SLASH)
                .append(APK_NAME)
                .append(CHARACTER_BARS)
                .append(versionName)
                .append(CHARACTER_BARS)
                .append(path)
                .append(APK).toString();
    }

}
