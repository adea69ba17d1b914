/*
 * Writes info lines to the Android log under one tag; a null message prints as "null".
 */
package com.yy.certify.utils;

import android.util.Log;

/** The certify SDK's log. */
public final class YYSDKLog {
    private static final String TAG = "YYCertify";

    private YYSDKLog() {
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
