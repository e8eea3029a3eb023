package com.quaronix.app.android.ethersm.utils;

import android.app.Activity;

/**
 * Status bar colour for pages that change it while scrolling; the work is SystemBarUtils'.
 */
public class StatusBarUtil {

    public static void setStatusBarColor(Activity activity, int color) {
        SystemBarUtils.setColor(activity, color);
    }

    public static void refreshStatusBar(Activity activity) {
        SystemBarUtils.apply(activity);
    }
}
