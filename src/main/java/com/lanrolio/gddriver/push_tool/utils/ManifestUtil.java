/*
 * Reads a string meta-data value declared in the app's own manifest.
 */
package com.lanrolio.gddriver.push_tool.utils;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class ManifestUtil {
    public static String readMetaData(Application context, String key) {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA
            );
            // metaData is null when the application declares no meta-data, which throws here. That
            // case and a missing package both end in the catch and return null, and an absent key
            // also gives null.
            return ai.metaData.getString(key, null);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
