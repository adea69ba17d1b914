/*
 * Mirrors the video_love_for_good_impression_gift_json config value into AppPreferences as a
 * String when it changes; empty values are skipped.
 */
package com.dorvarex.datinglive.commonbusiness.config

import android.text.TextUtils
import com.dorvarex.datinglive.framework.AppPreferences
import com.dorvarex.datinglive.framework.log.DatingLogger
import tv.athena.config.manager.event.ConfigKeyChangedCallBack

class VideoLoveImpressionGiftListener : ConfigKeyChangedCallBack {

    override fun keyChanged(valuse: String) {
        DatingLogger.debug("AppConfig", "registerKeyChangedListener keyChanged VIDEO_LOVE_FOR_GOOD_IMPRESSION_GIFT_ID = $valuse")
        if (!TextUtils.isEmpty(valuse)) {
            // The text is stored as received; it is not parsed or validated as JSON here.
            AppPreferences.getInstance().putString("video_love_for_good_impression_gift_json", valuse)
        }
    }
}
