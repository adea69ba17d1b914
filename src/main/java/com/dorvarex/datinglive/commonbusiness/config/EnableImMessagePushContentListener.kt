/*
 * Mirrors the enable_im_message_push_content config value into AppPreferences as a Boolean when it
 * changes; an empty value leaves preferences untouched.
 */
package com.dorvarex.datinglive.commonbusiness.config

import android.text.TextUtils
import com.dorvarex.datinglive.framework.AppPreferences
import com.dorvarex.datinglive.framework.log.DatingLogger
import tv.athena.config.manager.event.ConfigKeyChangedCallBack

class EnableImMessagePushContentListener : ConfigKeyChangedCallBack {
    override fun keyChanged(valuse: String) {
        DatingLogger.debug("AppConfig", "registerKeyChangedListener keyChanged ENABLE_IM_MESSAGE_PUSH_CONTENT = $valuse")
        if (!TextUtils.isEmpty(valuse)) {
            // "true" or "TRUE" stores true; "1", "yes" or any other text stores false.
            AppPreferences.getInstance().putBoolean("enable_im_message_push_content", valuse.toBoolean())
        }
    }
}
