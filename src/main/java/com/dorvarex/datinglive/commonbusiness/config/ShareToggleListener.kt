/*
 * Mirrors the share_toggle config value into AppPreferences as a Boolean when it changes; an empty
 * value writes nothing.
 */
package com.dorvarex.datinglive.commonbusiness.config

import android.text.TextUtils
import com.dorvarex.datinglive.framework.AppPreferences
import com.dorvarex.datinglive.framework.log.DatingLogger
import tv.athena.config.manager.event.ConfigKeyChangedCallBack

class ShareToggleListener : ConfigKeyChangedCallBack {

    override fun keyChanged(valuse: String) {
        DatingLogger.debug("AppConfig", "registerKeyChangedListener keyChanged SHARE_TOGGLE = $valuse")
        if (!TextUtils.isEmpty(valuse)) {
            // parseBoolean follows the same rule as toBoolean: only a case-insensitive "true"
            // gives true, so "1" or "on" store false.
            val toggleIsOpen = java.lang.Boolean.parseBoolean(valuse)
            AppPreferences.getInstance().putBoolean("share_toggle", toggleIsOpen)
        }
    }
}
