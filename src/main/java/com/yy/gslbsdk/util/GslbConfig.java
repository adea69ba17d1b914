package com.yy.gslbsdk.util;

import android.content.Context;

public class GslbConfig {
    /**
     * Null until assigned.
     */
    public static Context context;
    /**
     * Empty strings until set.
     */
    public static String appId = "";
    public static String appKey = "";
    public static String extra = "";
    public static boolean debug = false;
    /** Seconds an answer stays in the cache. */
    public static int ttl = 300;
}
