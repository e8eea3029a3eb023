/*
 * Every method fetches the default SharedPreferences of the context passed and reads or writes one
 * key. The put and get overloads pick the type from the static type of the value or default
 * argument, so put(key, 1, context) stores an int.
 */
package com.quaronix.base.android.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's key-value store: the default SharedPreferences. Writers pass (key, value, context),
 * readers (key, context, default); a key written under one type is read back under the same type.
 */
public class PreferenceUtils {

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static void putString(String key, String value, Context context) {
        // apply makes the value visible to readers in this process at once and writes it to disk
        // in the background, so the call does not wait for the disk.
        prefs(context).edit().putString(key, value).apply();
    }

    public static void save(String key, String value, Context context) {
        putString(key, value, context);
    }

    public static void put(String key, String value, Context context) {
        putString(key, value, context);
    }

    public static void putInt(String key, int value, Context context) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static void put(String key, int value, Context context) {
        putInt(key, value, context);
    }

    public static void putBoolean(String key, boolean value, Context context) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static void put(String key, boolean value, Context context) {
        putBoolean(key, value, context);
    }

    public static String getString(String key, Context context, String defValue) {
        // A key never written, or removed, returns defValue; a null defValue gives null.
        return prefs(context).getString(key, defValue);
    }

    /** An unset key reads as "". */
    public static String getString(String key, Context context) {
        return getString(key, context, "");
    }

    public static String getStringWithDefault(String key, Context context, String defValue) {
        return getString(key, context, defValue);
    }

    public static String get(String key, Context context, String defValue) {
        return getString(key, context, defValue);
    }

    public static int getInt(String key, Context context, int defValue) {
        // SharedPreferences throws ClassCastException when the key holds another type, e.g. a
        // value stored with putString.
        return prefs(context).getInt(key, defValue);
    }

    public static int get(String key, Context context, int defValue) {
        return getInt(key, context, defValue);
    }

    public static boolean getBoolean(String key, Context context, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static boolean get(String key, Context context, boolean defValue) {
        return getBoolean(key, context, defValue);
    }

    public static void remove(String key, Context context) {
        // Afterwards every get returns its default value for this key.
        prefs(context).edit().remove(key).apply();
    }
}
