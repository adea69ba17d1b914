/*
 * Gets the Android ID through the athena util library, and the build serial as an empty string
 * when it is null.
 */
package com.dorvarex.datinglive.framework.util

import android.content.Context
import android.os.Build

/** Device ids for the crash report. */
object DeviceUtils {
    fun getAndroidId(context: Context): String = tv.athena.util.DeviceUtils.getAndroidId(context)

    @Suppress("DEPRECATION")
    fun getSerial(): String = Build.SERIAL ?: ""
}
