/*
 * Orders objects as Strings using String.compareTo, which compares UTF-16 code units directly, so
 * "B" (66) sorts before "a" (97).
 */
package com.quaronix.base.android.utils;

import java.util.Comparator;

public class StringComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        // Non-String arguments throw ClassCastException, and null arguments throw
        // NullPointerException in compareTo.
        String s1 = (String) o1;
        String s2 = (String) o2;
        return compareStrings(s1, s2);
    }

    public int compareStrings(String str1, String str2) {

        return str1.compareTo(str2);

    }
}
