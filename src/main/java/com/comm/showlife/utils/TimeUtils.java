package com.comm.showlife.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Date formatting for server timestamps (epoch seconds unless a method says milliseconds) and the
 * current time in the forms the requests need.
 */
public class TimeUtils {

    /**
     * Current time in epoch seconds.
     */
    public static long getUnixTimestamp() {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * Today as yyyy-MM-dd.
     */
    public static String getStringDateShort() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /**
     * Now as yyyy-MM-dd HH:mm:ss (China UMS requestTimestamp).
     */
    public static String getStringDate() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /**
     * Now as yyyyMMddHHmmss (China UMS token timestamp).
     */
    public static String getStringDateNone() {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
    }

    /**
     * Minutes from the given time (epoch milliseconds) until now.
     */
    public static long TowTimeInMinuter(long time) {
        return (System.currentTimeMillis() - time) / (60 * 1000);
    }

    /**
     * Seconds since the epoch as yyyy/MM/dd HH:mm:ss; input that isn't a number throws.
     */
    public static String getStrTime(String cc_time) {
        String re_StrTime = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        long lcc_time = Long.valueOf(cc_time);
        re_StrTime = sdf.format(new Date(lcc_time * 1000L));
        return re_StrTime;
    }

    /**
     * Epoch seconds as yyyy-MM-dd HH:mm:ss.
     */
    public static String strToLongData(String time) {
        return format(Long.parseLong(time) * 1000, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * Epoch seconds as yyyy.MM.dd.
     */
    public static String strToLongData2(String time) {
        return format(Long.parseLong(time) * 1000, "yyyy.MM.dd");
    }

    /**
     * Epoch milliseconds as HH:mm.
     */
    public static String strToLongData4(String time) {
        return format(Long.parseLong(time), "HH:mm");
    }

    /**
     * Epoch seconds as yyyy-MM-dd.
     */
    public static String strToLongData5(String time) {
        return format(Long.parseLong(time) * 1000, "yyyy-MM-dd");
    }

    /**
     * Epoch milliseconds in the given SimpleDateFormat pattern.
     */
    public static String strToLongDataByFormat(String time, String pattern) {
        return format(Long.parseLong(time), pattern);
    }

    private static String format(long millis, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }
}
