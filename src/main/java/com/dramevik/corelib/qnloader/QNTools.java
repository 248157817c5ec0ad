/*
 * Builds upload key names and random digit strings. fileName returns null for a null or empty
 * prefix; otherwise it returns the prefix, a dash and the MD5 of the current milliseconds followed
 * by four random digits. For example, millis 123456 with digits 0427 hash the string 1234560427.
 * Without MD5 support the suffix is the milliseconds alone.
 */
package com.dramevik.corelib.qnloader;

import android.text.TextUtils;

import com.dramevik.corelib.util.MD5Util;

import java.security.NoSuchAlgorithmException;
import java.util.Random;

@Deprecated
public class QNTools {
    public static String fileName(String prefix) {
        if (TextUtils.isEmpty(prefix)) {
            return null;
        }
        try {
            return prefix + "-" + MD5Util.md5(System.currentTimeMillis() + getRandomNum(4));
        }
        catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return prefix + "-" + System.currentTimeMillis();
        }
    }

    public static String getRandomNum(int length) {
        char[] numberChar = "0123456789".toCharArray();
        char[] values = new char[length];
        Random random = new Random();
        for (int i = 0; i < values.length; i++) {
            values[i] = (char) numberChar[random.nextInt(numberChar.length)];
        }
        return new String(values);
    }

}
