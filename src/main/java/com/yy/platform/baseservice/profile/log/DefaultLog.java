/*
 * Writes each message to Android logcat at info level under a fixed tag, or drops it when built
 * with logCat false. The no-argument constructor turns logcat on.
 */
package com.yy.platform.baseservice.profile.log;

import android.util.Log;

import com.yy.platform.baseservice.profile.LogProfile;

public class DefaultLog implements LogProfile.ILog {
    private final boolean logCat;

    public DefaultLog() {
        this(true);
    }

    public DefaultLog(boolean logCat) {
        this.logCat = logCat;
    }

    @Override
    public void outputLog(String msg) {
        if (logCat) {
            Log.i("yyservicesdk", msg);
        }
    }
}
