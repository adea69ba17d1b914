/*
 * Mirrors the gift_add_friend_rose_count config value into AppPreferences as an Int when it
 * changes; an empty value writes nothing.
 */
package com.dorvarex.datinglive.commonbusiness.config

import android.text.TextUtils
import com.dorvarex.datinglive.framework.AppPreferences
import com.dorvarex.datinglive.framework.log.DatingLogger
import tv.athena.config.manager.event.ConfigKeyChangedCallBack

class GiftAddFriendRoseCountListener : ConfigKeyChangedCallBack {

    override fun keyChanged(valuse: String) {
        DatingLogger.debug("AppConfig", "registerKeyChangedListener keyChanged GIFT_ADD_FRIEND_ROSE_COUNT = $valuse")
        if (!TextUtils.isEmpty(valuse)) {
            // "99" becomes 99; a decimal or non-numeric string makes toInt throw before the write.
            val valuseInt = valuse.toInt()
            AppPreferences.getInstance().putInt("gift_add_friend_rose_count", valuseInt)
        }
    }
}
