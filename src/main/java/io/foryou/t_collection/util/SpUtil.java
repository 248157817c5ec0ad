package io.foryou.t_collection.util;

import android.content.Context;

/**
 * The full-log switch, kept in plain SharedPreferences: the log engine starts before MMKV.
 */
public class SpUtil {

    private static final String NAME = "t_collection";
    private static final String KEY_FULL_ENABLE = "full_log_enable";

    public static Boolean getFullEnable(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getBoolean(KEY_FULL_ENABLE, false);
    }

    public static void setFullEnable(Context context, Boolean enable) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putBoolean(KEY_FULL_ENABLE, enable).apply();
    }
}
