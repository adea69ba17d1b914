/*
 * Mirrors the female_show_upload_avatar_dialog config value into AppPreferences as a Boolean when
 * it changes; an empty value writes nothing.
 */
package com.dorvarex.datinglive.commonbusiness.config

import android.text.TextUtils
import com.dorvarex.datinglive.framework.AppPreferences
import com.dorvarex.datinglive.framework.log.DatingLogger
import tv.athena.config.manager.event.ConfigKeyChangedCallBack

class FemaleShowUploadAvatarDialogListener : ConfigKeyChangedCallBack {
    override fun keyChanged(valuse: String) {
        DatingLogger.debug("AppConfig", "registerKeyChangedListener keyChanged FEMALE_SHOW_UPLOAD_AVATAR_DIALOG = $valuse")
        if (!TextUtils.isEmpty(valuse)) {
            // Only a case-insensitive "true" stores true; any other non-empty text stores false.
            AppPreferences.getInstance().putBoolean("female_show_upload_avatar_dialog", valuse.toBoolean())
        }
    }
}
