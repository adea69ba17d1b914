/*
 * Sends each ILogger call straight to android.util.Log at the matching level, keeping tag, message
 * and throwable unchanged.
 */
package com.duowan.appupdatelib.logs

import android.util.Log

internal class AndroidLogger : ILogger {

    override fun v(tag: String, s: String?) {
        Log.v(tag, s)
    }

    override fun d(tag: String, s: String?) {
        Log.d(tag, s)
    }

    override fun i(tag: String, s: String?) {
        Log.i(tag, s)
    }

    override fun w(tag: String, s: String?) {
        Log.w(tag, s)
    }

    override fun e(tag: String, s: String?) {
        Log.e(tag, s)
    }

    override fun e(tag: String, s: String?, t: Throwable) {
        Log.e(tag, s, t)
    }

    /**
     * Log has no tag-and-throwable overload, so an empty message is passed alongside the
     * throwable.
     */
    override fun e(tag: String, t: Throwable) {
        Log.e(tag, "", t)
    }
}
