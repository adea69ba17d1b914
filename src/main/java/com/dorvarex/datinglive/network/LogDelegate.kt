/*
 * Adapts the ILogDelegate interface to KLog, passing each level's tag together with its message,
 * or its format and arguments, to the KLog method of the same level.
 */
package com.dorvarex.datinglive.network

import tv.athena.klog.api.KLog
import tv.athena.live.api.ILogDelegate

class LogDelegate : ILogDelegate {
    override fun v(tag: String, format: String, vararg args: Any?) {
        // The * spread passes each argument separately; without it, KLog would receive the whole
        // array as a single argument.
        KLog.v(tag, format, *args)
    }

    override fun v(tag: String, msg: String) {
        KLog.v(tag, msg)
    }

    override fun d(tag: String, format: String, vararg args: Any?) {
        KLog.d(tag, format, *args)
    }

    override fun d(tag: String, msg: String) {
        KLog.d(tag, msg)
    }

    override fun d(tag: String, msg: String, t: Throwable) {
        KLog.d(tag, msg, t.message)
    }

    override fun i(tag: String, format: String, vararg args: Any?) {
        KLog.i(tag, format, *args)
    }

    override fun i(tag: String, msg: String) {
        KLog.i(tag, msg)
    }

    override fun w(tag: String, format: String, vararg args: Any?) {
        KLog.w(tag, format, *args)
    }

    override fun w(tag: String, msg: String) {
        KLog.w(tag, msg)
    }

    override fun e(tag: String, format: String, vararg args: Any?) {
        KLog.e(tag, format, null, *args)
    }

    /**
     * This overload hands the Throwable itself to KLog, whereas the d overload with a throwable
     * passes only its message.
     */
    override fun e(tag: String, msg: String, t: Throwable) {
        KLog.e(tag, msg, t)
    }

}
