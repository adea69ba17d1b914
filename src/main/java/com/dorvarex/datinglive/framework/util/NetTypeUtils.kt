/*
 * Reports whether the active network is connected, through the deprecated NetworkInfo API.
 */
package com.dorvarex.datinglive.framework.util

import android.content.Context
import android.net.ConnectivityManager

/**
 * Network state checks.
 */
object NetTypeUtils {

    @Suppress("DEPRECATION")
    @JvmStatic
    fun isNetworkAvailable(context: Context?): Boolean {
        // A null context or no ConnectivityManager counts as offline.
        val cm = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        return cm.activeNetworkInfo?.isConnected == true
    }
}
