/*
 * Formats each line with StringFormatter and sends it to the installed ILog. While no logger is
 * set, the line goes straight to android.util.Log at the same level. The block forms defer
 * building the text to the logger and swap a null result for "null". The long-named methods only
 * forward to the one-letter ones.
 */
package tv.athena.klog.api

import android.util.Log
import tv.athena.util.format.StringFormatter

/**
 * The framework's log facade. Lines go to the ILog that the log service installs (console and
 * files, at the configured level); before that they go to android.util.Log.
 */
object KLog {
    /**
     * Volatile, because one thread installs the logger while any logging thread reads it. While it
     * is null, every call falls back to android.util.Log.
     */
    @Volatile
    @JvmStatic
    var logger: ILog? = null

    /**
     * Every message passes through the formatter, even when args is empty.
     */
    private fun line(format: String, args: Array<out Any?>): String = StringFormatter.format(format, *args)

    @JvmStatic
    fun v(tag: String, msg: String, vararg args: Any?) {
        val text = line(msg, args)
        // logger?.v yields Unit when a logger is set, so the elvis branch runs only when logger is
        // null. The same pattern holds in every method below.
        logger?.v(tag, text) ?: Log.v(tag, text)
    }

    @JvmStatic
    fun d(tag: String, msg: String, vararg args: Any?) {
        val text = line(msg, args)
        logger?.d(tag, text) ?: Log.d(tag, text)
    }

    @JvmStatic
    fun i(tag: String, msg: String, vararg args: Any?) {
        val text = line(msg, args)
        logger?.i(tag, text) ?: Log.i(tag, text)
    }

    @JvmStatic
    fun w(tag: String, msg: String, vararg args: Any?) {
        val text = line(msg, args)
        logger?.w(tag, text) ?: Log.w(tag, text)
    }

    @JvmStatic
    @JvmOverloads
    fun e(tag: String, msg: String, error: Throwable? = null, vararg args: Any?) {
        val text = line(msg, args)
        logger?.e(tag, text, error) ?: Log.e(tag, text, error)
    }

    @JvmStatic
    fun v(tag: String, block: () -> Any?) {
        // ILog's block must return a non-null value, so a null result becomes the text "null".
        // With no logger, the block runs at once and toString is called on its result.
        logger?.v(tag) { block() ?: "null" } ?: Log.v(tag, block().toString())
    }

    @JvmStatic
    fun d(tag: String, block: () -> Any?) {
        logger?.d(tag) { block() ?: "null" } ?: Log.d(tag, block().toString())
    }

    @JvmStatic
    fun i(tag: String, block: () -> Any?) {
        logger?.i(tag) { block() ?: "null" } ?: Log.i(tag, block().toString())
    }

    @JvmStatic
    fun w(tag: String, block: () -> Any?) {
        logger?.w(tag) { block() ?: "null" } ?: Log.w(tag, block().toString())
    }

    @JvmStatic
    fun e(tag: String, block: () -> Any?, error: Throwable?) {
        logger?.e(tag, { block() ?: "null" }, error) ?: Log.e(tag, block().toString(), error)
    }

    @JvmStatic
    fun verbose(tag: String, msg: String, vararg args: Any?) = v(tag, msg, *args)

    @JvmStatic
    fun debug(tag: String, msg: String, vararg args: Any?) = d(tag, msg, *args)

    @JvmStatic
    fun info(tag: String, msg: String, vararg args: Any?) = i(tag, msg, *args)

    /**
     * Identical to i: the format and the message take the same path.
     */
    @JvmStatic
    fun infoFormat(tag: String, format: String, vararg args: Any?) = i(tag, format, *args)

    @JvmStatic
    fun warn(tag: String, msg: String, vararg args: Any?) = w(tag, msg, *args)

    @JvmStatic
    @JvmOverloads
    fun error(tag: String, msg: String, error: Throwable? = null, vararg args: Any?) = e(tag, msg, error, *args)

    /**
     * The message still goes through the formatter, just with no arguments.
     */
    @JvmStatic
    fun errorWithThrowable(tag: String, msg: String, error: Throwable?) = e(tag, msg, error)
}
