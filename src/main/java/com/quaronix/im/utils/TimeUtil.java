package com.quaronix.im.utils;

import com.quaronix.base.android.utils.DateUtils;

/**
 * Message times for the lists, in DateUtils' chat format. 0 (no message) gives "".
 */
public class TimeUtil {

    private TimeUtil() {
    }

    /** @param timestamp seconds since the epoch */
    public static String formatTime(long timestamp) {
        if (timestamp == 0) {
            return "";
        }
        return DateUtils.formatChatTime(timestamp * 1000);
    }
}
