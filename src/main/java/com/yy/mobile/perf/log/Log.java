/*
 * Formats printf-style messages and forwards them at the matching level to android.util.Log, with
 * the Throwable either picked from the arguments or passed explicitly.
 */
package com.yy.mobile.perf.log;

import java.util.Locale;

/** The perf SDK's log: printf-style messages; a trailing Throwable argument is logged with its trace. */
public final class Log {
    private Log() {
    }

    /**
     * Never throws. A null format gives "null", and no arguments return the pattern untouched, so
     * stray % signs are fine. A bad pattern, such as "a %d" given "x", falls back to the raw
     * pattern. Locale.US keeps number formatting the same on every device.
     */
    private static String format(String format, Object... args) {
        if (format == null || args.length == 0) {
            return String.valueOf(format);
        }
        try {
            return String.format(Locale.US, format, args);
        } catch (RuntimeException e) {
            return format;
        }
    }

    private static Throwable trailing(Object... args) {
        // The Throwable also stays among the format arguments, so w(tag, "failed %s", e) puts e's
        // text in the message and its trace after it.
        return args.length > 0 && args[args.length - 1] instanceof Throwable ? (Throwable) args[args.length - 1] : null;
    }

    public static void d(String tag, String format, Object... args) {
        android.util.Log.d(tag, format(format, args), trailing(args));
    }

    public static void d(String tag, Throwable t, String format, Object... args) {
        android.util.Log.d(tag, format(format, args), t);
    }

    public static void i(String tag, String format, Object... args) {
        android.util.Log.i(tag, format(format, args), trailing(args));
    }

    public static void w(String tag, String format, Object... args) {
        android.util.Log.w(tag, format(format, args), trailing(args));
    }

    public static void e(String tag, String format, Object... args) {
        android.util.Log.e(tag, format(format, args), trailing(args));
    }

    public static void e(String tag, Throwable t, String format, Object... args) {
        android.util.Log.e(tag, format(format, args), t);
    }
}
