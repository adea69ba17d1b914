/*
 * Mirrors the live_room_default_auto_refresh_interval config value into AppPreferences as an Int,
 * not a Long, when it changes; empty values are skipped.
 */
package com.dorvarex.datinglive.commonbusiness.config

import android.text.TextUtils
import com.dorvarex.datinglive.framework.AppPreferences
import com.dorvarex.datinglive.framework.log.DatingLogger
import tv.athena.config.manager.event.ConfigKeyChangedCallBack

class LiveRoomDefaultAutoRefreshIntervalListener : ConfigKeyChangedCallBack {
    override fun keyChanged(valuse: String) {
        DatingLogger.debug("AppConfig", "registerKeyChangedListener keyChanged LIVE_ROOM_DEFAULT_AUTO_REFRESH_INTERVAL = $valuse")
        if (!TextUtils.isEmpty(valuse)) {
            // "30" is stored as 30; "30.0" or non-numeric text makes toInt throw and nothing is
            // written.
            AppPreferences.getInstance().putInt("live_room_default_auto_refresh_interval", valuse.toInt())
        }
    }
}
