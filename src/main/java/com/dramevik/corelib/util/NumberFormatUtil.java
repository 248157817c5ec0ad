package com.dramevik.corelib.util;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * Formatting helpers use DecimalFormat's default rounding, which is HALF_EVEN, and the default
 * locale's decimal separator. The round and parse helpers never throw: bad input gives 0 or the
 * caller's default.
 */
public class NumberFormatUtil {
    /**
     * 格式化bigdecimal保留1位小数
     *
     * @param value
     * @return
     */
    public static String onePoint(BigDecimal value) {
        // A null value throws a NullPointerException. With HALF_EVEN rounding, 0.25 gives "0.2"
        // and 0.35 gives "0.4".
        return decimalFormat(value.doubleValue(), "0.0");
    }

    /**
     * 格式化bigdecimal保留2位小数
     *
     * @param value
     * @return
     */
    public static String twoPoint(BigDecimal value) {
        return decimalFormat(value.doubleValue(), "0.00");
    }

    /**
     * 格式化bigdecimal保留2位小数点的百分数，比如0.12 转换为12.00%
     *
     * @param value
     * @return
     */
    public static String twoPointOfPer(BigDecimal value) {
        // The "%" suffix multiplies by 100 before formatting, so 0.12 becomes "12.00%" and 1.5
        // becomes "150.00%".
        return decimalFormat(value.doubleValue(), "0.00%");
    }

    private static String decimalFormat(double value, String pattern) {
        DecimalFormat df = new DecimalFormat(pattern);
        return df.format(value);
    }

    /**
     * value 目标数据
     *
     * @return 保留scale位小数点的double，只要大于0就自动进一
     */
    public static double round(double value, int scale) {
        double dou;
        try {
            BigDecimal b = BigDecimal.valueOf(value);
            // RoundingMode.UP rounds away from zero: 1.231 at scale 2 gives 1.24, and -1.231 gives
            // -1.24. NaN or infinity makes valueOf throw, which is caught and returns 0.
            dou = b.setScale(scale, RoundingMode.UP).doubleValue();
        } catch (Exception e) {
            e.printStackTrace();
            dou = 0;
        }
        return dou;
    }

    /**
     * value 目标数据
     *
     * @return 保留scale位小数点的double，只要大于0就自动进一
     */

    public static double round(String value, int scale) {
        double dou;
        try {
            // A null or non-numeric string throws here, and that gives 0. Parsing the text
            // directly avoids the double's binary error before scaling.
            BigDecimal b = new BigDecimal(value);
            dou = b.setScale(scale, RoundingMode.UP).doubleValue();
        } catch (Exception e) {
            e.printStackTrace();
            dou = 0;
        }
        return dou;
    }

    /**
     * 判空转为int
     *
     * @param intStr
     * @param defaultValue
     * @return
     */
    public static int parseInt(String intStr, int defaultValue) {
        if (TextUtils.isEmpty(intStr)) {
            return defaultValue;
        }
        // The default is also returned when parsing fails; for example "12.5" or "abc" gives
        // defaultValue.
        int value = defaultValue;
        try {
            value = Integer.parseInt(intStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * 判空转为float
     *
     * @param floatStr
     * @param defaultValue
     * @return
     */
    public static float parseFloat(String floatStr, float defaultValue) {
        if (TextUtils.isEmpty(floatStr)) {
            return defaultValue;
        }
        float value = defaultValue;
        try {
            value = Float.parseFloat(floatStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * 判空转为double
     *
     * @param doubleStr
     * @param defaultValue
     * @return
     */
    public static double parseDouble(String doubleStr, double defaultValue) {
        if (TextUtils.isEmpty(doubleStr)) {
            return defaultValue;
        }
        double value = defaultValue;
        try {
            value = Double.parseDouble(doubleStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
}
