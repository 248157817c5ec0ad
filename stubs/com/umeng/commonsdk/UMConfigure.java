// Stand-in for Umeng's UMConfigure (the served SDK fails bytecode verification here and needs
// Umeng's cloud): it keeps the app key that PushAgent registers with.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    static String appKey;
    private static boolean logEnabled;

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void preInit(Context context, String appKey, String channel) {
        UMConfigure.appKey = appKey;
        log("preInit " + appKey + " " + channel);
    }

    public static void submitPolicyGrantResult(Context context, boolean granted) {
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        UMConfigure.appKey = appKey;
        log("init " + appKey + " " + channel);
    }

    /** The app key given to init or preInit; null before either. */
    public static String getAppKey() {
        return appKey;
    }

    private static void log(String msg) {
        if (logEnabled) {
            Log.i("UMConfigure", msg);
        }
    }
}
