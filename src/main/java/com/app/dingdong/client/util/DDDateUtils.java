/*
 * Formats the current time in several fixed patterns, and converts date strings for comparison and
 * into Unix timestamps, all through SimpleDateFormat with the device's default time zone and
 * locale.
 */
package com.app.dingdong.client.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期工具类
 */
public class DDDateUtils {

    /**
     * Creates a new SimpleDateFormat on each call, so no formatter instance is ever shared between
     * callers.
     */
    private static String format(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    /** 列表最后更新时间 */
    public static String getRefreshDate() {
        return format("MM-dd HH:mm");
    }

    public static String getNowDate() {
        return format("yyyy-MM-dd HH:mm:ss");
    }

    public static String getNowDate2() {
        return format("yyyy-MM-dd");
    }

    /** 用作文件名 */
    public static String getDateTime() {
        return format("yyyyMMddHHmmss");
    }

    /**
     * 比较日期(yyyy-MM-dd)，a 晚于 b 返回 1，早于返回 -1，相同或无法比较返回 0
     */
    public static int compare_datebig(String a, String b) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // signum turns compareTo into exactly -1, 0 or 1. SimpleDateFormat is lenient by
            // default, so an out-of-range month or day rolls over into the next unit instead of
            // failing.
            return Integer.signum(df.parse(a).compareTo(df.parse(b)));
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * yyyy-MM-dd HH:mm:ss 转为时间戳(秒)
     */
    public static String getTimeStampForDateTime2(String dateTime) {
        try {
            // getTime is in milliseconds since the epoch, so dividing by 1000 truncates to whole
            // seconds: 1500 ms becomes 1.
            return String.valueOf(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(dateTime).getTime() / 1000);
        } catch (ParseException e) {
            // An unparseable string gives an empty result rather than an exception.
            return "";
        }
    }
}
