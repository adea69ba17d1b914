// Stand-in for the WeChat open SDK (not served by any registry): only the members the app calls.
package com.tencent.mm.opensdk.utils;

/** The SDK's log; an app may route it to its own logger. */
public final class Log {
    private static ILog impl;

    private Log() {}

    public static void setLogImpl(ILog log) { impl = log; }

    public static void i(String tag, String msg) {
        if (impl != null) impl.i(tag, msg); else android.util.Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        if (impl != null) impl.e(tag, msg); else android.util.Log.e(tag, msg);
    }
}
