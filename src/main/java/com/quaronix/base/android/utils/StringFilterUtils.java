package com.quaronix.base.android.utils;

/**
 * Cleans text typed by the user before it is sent: emoji (characters outside the basic plane)
 * and control characters are dropped, and the result is trimmed.
 */
public class StringFilterUtils {

    public static String filter(String text) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (!Character.isSurrogate(c) && (!Character.isISOControl(c) || c == '\n')) {
                sb.append(c);
            }
        }
        return sb.toString().trim();
    }
}
