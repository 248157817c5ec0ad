package com.lanrolio.gddriver.utils;

import com.dramevik.corelib.util.MD5Util;

import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public class MD5Utils {

    /**
     * The middle 16 hex characters (8 to 24) of the string's MD5, lower case.
     */
    public static String MD5_16bit(String s) throws NoSuchAlgorithmException {
        return MD5Util.md5(s).substring(8, 24).toLowerCase(Locale.ROOT);
    }
}
