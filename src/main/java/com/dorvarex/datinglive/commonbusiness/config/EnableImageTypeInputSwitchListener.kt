/*
 * Mirrors the enable_image_type_input_switch config value into AppPreferences as a Boolean when it
 * changes; an empty value leaves preferences untouched.
 */
package com.dorvarex.datinglive.commonbusiness.config

import android.text.TextUtils
import com.dorvarex.datinglive.framework.AppPreferences
import com.dorvarex.datinglive.framework.log.DatingLogger
import tv.athena.config.manager.event.ConfigKeyChangedCallBack

class EnableImageTypeInputSwitchListener : ConfigKeyChangedCallBack {
    override fun keyChanged(valuse: String) {
        DatingLogger.debug("AppConfig", "registerKeyChangedListener keyChanged ENABLE_IMAGE_TYPE_INPUT_SWITCH = $valuse")
        if (!TextUtils.isEmpty(valuse)) {
            // Only a case-insensitive "true" stores true; "on" or "1" store false.
            AppPreferences.getInstance().putBoolean("enable_image_type_input_switch", valuse.toBoolean())
        }
    }
}
