/*
 * Routes Android logging through per-level flags that init sets from a release switch, and
 * configures the Logger library that debugObject uses. Each wrapper checks its flag and, if it is
 * set, forwards its arguments unchanged to android.util.Log.
 */
package com.quaronix.base.android.utils;

import android.content.Context;
import android.util.Log;

import com.orhanobut.logger.LogLevel;
import com.orhanobut.logger.Logger;

public class LogUtils {
    /**
     * All flags start false, so any call made before init logs nothing.
     */
    public static boolean verboseEnabled;
    public static boolean debugEnabled;
    public static boolean infoEnabled;
    public static boolean warnEnabled;
    public static boolean errorEnabled;
    public static boolean traceEnabled;

    /**
     * verbose and debug are on only when releaseEnv is false, while info, warn and error are
     * always on after init.
     */
    public static void init(Context context, boolean releaseEnv) {
        verboseEnabled = !releaseEnv;
        debugEnabled = !releaseEnv;
        infoEnabled = true;
        warnEnabled = true;
        errorEnabled = true;
        // traceEnabled is set here, but no method in this class reads it.
        traceEnabled = false;
        // The chain gets LogLevel.NONE when releaseEnv is true and LogLevel.FULL otherwise.
        Logger.init("DemoAppHttpInfo").hideThreadInfo().logLevel(releaseEnv ? LogLevel.NONE : LogLevel.FULL).methodOffset(2);
    }


    /**
     * Two checks apply here: debugEnabled, and the Logger level set by init. Both are off when
     * releaseEnv was true.
     */
    public static void debugObject(String message) {
        if (debugEnabled)
            Logger.d((Object) message);
    }

    public static void verbose(String tag, String msg) {
        if (verboseEnabled)
            Log.v(tag, msg);
    }

    public static void verbose(String tag, String msg, Throwable tr) {
        if (verboseEnabled)
            Log.v(tag, msg, tr);
    }

    public static void debug(String tag, String msg) {
        if (debugEnabled)
            Log.d(tag, msg);
    }

    public static void debug(String tag, String msg, Throwable tr) {
        if (debugEnabled)
            Log.d(tag, msg, tr);
    }

    public static void info(String tag, String msg) {
        if (infoEnabled)
            Log.i(tag, msg);
    }

    public static void info(String tag, String msg, Throwable tr) {
        if (infoEnabled)
            Log.i(tag, msg, tr);
    }

    public static void warn(String tag, String msg) {
        if (warnEnabled)
            Log.w(tag, msg);
    }

    public static void warn(String tag, String msg, Throwable tr) {
        if (warnEnabled)
            Log.w(tag, msg, tr);
    }

    /**
     * Logs only the throwable, with no message.
     */
    public static void warn(String tag, Throwable tr) {
        if (warnEnabled)
            Log.w(tag, tr);
    }


    public static void error(String tag, String msg) {
        if (errorEnabled)
            Log.e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable tr) {
        if (errorEnabled)
            Log.e(tag, msg, tr);
    }
}
