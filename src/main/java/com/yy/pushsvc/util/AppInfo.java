/*
 * Holds the app context and the log path that the push kit shares. Log file names are built from
 * the package name, and until a context is set they use "app" in its place.
 */
package com.yy.pushsvc.util;

import android.content.Context;

/** The host app's context and the push log's file names. */
public class AppInfo {
    private static final AppInfo INSTANCE = new AppInfo();
    private Context context;
    private String logPath = "";

    public static AppInfo instance() {
        return INSTANCE;
    }

    public void setContext(Context context) {
        // The application context is kept when available, so no Activity is retained.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public Context getContext() {
        return context;
    }

    public void setLogPath(String logPath) {
        this.logPath = logPath;
    }

    public String getLogPath() {
        return logPath;
    }

    private String processTag() {
        // Before setContext, the names come out as "pushsvc_app.txt" and "pushsvc_app_bak.txt".
        return context == null ? "app" : context.getPackageName();
    }

    public String getLogName() {
        return "pushsvc_" + processTag() + ".txt";
    }

    public String getLogNameBak() {
        return "pushsvc_" + processTag() + "_bak.txt";
    }
}
