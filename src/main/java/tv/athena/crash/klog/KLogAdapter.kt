/*
 * Adapts the crash report ILog interface to KLog, replacing a null tag with "TAG" and a null
 * message with "msg=null" so KLog always receives non-null strings. Every overload that takes both
 * a message and a Throwable logs through KLog.e, whatever its own level.
 */
package tv.athena.crash.klog

import com.yy.sdk.crashreport.ILog

import tv.athena.klog.api.KLog

/**
 * desc: klog 日志适配器
 *
 */
class KLogAdapter : ILog {
    override fun i(tag: String?, msg: String?) {
        KLog.i(tag ?: "TAG", msg ?: "msg=null")
    }

    /**
     * This info overload is written at error level, with the Throwable passed through.
     */
    override fun i(tag: String?, msg: String?, tr: Throwable?) {
        KLog.e(tag ?: "TAG", msg ?: "msg=null", tr)
    }

    override fun w(tag: String?, msg: String?) {
        KLog.w(tag ?: "TAG", msg ?: "msg=null")
    }

    override fun w(tag: String?, msg: String?, tr: Throwable?) {
        KLog.e(tag ?: "TAG", msg ?: "msg=null", tr)
    }

    /**
     * This overload has no message, so it logs the throwable's stack frames joined by newlines at
     * warn level; a null throwable logs "msg=null".
     */
    override fun w(tag: String?, tr: Throwable?) {
        KLog.w(tag ?: "TAG", tr?.stackTrace?.joinToString("\n") ?: "msg=null")
    }

    override fun v(tag: String?, msg: String?) {
        KLog.v(tag ?: "TAG", msg ?: "msg=null")
    }

    override fun v(tag: String?, msg: String?, tr: Throwable?) {
        KLog.e(tag ?: "TAG", msg ?: "msg=null", tr)
    }

    override fun e(tag: String?, msg: String?) {
        KLog.e(tag ?: "TAG", msg ?: "msg=null")
    }

    override fun e(tag: String?, msg: String?, tr: Throwable?) {
        KLog.e(tag ?: "TAG", msg ?: "msg=null", tr)
    }

    override fun d(tag: String?, msg: String?) {
        KLog.d(tag ?: "TAG", msg ?: "msg=null")
    }

    override fun d(tag: String?, msg: String?, tr: Throwable?) {
        KLog.e(tag ?: "TAG", msg ?: "msg=null", tr)
    }
}
