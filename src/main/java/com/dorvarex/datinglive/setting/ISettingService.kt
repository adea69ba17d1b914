package com.dorvarex.datinglive.setting

import android.app.Activity
import android.content.Context

/**
 * Opens the settings page, and watches an activity for the shake that opens feedback.
 */
interface ISettingService {

    fun goSetting(context: Context)

    fun registerListener(activity: Activity)

    /**
     * It takes no activity, so it cannot tell which registration it ends.
     */
    fun unregisterListener()
}
