/*
 * Exposes the android.util.Log priority numbers as functions that Java can call as statics. It
 * picks the default level from AppContext.debuggable, which AppContext.init fills from the app's
 * debuggable flag.
 */
package tv.athena.klog.api

import android.util.Log
import tv.athena.util.AppContext

/** Log levels, numbered as android.util.Log numbers them. */
object LogLevel {
    object levels {
        @JvmStatic fun verbose() = Log.VERBOSE
        @JvmStatic fun debug() = Log.DEBUG
        @JvmStatic fun info() = Log.INFO
        @JvmStatic fun warn() = Log.WARN
        @JvmStatic fun error() = Log.ERROR
    }

    /** Verbose in debuggable builds, info otherwise. */
    @JvmStatic
    fun defaultLevel(): Int = if (AppContext.debuggable) levels.verbose() else levels.info()
}
