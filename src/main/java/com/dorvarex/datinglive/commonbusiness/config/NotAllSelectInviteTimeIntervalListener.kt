/*
 * Mirrors the not_all_select_invite_time_interval config value into AppPreferences as a Long when
 * it changes; an empty value leaves the stored value as it was.
 */
package com.dorvarex.datinglive.commonbusiness.config

import android.text.TextUtils
import com.dorvarex.datinglive.framework.AppPreferences
import com.dorvarex.datinglive.framework.log.DatingLogger
import tv.athena.config.manager.event.ConfigKeyChangedCallBack

class NotAllSelectInviteTimeIntervalListener : ConfigKeyChangedCallBack {
    override fun keyChanged(valuse: String) {
        DatingLogger.debug("AppConfig", "registerKeyChangedListener keyChanged KEY_NOT_ALL_SELECT_INVITE_TIME_INTERVAL = $valuse")
        if (!TextUtils.isEmpty(valuse)) {
            // "120000" is stored as 120000L; non-numeric text makes toLong throw, so nothing is
            // written.
            AppPreferences.getInstance().putLong("not_all_select_invite_time_interval", valuse.toLong())
        }
    }
}
