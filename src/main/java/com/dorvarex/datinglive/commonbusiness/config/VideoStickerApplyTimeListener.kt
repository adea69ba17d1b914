/*
 * Mirrors the video_sticker_apply_time config value into AppPreferences as an Int when it changes;
 * an empty value leaves the stored value as it was.
 */
package com.dorvarex.datinglive.commonbusiness.config

import android.text.TextUtils
import com.dorvarex.datinglive.framework.AppPreferences
import com.dorvarex.datinglive.framework.log.DatingLogger
import tv.athena.config.manager.event.ConfigKeyChangedCallBack

class VideoStickerApplyTimeListener : ConfigKeyChangedCallBack {

    override fun keyChanged(valuse: String) {
        DatingLogger.debug("AppConfig", "registerKeyChangedListener keyChanged VIDEO_STICKER_APPLY_TIME = $valuse")
        if (!TextUtils.isEmpty(valuse)) {
            // "30" becomes 30; a decimal or non-numeric string makes toInt throw before the write.
            val intValue = valuse.toInt()
            AppPreferences.getInstance().putInt("video_sticker_apply_time", intValue)
        }
    }
}
