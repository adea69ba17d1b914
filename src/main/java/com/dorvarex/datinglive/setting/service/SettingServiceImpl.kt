package com.dorvarex.datinglive.setting.service

import android.app.Activity
import android.content.Context
import com.dorvarex.datinglive.framework.sensor.ShakeDetector
import com.dorvarex.datinglive.setting.ISettingService
import com.dorvarex.datinglive.setting.SettingActivity
import tv.athena.annotation.ServiceRegister

/**
 * Registered as the ISettingService implementation. goSetting opens SettingActivity, and the
 * listener methods start and stop a ShakeDetector tied to the given activity. The field holds the
 * detector from the latest registerListener call.
 */
@ServiceRegister(serviceInterface = ISettingService::class)
class SettingServiceImpl : ISettingService {

    private var listener: ShakeDetector? = null

    override fun goSetting(context: Context) {
        SettingActivity.start(context)
    }

    override fun registerListener(activity: Activity) {
        listener = ShakeDetector(activity).also { it.register()}

    }

    override fun unregisterListener() {
        listener?.unregister()
    }
}
