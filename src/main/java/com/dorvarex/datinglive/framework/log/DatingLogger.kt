/*
 * Sends each log line to two outputs under the fixed tag "Dating_Live", with the caller's tag
 * placed in front of the message. Logcat gets a message already formatted by formatMessage, and
 * only when debugEnabled is set. KLog gets the unformatted format string plus the raw arguments on
 * every call. All level methods follow this pattern.
 */
package com.dorvarex.datinglive.framework.log

import com.dorvarex.datinglive.framework.common.AppConfig2

object DatingLogger {

    /**
     * Logcat output is on only when AppConfig2.isDebuggable is true; the klog call below runs on
     * every call regardless of this flag.
     */
    private val debugEnabled = AppConfig2.isDebuggable

    @JvmStatic
    fun verbose(tag: String, format: String, vararg args: Any?) {
        if (debugEnabled) {
            android.util.Log.v("Dating_Live", "$tag: ${formatMessage(format, *args)}")
        }
        tv.athena.klog.api.KLog.v("Dating_Live", "$tag: $format", *args)
    }


    @JvmStatic
    fun debug(tag: String, format: String, vararg args: Any?) {
        if (debugEnabled) {
            android.util.Log.d("Dating_Live", "$tag: ${formatMessage(format, *args)}")
        }
        tv.athena.klog.api.KLog.d("Dating_Live", "$tag: $format", *args)
    }

    @JvmStatic
    fun info(tag: String, format: String, vararg args: Any?) {
        if (debugEnabled) {
            android.util.Log.i("Dating_Live", "$tag: ${formatMessage(format, *args)}")
        }
        tv.athena.klog.api.KLog.i("Dating_Live", "$tag: $format", *args)
    }

    @JvmStatic
    fun warning(tag: String, format: String, vararg args: Any?) {
        if (debugEnabled) {
            android.util.Log.w("Dating_Live", "$tag: ${formatMessage(format, *args)}")
        }
        tv.athena.klog.api.KLog.w("Dating_Live", "$tag: $format", *args)
    }

    @JvmStatic
    fun error(tag: String, format: String, vararg args: Any?) {
        if (debugEnabled) {
            android.util.Log.e("Dating_Live", "$tag: ${formatMessage(format, *args)}")
        }
        // Null fills the throwable position, which the overload below fills with the caller's
        // error.
        tv.athena.klog.api.KLog.e("Dating_Live", "$tag: $format", null, *args)
    }

    @JvmStatic
    fun error(tag: String, format: String, error: Throwable, vararg args: Any?) {
        if (debugEnabled) {
            android.util.Log.e("Dating_Live", "$tag: ${formatMessage(format, *args)}", error)
        }
        tv.athena.klog.api.KLog.e("Dating_Live", "$tag: $format", error, *args)
    }


    /**
     * String.format runs only when arguments exist, so a bare "50%" message is never parsed. If
     * formatting throws, for example "id=%d" with the argument "x", the stack trace is printed and
     * the raw "id=%d" is returned.
     */
    private fun formatMessage(format: String, vararg args: Any?): String {
        try {
            return if (args.isEmpty()) format else java.lang.String.format(format, *args)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return format
    }
}
