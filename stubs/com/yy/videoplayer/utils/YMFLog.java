// Stand-in for the video player library's logger (the player library is not served): each line,
// formatted with its arguments, goes to Android's log under the caller's tag.
package com.yy.videoplayer.utils;

import android.util.Log;

public class YMFLog {
    private static String tag(Object tag) {
        return tag instanceof String ? (String) tag : tag == null ? "YMFLog" : tag.getClass().getSimpleName();
    }

    private static String format(String msg, Object... args) {
        return args == null || args.length == 0 || msg == null ? msg : String.format(msg, args);
    }

    public static void info(Object tag, String msg, Object... args) {
        Log.i(tag(tag), format(msg, args));
    }

    public static void warn(Object tag, String msg, Object... args) {
        Log.w(tag(tag), format(msg, args));
    }

    public static void infoWithoutLineNum(Object tag, String msg) {
        Log.i(tag(tag), msg);
    }

    public static void debug(Object tag, String msg, Object... args) {
        Log.d(tag(tag), format(msg, args));
    }

    public static String stackTraceOf(Throwable t) {
        return Log.getStackTraceString(t);
    }

    public static void error(Object tag, String msg, Object... args) {
        Log.e(tag(tag), format(msg, args));
    }
}
