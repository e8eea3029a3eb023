package com.quaronix.base.android.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers on the app's string formats (the server sends "yyyy-MM-dd HH:mm:ss").
 */
public class DateUtils {

    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    private static final String[] WEEK_DAYS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    public static String formatDate(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    public static String formatDate(long millis, String pattern) {
        return formatDate(new Date(millis), pattern);
    }

    public static String format(Date date, String pattern) {
        return formatDate(date, pattern);
    }

    public static String format(long millis, String pattern) {
        return formatDate(millis, pattern);
    }

    public static String formatNow(String pattern) {
        return formatDate(new Date(), pattern);
    }

    /** The date the text holds, or null when it is empty or does not match the pattern. */
    public static Date parseDate(String text, String pattern) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /** A "yyyy-MM-dd HH:mm:ss" time in the same format; null stands for now. */
    public static String formatDateTime(String time) {
        if (time == null) {
            return formatNow(DATE_TIME);
        }
        Date date = parseDate(time, DATE_TIME);
        return date == null ? time : formatDate(date, DATE_TIME);
    }

    public static boolean isToday(long millis) {
        return isSameDay(millis, System.currentTimeMillis());
    }

    /** A "yyyy-MM-dd ..." time that falls on today. */
    public static boolean isToday(String time) {
        Date date = parseDate(time, "yyyy-MM-dd");
        return date != null && isToday(date.getTime());
    }

    public static boolean isTomorrow(long millis) {
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_YEAR, 1);
        return isSameDay(millis, tomorrow.getTimeInMillis());
    }

    /** Two "yyyy-MM-dd ..." times on the same day; false when either does not parse. */
    public static boolean isSameDay(String time1, String time2) {
        Date date1 = parseDate(time1, "yyyy-MM-dd");
        Date date2 = parseDate(time2, "yyyy-MM-dd");
        return date1 != null && date2 != null && isSameDay(date1.getTime(), date2.getTime());
    }

    private static boolean isSameDay(long millis1, long millis2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(millis1);
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(millis2);
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }

    /** Whole minutes from the first time to the second (milliseconds). */
    public static long getMinutesBetween(long from, long to) {
        return Math.abs(to - from) / 60000;
    }

    /** Chat times: "HH:mm" today, "MM-dd HH:mm" this year, "yyyy-MM-dd HH:mm" before. */
    public static String formatChatTime(long millis) {
        if (isToday(millis)) {
            return formatDate(millis, "HH:mm");
        }
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        if (then.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR)) {
            return formatDate(millis, "MM-dd HH:mm");
        }
        return formatDate(millis, "yyyy-MM-dd HH:mm");
    }

    /** The weekday ("周一" ...) of a time in the given pattern, or "" when it does not parse. */
    public static String getWeekOfDate(String time, String pattern) {
        Date date = parseDate(time, pattern);
        if (date == null) {
            return "";
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return WEEK_DAYS[cal.get(Calendar.DAY_OF_WEEK) - 1];
    }
}
