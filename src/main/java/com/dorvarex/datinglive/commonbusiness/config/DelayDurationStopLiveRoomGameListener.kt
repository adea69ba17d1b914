/*
 * Mirrors the delay_duration_stop_live_room_game config value into AppPreferences as a Long when
 * the config client reports a change; empty values are skipped.
 */
package com.dorvarex.datinglive.commonbusiness.config

import android.text.TextUtils
import com.dorvarex.datinglive.framework.AppPreferences
import com.dorvarex.datinglive.framework.log.DatingLogger
import tv.athena.config.manager.event.ConfigKeyChangedCallBack

class DelayDurationStopLiveRoomGameListener : ConfigKeyChangedCallBack {
    override fun keyChanged(valuse: String) {
        DatingLogger.debug("AppConfig", "registerKeyChangedListener keyChanged KEY_DELAY_DURATION_STOP_LIVE_ROOM_GAME = $valuse")
        if (!TextUtils.isEmpty(valuse)) {
            // "3000" is stored as 3000L; a non-numeric string makes toLong throw, so nothing is
            // written.
            AppPreferences.getInstance().putLong("delay_duration_stop_live_room_game", valuse.toLong())
        }
    }
}
