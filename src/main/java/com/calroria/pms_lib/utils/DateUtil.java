package com.calroria.pms_lib.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date texts shown and sent by the app.
 */
public class DateUtil {

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /** "yyyy-M", e.g. 2026-3, the form StatFragment's month picker writes. */
    public static String formatMonth(Date date) {
        return format("yyyy-M", date);
    }

    /** "yyyy-MM-dd". */
    public static String formatDate(Date date) {
        return format("yyyy-MM-dd", date);
    }

    /** Today in the form of formatDate. */
    public static String getCurrentDate() {
        return formatDate(new Date());
    }

    /** "HH:mm". */
    public static String formatMinuteTime(Date date) {
        return format("HH:mm", date);
    }

    /** Now as "yyyy-MM-dd HH:mm", the form the date-and-time picker writes. */
    public static String getCurrentMinute() {
        return format("yyyy-MM-dd HH:mm", new Date());
    }

    /**
     * A creation time for lists: "HH:mm" today, "MM-dd HH:mm" earlier this year, else
     * "yyyy-MM-dd HH:mm".
     */
    public static String getFromatCreateAt(Date date) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
            return format("yyyy-MM-dd HH:mm", date);
        }
        if (now.get(Calendar.DAY_OF_YEAR) != then.get(Calendar.DAY_OF_YEAR)) {
            return format("MM-dd HH:mm", date);
        }
        return format("HH:mm", date);
    }
}
