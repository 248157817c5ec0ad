/*
 * Error logging in which String.valueOf turns a null message into the text "null" before it
 * reaches Log.e.
 */
package com.dramevik.corelib.util;

import android.util.Log;

public class UtilsLog {

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
