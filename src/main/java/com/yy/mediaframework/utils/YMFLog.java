package com.yy.mediaframework.utils;

import android.util.Log;

/**
 * The media framework's log: each line goes to the Android log under the caller's tag, or its
 * class name when the caller passes itself.
 */
public class YMFLog {
    private static String tagOf(Object tag) {
        // A String is used as the tag, null gives "YMFLog", any other object gives its class's
        // simple name.
        return tag instanceof String ? (String) tag : tag == null ? "YMFLog" : tag.getClass().getSimpleName();
    }

    public static void info(Object tag, String msg) {
        Log.i(tagOf(tag), msg);
    }

    public static void warn(Object tag, String msg) {
        Log.w(tagOf(tag), msg);
    }

    public static void error(Object tag, String msg) {
        Log.e(tagOf(tag), msg);
    }

    public static String stackTraceOf(Throwable throwable) {
        return Log.getStackTraceString(throwable);
    }
}
