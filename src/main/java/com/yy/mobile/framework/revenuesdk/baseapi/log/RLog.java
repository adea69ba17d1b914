/*
 * Wraps android.util.Log with printf-style formatting for four levels. error also hands a trailing
 * Throwable argument to Log.e so its stack trace is printed. Formatting never throws: a bad
 * pattern or mismatched arguments fall back to the raw format text.
 */
package com.yy.mobile.framework.revenuesdk.baseapi.log;

import android.util.Log;

/**
 * The revenue SDK's log: printf-style messages, a trailing Throwable is logged with its trace.
 */
public final class RLog {
    private RLog() {
    }

    public static void debug(String tag, String format, Object... args) {
        Log.d(tag, format(format, args));
    }

    public static void info(String tag, String format, Object... args) {
        Log.i(tag, format(format, args));
    }

    public static void warn(String tag, String format, Object... args) {
        Log.w(tag, format(format, args));
    }

    public static void error(String tag, String format, Object... args) {
        // The Throwable also stays in args for String.format, which ignores extra arguments, so a
        // format such as "parserResponse error." still prints unchanged.
        Throwable t = args.length > 0 && args[args.length - 1] instanceof Throwable ? (Throwable) args[args.length - 1] : null;
        Log.e(tag, format(format, args), t);
    }

    private static String format(String format, Object... args) {
        // With no arguments the text is not parsed at all, so a literal % in a plain message is
        // safe. A null format prints as "null".
        if (format == null || args.length == 0) {
            return String.valueOf(format);
        }
        try {
            return String.format(format, args);
        } catch (RuntimeException e) {
            // String.format throws IllegalFormatException, a RuntimeException, on a bad pattern or
            // argument type. Returning the pattern keeps the log call from failing.
            return format;
        }
    }
}
