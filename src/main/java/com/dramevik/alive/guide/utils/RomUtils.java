/*
 * Classifies the phone by substring matches on Build.MANUFACTURER and Build.BRAND. Both are
 * lower-cased with the root locale, so the checks ignore case and do not depend on the user's
 * language setting.
 */
package com.dramevik.alive.guide.utils;

import android.os.Build;

import java.util.Locale;

/**
 * Tells the phone's ROM from its manufacturer and brand.
 */
public class RomUtils {

    /**
     * Returns true when any given name occurs inside either string. String.valueOf turns a null
     * field into the text "null" instead of throwing. With no names the loop never runs and the
     * result is false.
     */
    private static boolean is(String... names) {
        String manufacturer = String.valueOf(Build.MANUFACTURER).toLowerCase(Locale.ROOT);
        String brand = String.valueOf(Build.BRAND).toLowerCase(Locale.ROOT);
        for (String name : names) {
            if (manufacturer.contains(name) || brand.contains(name)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isEmui() {
        return is("huawei");
    }

    public static boolean isHonor() {
        return is("honor");
    }

    public static boolean isMiui() {
        return is("xiaomi", "redmi");
    }

    public static boolean isOppo() {
        return is("oppo", "realme");
    }

    public static boolean isVivo() {
        return is("vivo", "iqoo");
    }

    public static boolean isSamsung() {
        return is("samsung");
    }

    public static boolean isMeizu() {
        return is("meizu");
    }

    public static boolean isLenovo() {
        return is("lenovo");
    }

    public static boolean isLetv() {
        return is("letv", "leeco");
    }

    public static boolean isCoolpad() {
        return is("coolpad", "yulong");
    }

    public static boolean isSmartisan() {
        return is("smartisan");
    }
}
