/*
 * Builds X-B3 trace and span IDs by hashing the imei field, the current time and a random number
 * with MD5Utils.MD5_16bit. If MD5 is unavailable, it falls back to the unhashed time and random
 * text.
 */
package com.lanrolio.gddriver.interceptor;

import com.lanrolio.gddriver.init.ApnInit;
import com.lanrolio.gddriver.utils.MD5Utils;

import java.security.NoSuchAlgorithmException;

public class TraceIdGenerator {
    public static String traceId(){
        String ret;
        // The random term lies in [100, 1000) and is appended as a double: with time 1000 and
        // random 0.5 the input is imei followed by "1000550.0".
        String ss = ApnInit.imei + System.currentTimeMillis() + (Math.random() * 900 + 100 );
        try {
            ret= MD5Utils.MD5_16bit(ss);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            ret=""+System.currentTimeMillis() + (Math.random() * 900 + 100 );
        }
        return ret;
    }

    public static String spanId() {
        String ss = System.currentTimeMillis() + ApnInit.imei + (Math.random() * 900 + 100 );
        String ret;
        try {
            ret = MD5Utils.MD5_16bit(ss);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            ret = "" + (Math.random() * 900 + 100 ) + System.currentTimeMillis();
        }
        return ret;
    }
}
