package com.yy.mobile.perf.collect;

import android.app.Application;

/** The app the perf collector runs in, set when the collector is built. */
public final class EnvSettings {
    /**
     * volatile, so a value set on one thread is seen on others. Each is null until set.
     */
    public static volatile String sAppId;
    public static volatile String sVersion;
    public static volatile Application sApplication;

    private EnvSettings() {
    }

    public static Application getApplication() {
        return sApplication;
    }
}
