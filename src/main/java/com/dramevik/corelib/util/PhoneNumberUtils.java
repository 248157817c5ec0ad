package com.dramevik.corelib.util;

import android.text.TextUtils;

public class PhoneNumberUtils {

    /**
     * 手机格式化，3 4 4，中间加空格
     */
    public static String formatToHaveSpace(String phoneNumber) {
        String phoneNumberStr = "";
        if (TextUtils.isEmpty(phoneNumber)) {
            return phoneNumberStr;
        } else {
            // Spaces are removed so that an already formatted number is reformatted rather than
            // spaced twice.
            String digits = phoneNumber.replace(" ", "");
            if (digits.length() < 11) {
                phoneNumberStr = phoneNumber;
            } else {
                StringBuilder sb = new StringBuilder(digits);
                // Index 7 is inserted before index 3 so the first insert does not shift the
                // second: "13812345678" becomes "138 1234 5678".
                sb.insert(7, " ");
                sb.insert(3, " ");
                phoneNumberStr = sb.toString();
            }
        }
        return phoneNumberStr;
    }

}
