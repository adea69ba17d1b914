package com.dorvarex.datinglive.login.utils

import android.app.Activity
import cn.jiguang.verifysdk.api.JVerificationInterface
import com.dorvarex.datinglive.framework.common.AppConfig2
import com.dorvarex.datinglive.framework.log.DatingLogger

/**
 * Sets up the one-key login SDK for its page.
 */
object LoginUtils {

    private const val TAG = "LoginUtils"

    fun initJiGuang() {
        JVerificationInterface.setDebugMode(AppConfig2.isDebuggable)
        JVerificationInterface.init(AppConfig2.appContext, 5000) { code, msg ->
            DatingLogger.info(TAG, "initJiGuang code = $code msg = $msg")
        }
    }

    /** The page keeps the screen's orientation of the activity that opened it. */
    fun initWithActivity(activity: Activity) {
        activity.requestedOrientation = android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }
}
