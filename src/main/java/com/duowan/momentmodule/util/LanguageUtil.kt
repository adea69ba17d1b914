/*
 * Returns the language code of the current locale. On API 24 and above it reads the first locale
 * in the list, and before that the single locale. If the lookup throws, it returns an empty
 * string.
 */
package com.duowan.momentmodule.util

import android.content.Context
import android.os.Build

object LanguageUtil {

    fun getLanguage(context: Context): String {
        try {
            val locale = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                context.resources.configuration.locales.get(0)
            } else {
                context.applicationContext.resources.configuration.locale
            }
            return locale.language
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

}
