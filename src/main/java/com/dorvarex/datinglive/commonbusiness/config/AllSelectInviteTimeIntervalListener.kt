/*
 * Mirrors the all_select_invite_time_interval config value into AppPreferences as a Long each time
 * the config client reports a change to it; an empty value is skipped and writes nothing.
 */
package com.dorvarex.datinglive.commonbusiness.config

import android.text.TextUtils
import com.dorvarex.datinglive.framework.AppPreferences
import com.dorvarex.datinglive.framework.log.DatingLogger
import tv.athena.config.manager.event.ConfigKeyChangedCallBack

class AllSelectInviteTimeIntervalListener : ConfigKeyChangedCallBack {
    override fun keyChanged(valuse: String) {
        DatingLogger.debug("AppConfig", "registerKeyChangedListener keyChanged KEY_ALL_SELECT_INVITE_TIME_INTERVAL = $valuse")
        if (!TextUtils.isEmpty(valuse)) {
            // "60000" is stored as 60000L; a decimal or non-numeric string makes toLong throw, so
            // nothing is written.
            AppPreferences.getInstance().putLong("all_select_invite_time_interval", valuse.toLong())
        }
    }
}
