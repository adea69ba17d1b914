/*
 * Mirrors the male_matcher_need_live_time config value into AppPreferences as an Int when it
 * changes; an empty value writes nothing.
 */
package com.dorvarex.datinglive.commonbusiness.config

import android.text.TextUtils
import com.dorvarex.datinglive.framework.AppPreferences
import com.dorvarex.datinglive.framework.log.DatingLogger
import tv.athena.config.manager.event.ConfigKeyChangedCallBack

class MaleMatcherNeedLiveTimeListener : ConfigKeyChangedCallBack {
    override fun keyChanged(valuse: String) {
        DatingLogger.debug("AppConfig", "registerKeyChangedListener keyChanged MALE_MATCHER_NEED_LIVE_TIME = $valuse")
        if (!TextUtils.isEmpty(valuse)) {
            // "600" is stored as 600; non-numeric text makes toInt throw, so nothing is written.
            AppPreferences.getInstance().putInt("male_matcher_need_live_time", valuse.toInt())
        }
    }
}
