/*
 * Reads one string value from the app's own manifest meta-data by key, returning null when the key
 * is missing or any lookup step throws, which is logged instead.
 */
package com.dramevik.cobuilding.utils;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class ManifestUtil {
    public static String readMetaData(Application application, String metaKey) {
        try {
            PackageManager pm = application.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData.getString(metaKey, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
