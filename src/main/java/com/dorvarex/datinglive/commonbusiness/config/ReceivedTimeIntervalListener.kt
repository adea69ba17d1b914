/*
 * Mirrors the received_time_interval config value into AppPreferences as a Long when it changes;
 * empty values are skipped.
 */
package com.dorvarex.datinglive.commonbusiness.config

import android.text.TextUtils
import com.dorvarex.datinglive.framework.AppPreferences
import com.dorvarex.datinglive.framework.log.DatingLogger
import tv.athena.config.manager.event.ConfigKeyChangedCallBack

class ReceivedTimeIntervalListener : ConfigKeyChangedCallBack {
    override fun keyChanged(valuse: String) {
        DatingLogger.debug("AppConfig", "registerKeyChangedListener keyChanged KEY_RECEIVED_TIME_INTERVAL = $valuse")
        if (!TextUtils.isEmpty(valuse)) {
            // "86400000" fits and is stored as a Long; non-numeric text makes toLong throw and
            // nothing is written.
            AppPreferences.getInstance().putLong("received_time_interval", valuse.toLong())
        }
    }
}
