package tv.athena.util.log

import android.util.Log
import kotlin.jvm.JvmStatic
import tv.athena.util.format.StringFormatter

/**
 * Logger proxy: forwards to the installed [UILog], or to [Log] when none is set.
 */
object Logger2 {
    /**
     * When null, output goes to android.util.Log; a non-null value takes over all output.
     */
    private var uiLog: UILog? = null

    fun setUiLog(uiLog: UILog?) {
        Logger2.uiLog = uiLog
    }
    @JvmStatic
    fun info(tag: String, format: String, vararg args: Any) {
        if (uiLog != null) {
            // uiLog is read twice without locking, so a concurrent setUiLog(null) can drop this
            // message.
            uiLog?.i(tag, format, *args)
        } else {
            Log.i(tag, StringFormatter.format(format, *args))
        }
    }
    @JvmStatic
    fun error(tag: String, message: () -> Any, e: Throwable?) {
        if (uiLog != null) {
            uiLog?.e(tag, message, e)
        } else {
            // The message lambda is evaluated only on this fallback path; the stack trace is
            // appended when e is given.
            Log.e(tag, if (e != null) "${message()} \nException occurs at ${Log.getStackTraceString(e)} \n" else message().toString())
        }
    }
    @JvmStatic
    fun error(tag: String, format: String, e: Throwable? = null, vararg args: Any) {
        if (uiLog != null) {
            uiLog?.e(tag, format, e, *args)
        } else {
            // The trace is appended after formatting, so the trace text is logged as is.
            Log.e(tag, if (e != null) "${StringFormatter.format(format, *args)} \nException occurs at ${Log.getStackTraceString(e)}" else StringFormatter.format(format, *args))
        }
    }
}
