package com.zalsaza.toolbox.log;

import android.util.Log;

/**
 * Log lines of the media stack; the tag is a String or the object that logs (its class name).
 */
public class Logger2 {

    static String tag(Object tag) {
        // A null tag is not a String and throws NullPointerException at getClass.
        return tag instanceof String ? (String) tag : tag.getClass().getSimpleName();
    }

    public static void debug(Object tag, String msg) {
        Log.d(tag(tag), msg);
    }

    public static void info(Object tag, String msg) {
        Log.i(tag(tag), msg);
    }

    /**
     * Logs at info level, the same as info and log.
     */
    public static void infoFor(Object tag, String msg) {
        Log.i(tag(tag), msg);
    }

    public static void log(Object tag, String msg) {
        Log.i(tag(tag), msg);
    }

    public static void warn(Object tag, String msg) {
        Log.w(tag(tag), msg);
    }

    public static void error(Object tag, String msg) {
        Log.e(tag(tag), msg);
    }

    public static void error(Object tag, String msg, Throwable t) {
        Log.e(tag(tag), msg, t);
    }
}
