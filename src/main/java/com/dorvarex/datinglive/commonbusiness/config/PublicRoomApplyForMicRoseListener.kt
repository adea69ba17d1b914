/*
 * Mirrors the public_room_apply_for_mic_rose config value into AppPreferences as an Int when it
 * changes; an empty value leaves the stored value as it was.
 */
package com.dorvarex.datinglive.commonbusiness.config

import android.text.TextUtils
import com.dorvarex.datinglive.framework.AppPreferences
import com.dorvarex.datinglive.framework.log.DatingLogger
import tv.athena.config.manager.event.ConfigKeyChangedCallBack

class PublicRoomApplyForMicRoseListener : ConfigKeyChangedCallBack {

    override fun keyChanged(valuse: String) {
        DatingLogger.debug("AppConfig", "registerKeyChangedListener keyChanged PUBLIC_ROOM_APPLY_FOR_MIC_ROSE = $valuse")
        if (!TextUtils.isEmpty(valuse)) {
            // "5" becomes 5; a decimal or non-numeric string makes toInt throw before the write.
            val valuseInt = valuse.toInt()
            AppPreferences.getInstance().putInt("public_room_apply_for_mic_rose", valuseInt)
        }
    }
}
