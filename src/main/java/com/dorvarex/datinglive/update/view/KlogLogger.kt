/*
 * Adapts the update library's ILogger to KLog with one method per level, turning a null message
 * into an empty string. The tag-and-throwable error overload reuses the three-argument one with an
 * empty message.
 */
package com.dorvarex.datinglive.update.view

import com.duowan.appupdatelib.logs.ILogger
import tv.athena.klog.api.KLog

class KlogLogger: ILogger {

    override fun d(tag: String, msg: String?) {
        KLog.debug(tag, msg ?: "")
    }

    override fun e(tag: String, msg: String?) {
        KLog.error(tag, msg ?: "")
    }

    override fun e(tag: String, msg: String?, t: Throwable) {
        KLog.error(tag, msg ?: "", t)
    }

    override fun e(tag: String, t: Throwable) {
        e(tag, "", t)
    }

    override fun i(tag: String, msg: String?) {
        KLog.info(tag, msg ?: "")
    }

    override fun v(tag: String, msg: String?) {
        KLog.verbose(tag, msg ?: "")
    }

    override fun w(tag: String, msg: String?) {
        KLog.warn(tag, msg ?: "")
    }
}
