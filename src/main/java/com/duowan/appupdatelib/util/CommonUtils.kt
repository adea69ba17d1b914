package com.duowan.appupdatelib.util

import android.os.Handler
import android.os.Looper
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * signRequest puts only appid and sign in the string, never the key or the timestamp, so the
 * caller sends the timestamp itself. For example, appId "a", timestamp "1" and key "k" sign the
 * MD5 of "a1k".
 */
object CommonUtils {
    /**
     * Created on first use and tied to the main looper, so every posted task runs on the main
     * thread.
     */
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    /** runs the task on the main thread */
    fun postDelayed(task: Runnable, delayMs: Long) {
        mainHandler.postDelayed(task, delayMs)
    }

    /**
     * Locale.US keeps digits and names the same in every device locale. Each call builds a new
     * formatter, since SimpleDateFormat is not thread-safe.
     */
    fun getDateFormat(pattern: String): SimpleDateFormat = SimpleDateFormat(pattern, Locale.US)

    /** the query part that names the app and signs the request with the app key */
    fun signRequest(appId: String, timeStamp: String, appKey: String): String =
        "appid=$appId&sign=" + MD5Utils.getMD5String("$appId$timeStamp$appKey".toByteArray())
}
