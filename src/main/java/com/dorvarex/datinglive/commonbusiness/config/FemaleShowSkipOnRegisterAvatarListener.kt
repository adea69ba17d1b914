/*
 * Mirrors the female_show_skip_on_register_avatar config value into AppPreferences as a Boolean
 * when it changes; an empty value writes nothing.
 */
package com.dorvarex.datinglive.commonbusiness.config

import android.text.TextUtils
import com.dorvarex.datinglive.framework.AppPreferences
import com.dorvarex.datinglive.framework.log.DatingLogger
import tv.athena.config.manager.event.ConfigKeyChangedCallBack

class FemaleShowSkipOnRegisterAvatarListener : ConfigKeyChangedCallBack {
    override fun keyChanged(valuse: String) {
        DatingLogger.debug("AppConfig", "registerKeyChangedListener keyChanged FEMALE_SHOW_SKIP_ON_REGISTER_AVATAR = $valuse")
        if (!TextUtils.isEmpty(valuse)) {
            // Only a case-insensitive "true" stores true; "1" or "yes" store false.
            AppPreferences.getInstance().putBoolean("female_show_skip_on_register_avatar", valuse.toBoolean())
        }
    }
}
