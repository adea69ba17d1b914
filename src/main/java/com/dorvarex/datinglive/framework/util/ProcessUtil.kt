package com.dorvarex.datinglive.framework.util

import android.content.Context

/**
 * Process name and whether this is the app's main process (named as the package).
 */
object ProcessUtil {

    @JvmStatic
    fun getProcessName(context: Context): String? = ProcessUtils.getProcessName(context)

    @JvmStatic
    fun isMainProcess(context: Context): Boolean {
        val name = getProcessName(context)
        // An unknown process name counts as the main process, so main-only setup still runs.
        return name == null || name == context.packageName
    }
}
