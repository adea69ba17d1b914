/*
 * Mirrors the official_apply_mic_delay_time config value into AppPreferences as an Int when it
 * changes; an empty value leaves the stored value as it was.
 */
package com.dorvarex.datinglive.commonbusiness.config

import android.text.TextUtils
import com.dorvarex.datinglive.framework.AppPreferences
import com.dorvarex.datinglive.framework.log.DatingLogger
import tv.athena.config.manager.event.ConfigKeyChangedCallBack

class OfficialApplyMicDelayListener : ConfigKeyChangedCallBack {

    override fun keyChanged(valuse: String) {
        DatingLogger.debug("AppConfig", "registerKeyChangedListener keyChanged OFFICIAL_APPLY_MIC_DELAY_TIME = $valuse")
        if (!TextUtils.isEmpty(valuse)) {
            // "5" becomes 5; a decimal or non-numeric string makes toInt throw before the write.
            val valuseInt = valuse.toInt()
            AppPreferences.getInstance().putInt("official_apply_mic_delay_time", valuseInt)
        }
    }
}
