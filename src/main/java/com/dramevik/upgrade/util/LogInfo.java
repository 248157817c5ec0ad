/*
 * Writes debug messages to the Android log at error priority, under a default or caller-given tag,
 * only while isDebug is set; an empty or null message is logged as a fixed placeholder instead.
 */
package com.dramevik.upgrade.util;

import android.text.TextUtils;
import android.util.Log;

public class LogInfo {
    //日志等级
    private static final int DEBUG_LEVEL = 4;
    private static boolean isDebug = true;
    private static String TAG = "yanxiuSrt";//默认TAG

    public static void log(String msg) {
        if (isDebug) {
            if (!TextUtils.isEmpty(msg))
                Log.e(TAG, msg);
            else
                Log.e(TAG, "msg is null");
        }
    }

    public static void log(String tag, String msg) {
        if (isDebug) {
            if (!TextUtils.isEmpty(msg))
                Log.e(tag, msg);
            else
                Log.e(tag, "msg is null");
        }
    }
}
