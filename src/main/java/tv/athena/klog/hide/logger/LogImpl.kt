/*
 * Implements ILog by sending each message to up to two sinks: Android logcat when the app is
 * debuggable, and LogWriter for persistent records. Verbose, debug and info calls reach LogWriter
 * only when isLoggable accepts their level against the level held by LogConfig, while error calls
 * always reach it. Each of v, d, i, w and e comes in a lambda form, a format-with-arguments form
 * and a plain-string form. Every LogWriter record is stamped with the id of the calling thread.
 */
package tv.athena.klog.hide.logger

import android.util.Log
import tv.athena.klog.api.ILog
import tv.athena.klog.api.LogLevel
import tv.athena.klog.hide.writer.LogWriter
import tv.athena.util.AppContext
import tv.athena.util.format.StringFormatter

/**Log接口类的具体实现类*/
class LogImpl : ILog {
    /**
     * Read once when the instance is built, so logcat output for this instance follows the
     * debuggable value seen at that moment.
     */
    private var enabled = AppContext.debuggable


    /**是否打印Log*/
    private fun isLoggable(logLevel: Int): Boolean {
        val config = LogConfig.config
        val source = config.level()
        if (logLevel == LogLevel.levels.verbose()) return source <= LogLevel.levels.verbose()
        if (logLevel == LogLevel.levels.debug()) return source <= LogLevel.levels.debug()
        // Any level other than verbose, debug and info is never filtered here and always returns
        // true.
        return if (logLevel == LogLevel.levels.info()) source <= LogLevel.levels.info() else true
    }

    override fun v(tag: String, block: () -> Any) {
        // Logcat output depends only on enabled and not on the configured level, so a debuggable
        // build shows a message in logcat even when LogWriter filters it out.
        if (enabled) {
            Log.v(tag, block().toString())
        }
        if (isLoggable(LogLevel.levels.verbose())) {
            val threadId = Thread.currentThread().id
            // The empty strings and the zero between the tag and the thread id are passed
            // unchanged by every method in this class.
            LogWriter.v(tag, "","", 0, threadId, block().toString())
        }
    }

    override fun v(tag: String, format: String, vararg args: Any) {
        if (enabled) {
            // Formatting is done separately for logcat and for LogWriter, so when both sinks are
            // active StringFormatter runs twice for one call.
            Log.v(tag, StringFormatter.format(format, *args))
        }
        if (isLoggable(LogLevel.levels.verbose())) {
            val threadId = Thread.currentThread().id
            LogWriter.v(tag, "","", 0, threadId, StringFormatter.format(format, *args))
        }
    }

    override fun v(tag: String, msg: String) {
        if (enabled) {
            Log.v(tag, msg)
        }
        // The plain-string overload checks the verbose threshold, like the other overloads.
        if (isLoggable(LogLevel.levels.verbose())) {
            val threadId = Thread.currentThread().id
            LogWriter.v(tag, "","", 0, threadId, msg)
        }
    }

    override fun d(tag: String, block: () -> Any) {
        if (enabled) {
            Log.d(tag, block().toString())
        }
        if (isLoggable(LogLevel.levels.debug())) {
            val threadId = Thread.currentThread().id
            LogWriter.d(tag, "","", 0, threadId, block().toString())
        }
    }

    override fun d(tag: String, format: String, vararg args: Any) {
        if (enabled) {
            Log.d(tag, StringFormatter.format(format, *args))
        }
        if (isLoggable(LogLevel.levels.debug())) {
            val threadId = Thread.currentThread().id
            LogWriter.d(tag, "","", 0, threadId, StringFormatter.format(format, *args))
        }
    }

    override fun d(tag: String, msg: String) {
        if (enabled) {
            Log.d(tag, msg)
        }
        // As with v, this overload checks the debug threshold.
        if (isLoggable(LogLevel.levels.debug())) {
            val threadId = Thread.currentThread().id
            LogWriter.d(tag, "","", 0, threadId, msg)
        }
    }

    override fun i(tag: String, block: () -> Any) {
        if (enabled) {
            Log.i(tag, block().toString())
        }
        if (isLoggable(LogLevel.levels.info())) {
            val threadId = Thread.currentThread().id
            LogWriter.i(tag, "","", 0, threadId, block().toString())
        }
    }

    override fun i(tag: String, format: String, vararg args: Any) {
        if (enabled) {
            Log.i(tag, StringFormatter.format(format, *args))
        }
        if (isLoggable(LogLevel.levels.info())) {
            val threadId = Thread.currentThread().id
            LogWriter.i(tag, "","", 0, threadId, StringFormatter.format(format, *args))
        }
    }

    override fun i(tag: String, msg: String) {
        if (enabled) {
            Log.i(tag, msg)
        }
        if (isLoggable(LogLevel.levels.info())) {
            val threadId = Thread.currentThread().id
            LogWriter.i(tag, "","", 0, threadId, msg)
        }
    }

    override fun w(tag: String, block: () -> Any) {
        // Unlike the plain-string overload below, this overload and the format overload skip
        // isLoggable and always hand the message to LogWriter.
        if (enabled) {
            Log.w(tag, block().toString())
        }
        val threadId = Thread.currentThread().id
        LogWriter.w(tag, "","", 0, threadId, block().toString())
    }

    override fun w(tag: String, format: String, vararg args: Any) {
        if (enabled) {
            Log.w(tag, StringFormatter.format(format, *args))
        }
        val threadId = Thread.currentThread().id
        LogWriter.w(tag, "","", 0, threadId, StringFormatter.format(format, *args))
    }

    override fun w(tag: String, msg: String) {
        if (enabled) {
            Log.w(tag, msg)
        }
        // The plain-string warning overload tests the info threshold, so it writes to LogWriter
        // only when the configured level is at or below the info value.
        if (isLoggable(LogLevel.levels.info())) {
            val threadId = Thread.currentThread().id
            LogWriter.w(tag, "","", 0, threadId, msg)
        }
    }


    override fun e(tag: String, block: () -> Any, e: Throwable?) {
        // When an exception is present, its stack trace is appended after the message. This lambda
        // form also ends the text with a space and a newline, which the other two error overloads
        // do not add.
        val msg = if (e == null) {
            block().toString()
        } else {
            block().toString() + " \nException occurs at " + Log.getStackTraceString(e) + " \n"
        }

        // The combined text goes to both sinks, so logcat and the LogWriter record carry the same
        // stack trace.
        if (enabled) {
            Log.e(tag, msg)
        }
        val threadId = Thread.currentThread().id
        // Errors skip isLoggable, so they are written whatever level LogConfig holds.
        LogWriter.e(tag, "","", 0, threadId, msg)
    }

    override fun e(tag: String, format: String, e: Throwable?, vararg args: Any) {
        val msg = if (e == null) {
            StringFormatter.format(format, *args)
        } else {
            // The stack trace is appended after formatting, so the trace text is not processed
            // by StringFormatter.
            StringFormatter.format(
                format,
                *args
            ) + " \nException occurs at " + Log.getStackTraceString(e)
        }
        if (enabled) {
            Log.e(tag, msg)
        }
        val threadId = Thread.currentThread().id
        LogWriter.e(tag, "", "", 0,threadId, msg)
    }

    override fun e(tag: String, msg: String, e: Throwable?) {
        // A null throwable leaves msg unchanged; otherwise the marker text and the stack trace are
        // appended to it.
        val throwMsg = if (e == null) {
            msg
        } else {
            msg + " \nException occurs at " + Log.getStackTraceString(e)
        }

        if (enabled) {
            Log.e(tag, throwMsg)
        }
        val threadId = Thread.currentThread().id
        LogWriter.e(tag, "", "", 0,threadId, throwMsg)
    }
}
