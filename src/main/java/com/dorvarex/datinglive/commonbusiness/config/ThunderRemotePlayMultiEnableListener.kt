/*
 * Mirrors the thunder_remote_play_multi_enable config value into AppPreferences as a Boolean when
 * it changes; an empty value leaves the stored value as it was.
 */
package com.dorvarex.datinglive.commonbusiness.config

import android.text.TextUtils
import com.dorvarex.datinglive.framework.AppPreferences
import com.dorvarex.datinglive.framework.log.DatingLogger
import tv.athena.config.manager.event.ConfigKeyChangedCallBack

class ThunderRemotePlayMultiEnableListener : ConfigKeyChangedCallBack {
    override fun keyChanged(valuse: String) {
        DatingLogger.debug("AppConfig", "registerKeyChangedListener keyChanged KEY_THUNDER_REMOTE_PLAY_MULTI_ENABLE = $valuse")
        if (!TextUtils.isEmpty(valuse)) {
            // Only a case-insensitive "true" stores true; any other non-empty string stores false.
            AppPreferences.getInstance().putBoolean("thunder_remote_play_multi_enable", valuse.toBoolean())
        }
    }
}
