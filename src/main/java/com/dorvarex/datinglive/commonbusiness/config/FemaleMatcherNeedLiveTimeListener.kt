/*
 * Mirrors the female_matcher_need_live_time config value into AppPreferences as an Int when it
 * changes; empty values are skipped.
 */
package com.dorvarex.datinglive.commonbusiness.config

import android.text.TextUtils
import com.dorvarex.datinglive.framework.AppPreferences
import com.dorvarex.datinglive.framework.log.DatingLogger
import tv.athena.config.manager.event.ConfigKeyChangedCallBack

class FemaleMatcherNeedLiveTimeListener : ConfigKeyChangedCallBack {
    override fun keyChanged(valuse: String) {
        DatingLogger.debug("AppConfig", "registerKeyChangedListener keyChanged FEMALE_MATCHER_NEED_LIVE_TIME = $valuse")
        if (!TextUtils.isEmpty(valuse)) {
            // "2147483648" is outside Int range, so toInt throws and nothing is written.
            AppPreferences.getInstance().putInt("female_matcher_need_live_time", valuse.toInt())
        }
    }
}
