/*
 * Mirrors the live_room_join_room_rose config value into AppPreferences as an Int when it changes;
 * empty values are skipped.
 */
package com.dorvarex.datinglive.commonbusiness.config

import android.text.TextUtils
import com.dorvarex.datinglive.framework.AppPreferences
import com.dorvarex.datinglive.framework.log.DatingLogger
import tv.athena.config.manager.event.ConfigKeyChangedCallBack

class LiveRoomJoinRoomRoseListener : ConfigKeyChangedCallBack {

    override fun keyChanged(valuse: String) {
        DatingLogger.debug("AppConfig", "registerKeyChangedListener keyChanged LIVE_ROOM_JOIN_ROOM = $valuse")
        if (!TextUtils.isEmpty(valuse)) {
            // "10" is stored as 10; values beyond Int range make toInt throw, so nothing is
            // written.
            AppPreferences.getInstance().putInt("live_room_join_room_rose", valuse.toInt())
        }
    }
}
