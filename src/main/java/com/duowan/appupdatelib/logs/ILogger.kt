package com.duowan.appupdatelib.logs

/** Where the update library writes its log; the app may hand in its own (UpdateManager.setLogger). */
interface ILogger {
    /**
     * The levels follow android.util.Log, and any message may be null.
     */
    fun v(tag: String, s: String?)
    fun d(tag: String, s: String?)
    fun i(tag: String, s: String?)
    fun w(tag: String, s: String?)
    fun e(tag: String, s: String?)
    fun e(tag: String, s: String?, t: Throwable)
    fun e(tag: String, t: Throwable)
}
