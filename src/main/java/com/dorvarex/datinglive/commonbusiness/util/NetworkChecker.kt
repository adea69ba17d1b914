/*
 * Adds Context extensions that ask NetTypeUtils whether a network is available, run a
 * caller-supplied action when it is not, and return the result as a Boolean.
 */
package com.dorvarex.datinglive.commonbusiness.util

import android.content.Context
import com.dorvarex.datinglive.framework.util.NetTypeUtils
import com.dorvarex.datinglive.framework.util.ToastHelper

object NetworkChecker {
    fun Context.checkNetwork(noNetworkAction: () -> Unit): Boolean {
        if (!NetTypeUtils.isNetworkAvailable(this)) {
            noNetworkAction.invoke()
            return false
        }
        return true
    }

    /**
     * Defaults the offline action to a ToastHelper toast.
     */
    fun Context.checkNetwork(): Boolean {
        return checkNetwork({ ToastHelper.showText("") })
    }
}
