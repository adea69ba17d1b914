package com.yy.yylogger;

import android.content.Context;
import android.util.Log;

import com.yy.platform.baseservice.IChannelListener;
import com.yy.yylogger.mode.IChannelMode;
import com.yy.yylogger.module.IModule;
import com.yy.yylogger.module.ModuleImp;
import com.yy.yylogger.scope.IScope;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The SDK log: lines by module, each written to the module's daily files (under the app's files
 * directory, yylogger/log/MODULE) once init gave a context, and to logcat when the module's switch
 * is on.
 */
public final class Logger {
    /** Where the client info of a log upload is sent over the service channel. */
    public static final String RPC_SERVICE_NAME = "yylogger";
    public static final String RPC_FUNCTION_NAME = "ReportClientInfo";

    /**
     * Per module: whether lines also go to logcat. A module that was never registered stays off
     * logcat but still gets file lines.
     */
    private static final Map<String, Boolean> logCat = new ConcurrentHashMap<>();
    /**
     * File writers, one per module, made on that module's first line once a context exists.
     */
    private static final Map<String, IModule> modules = new ConcurrentHashMap<>();
    private static volatile long appId;
    private static volatile Context context;
    private static volatile IChannelMode channelMode;
    private static volatile IScope uploadScope;
    /**
     * Only unicasts for this service are logged; all others are ignored.
     */
    private static final IChannelListener.IServiceUnicastNotify notifier = new IChannelListener.IServiceUnicastNotify() {
        @Override
        public void onUnicast(long seq, String svc, String function, String originTag, byte[] data) {
            if (RPC_SERVICE_NAME.equals(svc)) {
                info(RPC_SERVICE_NAME, "unicast " + function + " scope " + (uploadScope == null ? null : uploadScope.name()));
            }
        }
    };

    private Logger() {
    }

    public static void init(long id, Context ctx) {
        appId = id;
        // Stored as the application context, so this static field never holds a caller's Activity.
        context = ctx == null ? null : ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static long getAppId() {
        return appId;
    }

    /** Opens the log channel for a user: the mode carries the requests, the scope is what an upload takes. */
    public static void login(IChannelMode mode, long uid, IScope scope, IChannelMode.LoginCallback callback) {
        // Mode and scope are stored before open, so a unicast that arrives during open already
        // sees the scope.
        channelMode = mode;
        uploadScope = scope;
        mode.open(uid, 0, callback, notifier);
    }

    public static void logout(IChannelMode.LogoutCallback callback) {
        IChannelMode mode = channelMode;
        // Cleared before close, so a second logout finds nothing and does nothing.
        channelMode = null;
        if (mode != null) {
            mode.close(callback, notifier);
        }
    }

    /** Registers a module; toLogCat tells whether its lines also go to logcat. */
    public static void registerModule(String module, boolean toLogCat) {
        logCat.put(module, toLogCat);
    }

    /**
     * Synchronized because one module buffer is appended to, written and cleared per line;
     * interleaved calls would mix or drop lines.
     */
    private static synchronized void write(int priority, String module, String msg) {
        if (Boolean.TRUE.equals(logCat.get(module))) {
            Log.println(priority, module, msg);
        }
        // Before init, a line goes only to logcat; nothing is kept for the files.
        if (context == null) {
            return;
        }
        IModule m = modules.get(module);
        if (m == null) {
            m = new ModuleImp(module, 0, true);
            modules.put(module, m);
        }
        // Only modules with hasTime get the time prefix, and it ends in a space before the level
        // letter.
        String time = m.hasTime() ? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS ", Locale.US).format(new Date()) : "";
        // Level letter: DEBUG (3) gives D, INFO I, WARN W, ERROR (6) E. Values outside are
        // clamped, so VERBOSE gives D and ASSERT gives E.
        m.appendLog(time + "DIWE".charAt(Math.max(0, Math.min(3, priority - Log.DEBUG))) + "/" + module + ": " + msg + "\n");
        m.writeLogToFile();
        m.clearBuffer();
    }

    /**
     * Same as info.
     */
    public static void log(String module, String msg) {
        write(Log.INFO, module, msg);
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
