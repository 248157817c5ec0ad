/*
 * Offers one static entry point, downloadApkBackgroud, taking a single URL string.
 */
package com.dramevik.upgrade.util;

public class DownLoadUtil {


    public static void downloadApkBackgroud(final String httpURL) {
    }


}
