/*
 * Mirrors the female_beauty_level config value into AppPreferences as an Int when it changes;
 * empty values are skipped.
 */
package com.dorvarex.datinglive.commonbusiness.config

import android.text.TextUtils
import com.dorvarex.datinglive.framework.AppPreferences
import com.dorvarex.datinglive.framework.log.DatingLogger
import tv.athena.config.manager.event.ConfigKeyChangedCallBack

class FemaleBeautyLevelListener : ConfigKeyChangedCallBack {
    override fun keyChanged(valuse: String) {
        DatingLogger.debug("AppConfig", "registerKeyChangedListener keyChanged FEMALE_BEAUTY_LEVEL = $valuse")
        if (!TextUtils.isEmpty(valuse)) {
            // "3" is stored as 3; "3.5" or non-numeric text makes toInt throw and nothing is
            // written.
            AppPreferences.getInstance().putInt("female_beauty_level", valuse.toInt())
        }
    }
}
