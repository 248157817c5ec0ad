/*
 * Hashes a string with MD5 and renders the 16-byte digest as 32 uppercase hex characters.
 */
package com.dramevik.corelib.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {
    private static final char[] hexCode = "0123456789ABCDEF".toCharArray();

    public static String md5(String strWaitMd5) throws NoSuchAlgorithmException {
        MessageDigest dgt = MessageDigest.getInstance("MD5");//"MD5"
        // getBytes() uses the default charset.
        return printHexBinary(dgt.digest(strWaitMd5.getBytes()));
    }

    private static String printHexBinary(byte[] data) {
        StringBuilder r = new StringBuilder(data.length * 2);
        for (byte b : data) {
            // High nibble first; & 0xF drops sign extension, so byte -1 becomes "FF".
            r.append(hexCode[(b >> 4) & 0xF]);
            r.append(hexCode[(b & 0xF)]);
        }
        return r.toString();
    }
}
