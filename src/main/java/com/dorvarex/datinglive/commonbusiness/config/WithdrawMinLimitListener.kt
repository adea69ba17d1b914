/*
 * Mirrors the withdraw_min_limit config value into AppPreferences as an Int when it changes; an
 * empty value leaves the stored value as it was.
 */
package com.dorvarex.datinglive.commonbusiness.config

import android.text.TextUtils
import com.dorvarex.datinglive.framework.AppPreferences
import com.dorvarex.datinglive.framework.log.DatingLogger
import tv.athena.config.manager.event.ConfigKeyChangedCallBack

class WithdrawMinLimitListener : ConfigKeyChangedCallBack {

    override fun keyChanged(valuse: String) {
        DatingLogger.debug("AppConfig", "registerKeyChangedListener keyChanged WITHDRAW_MIN_LIMIT = $valuse")
        if (!TextUtils.isEmpty(valuse)) {
            // "100" becomes 100; "100.5" or non-numeric text makes toInt throw before the write.
            val valuseInt = valuse.toInt()
            AppPreferences.getInstance().putInt("withdraw_min_limit", valuseInt)
        }
    }
}
