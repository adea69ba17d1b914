/*
 * Mirrors the wechat_share_link_host config value into AppPreferences as a String when it changes;
 * empty values are skipped.
 */
package com.dorvarex.datinglive.commonbusiness.config

import android.text.TextUtils
import com.dorvarex.datinglive.framework.AppPreferences
import com.dorvarex.datinglive.framework.log.DatingLogger
import tv.athena.config.manager.event.ConfigKeyChangedCallBack

class WechatShareLinkHostListener : ConfigKeyChangedCallBack {

    override fun keyChanged(valuse: String) {
        DatingLogger.debug("AppConfig", "registerKeyChangedListener keyChanged KEY_WECHAT_SHARE_LINK_HOST = $valuse")
        if (!TextUtils.isEmpty(valuse)) {
            // Stored as received, with no trimming and no check that it is a valid host.
            AppPreferences.getInstance().putString("wechat_share_link_host", valuse)
        }
    }
}
