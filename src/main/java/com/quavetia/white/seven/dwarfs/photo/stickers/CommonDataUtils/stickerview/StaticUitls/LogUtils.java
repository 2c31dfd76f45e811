/*
 * Thin wrappers over android.util.Log. log, debug, logDebug and logMessage all write at debug
 * level, and info writes at info level. Every exception variant ends in one error call, tagged by
 * the caller or by LogUtils; the Context argument is accepted but not used.
 */
package com.quavetia.white.seven.dwarfs.photo.stickers.CommonDataUtils.stickerview.StaticUitls;

import android.content.Context;
import android.util.Log;

/**
 * Logging on android.util.Log under the caller's tag. Exceptions go to the error log with their
 * stack trace.
 */
public class LogUtils {
    private static final String TAG = "LogUtils";

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }

    public static void debug(String tag, String message) {
        log(tag, message);
    }

    public static void logDebug(String tag, String message) {
        log(tag, message);
    }

    public static void logMessage(String tag, String message) {
        log(tag, message);
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void logException(Throwable e) {
        logException(null, TAG, e);
    }

    public static void logException(Context context, String tag, Throwable e) {
        // String.valueOf(e) gives the exception's class and message, and "null" when e is null.
        Log.e(tag, String.valueOf(e), e);
    }

    public static void reportException(Context context, String tag, Throwable e) {
        logException(context, tag, e);
    }
}
