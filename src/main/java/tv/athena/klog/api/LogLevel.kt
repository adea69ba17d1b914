package tv.athena.klog.api

import tv.athena.util.AppContext

/** Log levels, numbered as android.util.Log numbers them. */
object LogLevel {
    /**
     * Higher is more severe: with the level at 4, a level-3 line is dropped.
     */
    object levels {
        @JvmStatic fun verbose() = 2
        @JvmStatic fun debug() = 3
        @JvmStatic fun info() = 4
        @JvmStatic fun warn() = 5
        @JvmStatic fun error() = 6
    }

    /** Verbose in debuggable builds, info otherwise. */
    @JvmStatic
    fun defaultLevel(): Int = if (AppContext.debuggable) levels.verbose() else levels.info()
}
