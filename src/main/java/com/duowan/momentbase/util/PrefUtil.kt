/*
 * Writes the moment module's settings to the "moment_prefs" shared preferences through a small
 * wrapper that getPrefs hands out.
 */
package com.duowan.momentbase.util

import android.content.Context
import android.content.SharedPreferences
import tv.athena.util.AppContext

/** The moment module's saved settings; each put is written at once. */
object PrefUtil {

    class Prefs(private val prefs: SharedPreferences) {
        /**
         * apply updates memory at once and writes to disk in the background, so a put does not
         * block.
         */
        fun putBoolean(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()
        fun putInt(key: String, value: Int) = prefs.edit().putInt(key, value).apply()
        fun putString(key: String, value: String?) = prefs.edit().putString(key, value).apply()
    }

    @JvmStatic
    fun getPrefs(): Prefs = Prefs(AppContext.context.getSharedPreferences("moment_prefs", Context.MODE_PRIVATE))
}
