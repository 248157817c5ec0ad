package com.dramevik.alive.utils;

import android.app.PendingIntent;
import android.os.Build;

/**
 * The flags of the module's PendingIntents: immutable where the platform knows the flag.
 */
public class PendingFlagUtils {

    public static int getPendingFlags() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        }
        return PendingIntent.FLAG_UPDATE_CURRENT;
    }
}
