/*
 * Converts dp to pixels with the display density and reads the screen height in pixels; the three
 * conversion names all end in dpToPx.
 */
package com.quaronix.app.android.ethersm.utils;

import android.content.Context;

/**
 * dp to pixel conversion and screen size.
 */
public class DisplayUtils {

    public static int dpToPx(Context context, int dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5
        // + 0.5 = 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, int dp) {
        return dpToPx(context, dp);
    }

    public static int dip2px(Context context, int dp) {
        return dpToPx(context, dp);
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
