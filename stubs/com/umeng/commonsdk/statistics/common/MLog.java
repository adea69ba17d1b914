// Stand-in for the analytics SDK's log helper, which no registry here serves: writes to logcat.
package com.umeng.commonsdk.statistics.common;

import android.util.Log;

public final class MLog {
    private MLog() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
