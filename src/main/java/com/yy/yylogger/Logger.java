package com.yy.yylogger;

import android.content.Context;
import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The SDK log: lines by module, each module written to logcat only when its switch is on. */
public final class Logger {
    private static final Map<String, Boolean> modules = new ConcurrentHashMap<>();
    private static volatile long appId;
    private static volatile Context context;

    private Logger() {
    }

    public static void init(long id, Context ctx) {
        appId = id;
        context = ctx == null ? null : ctx.getApplicationContext();
    }

    /** Registers a module; logCat tells whether its lines also go to logcat. */
    public static void registerModule(String module, boolean logCat) {
        modules.put(module, logCat);
    }

    private static void write(int priority, String module, String msg) {
        if (Boolean.TRUE.equals(modules.get(module))) {
            Log.println(priority, module, msg);
        }
    }

    public static void debug(String module, String msg) {
        write(Log.DEBUG, module, msg);
    }

    public static void info(String module, String msg) {
        write(Log.INFO, module, msg);
    }

    public static void warn(String module, String msg) {
        write(Log.WARN, module, msg);
    }

    public static void error(String module, String msg) {
        write(Log.ERROR, module, msg);
    }
}
