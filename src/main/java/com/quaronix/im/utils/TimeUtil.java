package com.quaronix.im.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Message times for the lists: today "HH:mm", yesterday "昨天 HH:mm", this year "MM-dd", older
 * "yyyy-MM-dd". 0 (no message) gives "".
 */
public class TimeUtil {

    private TimeUtil() {
    }

    /** @param timestamp seconds since the epoch */
    public static String formatTime(long timestamp) {
        if (timestamp == 0) {
            return "";
        }
        Date date = new Date(timestamp * 1000);
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        Calendar now = Calendar.getInstance();
        if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);
        }
        int days = now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
        if (days == 0) {
            return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date);
        } else if (days == 1) {
            return "昨天 " + new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date);
        }
        return new SimpleDateFormat("MM-dd", Locale.getDefault()).format(date);
    }
}
