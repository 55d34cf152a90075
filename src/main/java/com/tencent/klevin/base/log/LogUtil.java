/*
 * Static wrappers that pass the tag and message straight to android.util.Log at debug, warn or
 * error level. The private constructor keeps the class from being instantiated.
 */
package com.tencent.klevin.base.log;

import android.util.Log;

/**
 * Static logging helpers on android.util.Log.
 */
public final class LogUtil {
    private LogUtil() {
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable throwable) {
        Log.e(tag, msg, throwable);
    }
}
