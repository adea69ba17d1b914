/*
 * Mirrors the private_room_rose_one_min config value into AppPreferences as an Int when it
 * changes; an empty value leaves the stored value as it was.
 */
package com.dorvarex.datinglive.commonbusiness.config

import android.text.TextUtils
import com.dorvarex.datinglive.framework.AppPreferences
import com.dorvarex.datinglive.framework.log.DatingLogger
import tv.athena.config.manager.event.ConfigKeyChangedCallBack

class PrivateRoomRoseOneMinListener : ConfigKeyChangedCallBack {

    override fun keyChanged(valuse: String) {
        DatingLogger.debug("AppConfig", "registerKeyChangedListener keyChanged PRIVATE_ROOM_ROSE_ONE_MIN = $valuse")
        if (!TextUtils.isEmpty(valuse)) {
            // "20" becomes 20; a decimal or non-numeric string makes toInt throw before the write.
            val valuseInt = valuse.toInt()
            AppPreferences.getInstance().putInt("private_room_rose_one_min", valuseInt)
        }
    }
}
