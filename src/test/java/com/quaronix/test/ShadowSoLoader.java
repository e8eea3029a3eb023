package com.quaronix.test;

import android.content.Context;

import com.facebook.soloader.SoLoader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Fresco loads its native libraries through SoLoader at start; the JVM under Robolectric has none
 * of them. Starting SoLoader and loading a library do nothing here.
 */
@Implements(SoLoader.class)
public class ShadowSoLoader {

    @Implementation
    public static void init(Context context, int flags) {
    }

    @Implementation
    public static void init(Context context, boolean nativeExopackage) {
    }

    @Implementation
    public static boolean loadLibrary(String shortName) {
        return true;
    }

    @Implementation
    public static boolean loadLibrary(String shortName, int loadFlags) {
        return true;
    }
}
