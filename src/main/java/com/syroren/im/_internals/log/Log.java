package com.syroren.im._internals.log;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;

import com.syroren.im._internals.services.mq.Statistics;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Locale;

/**
 * Static logging front end; every line gets a pid and thread prefix before it reaches the
 * installed logger or logcat.
 */
public final class Log {
    private static Logger logger;


    public interface Logger {
        void log(@Level int level, String msg);

        /**
         * The priority constants for the SDK logs.
         *
         * @see android.util.Log
         */
        @IntDef({
                android.util.Log.DEBUG,
                android.util.Log.INFO,
                android.util.Log.WARN,
                android.util.Log.ERROR
        })
        @Retention(RetentionPolicy.SOURCE)
        @interface Level {
        }
    }

    /**
     * Debug
     *
     * @param TAG module tag
     * @param msg msg string, also can be other objects
     */
    public static void d(String TAG, @NonNull Object msg) {
        // msg must be non-null, since toString() is called on it directly.
        write(android.util.Log.DEBUG, TAG, msg.toString());
    }

    /**
     * Info
     *
     * @param TAG module tag
     * @param msg msg string, also can be other objects
     */
    public static void i(String TAG, @NonNull Object msg) {
        write(android.util.Log.INFO, TAG, msg.toString());
    }

    /**
     * Warning
     *
     * @param TAG module tag
     * @param msg msg string, also can be other objects
     */
    public static void w(String TAG, @NonNull Object msg) {
        write(android.util.Log.WARN, TAG, msg.toString());
    }

    /**
     * Error
     *
     * @param TAG module tag
     * @param msg msg string, also can be other objects
     */
    public static void e(String TAG, @NonNull Object msg) {
        write(android.util.Log.ERROR, TAG, msg.toString());
    }

    /**
     * Error Log
     *
     * @param TAG module tag
     * @param msg msg string, also can other objects
     */
    public static void e(String TAG, @NonNull final com.syroren.im.Error error, Object msg) {
        write(android.util.Log.ERROR, TAG, msg.toString() + " >> " + error.toString());

        Statistics.report(new Statistics.Fields(error.code) {
            {
                // The report uses error.desc while the log line uses error.toString(), so the two
                // texts can differ.
                setErrInfo("[" + TAG + "] " + msg.toString() + " >> " + error.desc);
            }
        });

    }

    /**
     * Replaces any previous logger; there is no way to clear it back to null through this method.
     */
    public static void setLogger(@NonNull Logger l) {
        logger = l;
    }

    public static Logger getLogger() {
        return logger;
    }

    private static void write(@Logger.Level int level, String TAG, String msg) {
        // Until a logger is installed, output goes to logcat with an empty tag.
        if (logger != null) {
            logger.log(level, stringFrom(TAG, msg));
        } else {
            android.util.Log.println(level, "", stringFrom(TAG, msg));
        }
    }

    private static String stringFrom(String TAG, String msg) {
        StringBuilder sb = new StringBuilder();

        String threadName = Thread.currentThread().getName();
        int pid = android.os.Process.myPid();
        if (TAG == null) {
            // %-12s left-pads the thread name to 12 chars, e.g. pid 1234, thread "main" gives
            // "(1234-main        )".
            String format = "(%d-%-12s)%s";

            // The trailing pid argument has no matching specifier and is ignored by String.format.
            sb.append(String.format(Locale.US, format, pid, threadName, msg, pid));
        } else {
            String format = "(%d-%-12s)[%s] %s";

            sb.append(String.format(Locale.US, format, pid, threadName, TAG, msg));
        }

        return sb.toString();
    }
}
