/*
 * Mirrors the key_crown_anim_delay_time config value into AppPreferences as a Long when it
 * changes; an empty value writes nothing.
 */
package com.dorvarex.datinglive.commonbusiness.config

import android.text.TextUtils
import com.dorvarex.datinglive.framework.AppPreferences
import com.dorvarex.datinglive.framework.log.DatingLogger
import tv.athena.config.manager.event.ConfigKeyChangedCallBack

class KeyCrownAnimDelayTimeListener : ConfigKeyChangedCallBack {
    override fun keyChanged(valuse: String) {
        DatingLogger.debug("AppConfig", "registerKeyChangedListener keyChanged KEY_CROWN_ANIM_DELAY_TIME = $valuse")
        if (!TextUtils.isEmpty(valuse)) {
            // "1500" is stored as 1500L; non-numeric text makes toLong throw, so nothing is
            // written.
            AppPreferences.getInstance().putLong("key_crown_anim_delay_time", valuse.toLong())
        }
    }
}
