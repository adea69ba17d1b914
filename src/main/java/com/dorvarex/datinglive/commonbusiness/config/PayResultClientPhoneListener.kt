/*
 * Mirrors the pay_result_client_phone config value into AppPreferences as a String when it
 * changes; empty values are skipped.
 */
package com.dorvarex.datinglive.commonbusiness.config

import android.text.TextUtils
import com.dorvarex.datinglive.framework.AppPreferences
import com.dorvarex.datinglive.framework.log.DatingLogger
import tv.athena.config.manager.event.ConfigKeyChangedCallBack

class PayResultClientPhoneListener : ConfigKeyChangedCallBack {

    override fun keyChanged(valuse: String) {
        DatingLogger.debug("AppConfig", "registerKeyChangedListener keyChanged PAY_RESULT_CLIENT_PHONE = $valuse")
        if (!TextUtils.isEmpty(valuse)) {
            // Stored exactly as received; the text is not checked as a phone number.
            AppPreferences.getInstance().putString("pay_result_client_phone", valuse)
        }
    }
}
