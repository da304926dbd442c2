package com.welravia.global.video.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Date helpers on the device's time zone.
 */
public class DateUtils {

    public static String format(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(millis);
    }

    /** "yyyy-MM-dd HH:mm:ss", the pattern TimeUtils.string2Date parses by default. */
    public static String getDateTime(long millis) {
        return format("yyyy-MM-dd HH:mm:ss", millis);
    }

    /** A compact stamp for file names, e.g. 20240131235959. */
    public static String getDateByCurrentTiem(long millis) {
        return format("yyyyMMddHHmmss", millis);
    }

    /** 00:00:00.000 of the day holding millis. */
    public static long getTodayStart(long millis) {
        return dayAt(millis, 0, 0, 0, 0);
    }

    /** 23:59:59.999 of the day holding millis. */
    public static long getTodayEnd(long millis) {
        return dayAt(millis, 23, 59, 59, 999);
    }

    private static long dayAt(long millis, int hour, int minute, int second, int milli) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, second);
        calendar.set(Calendar.MILLISECOND, milli);
        return calendar.getTimeInMillis();
    }
}
