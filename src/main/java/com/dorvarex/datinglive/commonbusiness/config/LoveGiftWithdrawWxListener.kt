/*
 * Mirrors the love_gift_withdraw_wx config value into AppPreferences as a String when it changes;
 * an empty value writes nothing.
 */
package com.dorvarex.datinglive.commonbusiness.config

import android.text.TextUtils
import com.dorvarex.datinglive.framework.AppPreferences
import com.dorvarex.datinglive.framework.log.DatingLogger
import tv.athena.config.manager.event.ConfigKeyChangedCallBack

class LoveGiftWithdrawWxListener : ConfigKeyChangedCallBack {

    override fun keyChanged(valuse: String) {
        DatingLogger.debug("AppConfig", "registerKeyChangedListener keyChanged LOVE_GIFT_WITHDRAW_WX = $valuse")
        if (!TextUtils.isEmpty(valuse)) {
            // Stored exactly as received, with no trimming or format check.
            AppPreferences.getInstance().putString("love_gift_withdraw_wx", valuse)
        }
    }
}
