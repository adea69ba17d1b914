package com.dorvarex.datinglive.login.utils

import android.annotation.SuppressLint
import android.provider.Settings
import com.dorvarex.datinglive.framework.common.AppConfig2
import com.dorvarex.datinglive.framework.service.ServiceChannel2

/**
 * Adds the device ids to the headers of every request.
 */
object DeviceInfoHeaders {

    @SuppressLint("HardwareIds")
    fun appendHeaders() {
        val context = AppConfig2.appContext
        val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
        // The IMEI needs a permission that the app does not ask for; it goes empty.
        ServiceChannel2.appendDeviceInfosHeaders("", androidId)
    }
}
