/*
 * Converts between epoch timestamps and display strings, and between date strings and timestamps,
 * using SimpleDateFormat patterns. Seconds and milliseconds are both handled, so each method fixes
 * which unit it expects. The parse helpers return a fallback value on failure instead of throwing.
 * getRecentTime chooses a relative wording by comparing calendar fields with the current time. The
 * DateStyle patterns feed getDateString and getDateMills, and getCurrentMontyFirstDaySpan chains
 * the two. Every method builds its own formatter, so no state is shared between calls.
 */
package com.dramevik.corelib.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    /**
     * 时间格式。
     */
    public static final String FORMAT_STR = "yyyy-MM-dd HH:mm";

    /**
     * 秒转小时分钟
     */
    public static String secondeToHourMinute(int input) {
        // Leftover seconds are dropped, e.g. 3725 gives 3725/3600 = 1 and 125/60 = 2, so "1小时2分钟".
        return input / 3600 + "小时" + (input % 3600) / 60 + "分钟";
    }

    /**
     * 时间戳转为可视化时间（13位按毫秒，否则按秒）
     */
    public static String stampToFormatTime(String hour, boolean isCurrent, String stamp) {
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
        // A 13-digit string is read as milliseconds. Any other length is read as seconds and
        // multiplied by 1000L below.
        if (stamp.length() == 13) {
            String sd = format.format(new Date(toLong(stamp)));
            // The hour prefix is placed unchanged in front of the formatted month, day and time.
            return isCurrent ? hour + sd : hour + sd;
        }

        // toInt parses within int range, so a seconds value that fails to parse, or is too large
        // for an int, becomes 0 and formats as the epoch.
        String sd = format.format(new Date(toInt(stamp) * 1000L));
        return isCurrent ? hour + sd : hour + sd;
    }

    /**
     * Any parse failure, including null input, yields 0, although the return type is long.
     */
    public static long toInt(String str) {
        try {
            return Integer.parseInt(str);
        } catch (Exception e) {
            return 0;
        }
    }

    public static long toLong(String str) {
        try {
            return Long.parseLong(str);
        } catch (Exception e) {
            return 0;
        }
    }

    // 将字符串转为时间戳
    public static String changStringToTimeSnap(String user_time)  {
        Date d;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        String re_time = null;
        try {
            d = sdf.parse(user_time);
            long l = d.getTime();
            // Dividing by 1000 turns milliseconds into seconds and discards the millisecond part.
            re_time = String.valueOf(l / 1000);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return re_time;
    }

    /**
     * 将时间戳转为字符串
     */
    public static String changeSnapToString(String cc_time){
        SimpleDateFormat sdf= new SimpleDateFormat("yyyy年MM月dd日HH时mm分ss秒",
                Locale.CHINA);
        // The input is in seconds. A non-numeric string makes Long.valueOf throw
        // NumberFormatException to the caller.
        long lcc_time = Long.valueOf(cc_time);
        return sdf.format(new Date(lcc_time * 1000L));
    }

    /**
     * 将毫秒时间戳按指定格式转为字符串
     */
    public static String changeSnapToString(String cc_time, String formatstr) {
        SimpleDateFormat sdf = new SimpleDateFormat(formatstr);
        long lcc_time = Long.valueOf(cc_time);
        // Unlike the one-argument overload, this value is taken as milliseconds and is not scaled.
        return sdf.format(new Date(lcc_time));
    }

    /**
     * 根据时间戳格式化时间
     */
    public static String FormatSnapTime(String creatime) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        long lcc_time = Long.valueOf(creatime);
        return sdf.format(new Date(lcc_time * 1000L));
    }

    public static String formatToNoZero(long time) {
        Calendar c = Calendar.getInstance();
        Date date = new Date(time);
        c.setTime(date);
        // Calendar months start at 0, so 1 is added. Month and day are not zero-padded, e.g. March
        // 5 at 09:07 gives "3月5日 09:07".
        int month = c.get(Calendar.MONTH) + 1;
        int day = c.get(Calendar.DAY_OF_MONTH);
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.CHINA);
        return month + "月" + day + "日 "+ sdf.format(date);
    }

    /**
     * 获取最近时间（当天显示时间，昨天显示"昨天"，2到6天前显示星期，同年其他时间显示月日，其他年份显示完整日期）
     */
    public static String getRecentTime(long ctime) {
        String[] Week = { "星期日", "星期一", "星期二", "星期三", "星期四",
                "星期五", "星期六" };
        try {
            Calendar c = Calendar.getInstance();
            Calendar ch = Calendar.getInstance();
            ch.setTimeInMillis(ctime);// 该天的时间毫秒数

            if (c.get(Calendar.YEAR) == ch.get(Calendar.YEAR)) {
                if (c.get(Calendar.MONTH) == ch.get(Calendar.MONTH)) {
                    // 同年 同月 判断日
                    int cday = c.get(Calendar.DATE);
                    int chday = ch.get(Calendar.DATE);
                    // Only day-of-month numbers are compared, and only within the same year and
                    // month. For example, today the 10th and ctime on the 7th gives 3, a weekday
                    // name. A timestamp on the last day of the previous month goes to the month
                    // branch instead. A future day gives a negative difference and hits default.
                    switch (cday - chday) {
                        case 0:
                            return getTime(ctime, "HH:mm");
                        case 1:
                            return "昨天 " + getTime(ctime, "HH:mm");
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                            // DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 indexes
                            // Week, which starts at 星期日.
                            return Week[ch.get(Calendar.DAY_OF_WEEK) - 1] + " "
                                    + getTime(ctime, "HH:mm");
                        default:
                            return getTime(ctime, "M月d日 HH:mm");
                    }

                } else {
                    return getTime(ctime, "M月d日 HH:mm");
                }
            } else {
                return getTime(ctime, "yyyy/MM/dd HH:mm");
            }
        } catch (Exception ex) {
            // Any failure during formatting gives an empty string.
            return "";
        }
    }

    public static String getTime(long ctime, String pat) {
        Date d = new Date(ctime);
        // 跟据某个字符串格式化
        SimpleDateFormat format = new SimpleDateFormat(pat, Locale.CHINA);
        return format.format(d);
    }

    /**
     * 获取指定时间的字符串显示
     */
    public static String getDateString(DateStyle dateStyle, long dateMills) {
        String formatStyle = dateStyle.getStr();
        SimpleDateFormat sdf = new SimpleDateFormat(formatStyle, Locale.CHINA);
        // DateFormat.format accepts the boxed long as a millisecond count.
        return sdf.format(dateMills);
    }

    public static long getDateMills(DateStyle dateStyle, String date) {
        String formatStyle = dateStyle.getStr();
        SimpleDateFormat sdf = new SimpleDateFormat(formatStyle, Locale.CHINA);
        // -1 is returned when the text does not match the pattern.
        long dateMills = -1;
        try {
            dateMills = sdf.parse(date).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateMills;
    }

    /**
     * 日期格式.
     */
    public enum DateStyle {

        DATE_MM_dd("MM月dd日"),
        DATE_yyyy_MM("yyyy年MM月"),
        DATE_yy_MM_dd_CHINA("yy年MM月dd日"),
        DATE_yyyy_MM_dd("yyyy-MM-dd"),
        DATE_yyyy_MM_dd_CHINA("yyyy年MM月dd日"),
        DATE_yyyy_MM_dd_E_HH("yyyy年MM月dd日 E HH点"),
        DATE_yyyy_MM_dd_HH_mm_ss("yyyy-MM-dd HH:mm:ss"),
        DATE_MM_dd_HH_mm("MM-dd HH:mm"),
        DATE_yyyy_MM_dd_HH_mm_ss_SSS("yyyy:MM:dd HH:mm:ss.SSS"),
        DATE_M_d_HH_mm("M月dd日HH:mm"),
        DATE_HH_mm("HH:mm");

        /**
         * Pattern string that is handed to SimpleDateFormat.
         */
        private String str;

        public String getStr() {
            return str;
        }

        DateStyle(String str) {
            this.str = str;
        }
    }

    public static long getCurrentMontyFirstDaySpan() {
        // 获取本月的开始时间
        String mouthDate = getDateString(DateStyle.DATE_yyyy_MM, System.currentTimeMillis());
        // Formatting now as year and month, then parsing that back, leaves day and time at their
        // defaults. The result is midnight on day 1 of the current month, in the default time
        // zone.
        return getDateMills(DateStyle.DATE_yyyy_MM, mouthDate);
    }
}
