package com.dorvarex.datinglive.framework.common

import android.content.Context

/**
 * The application context and debug flag under the names some callers use; both come from
 * [AppConfig2].
 */
object BasicConfig {

    /**
     * A getter, not a stored value: each read asks AppConfig2 again.
     */
    val mContext: Context
        get() = AppConfig2.getAppContext()

    @JvmStatic
    fun getAppContext(): Context = AppConfig2.getAppContext()

    val isDebuggable: Boolean
        get() = AppConfig2.isDebuggable
}
