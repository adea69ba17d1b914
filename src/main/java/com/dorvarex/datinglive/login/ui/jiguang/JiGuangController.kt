package com.dorvarex.datinglive.login.ui.jiguang

import android.content.Context
import android.content.Intent
import cn.jiguang.verifysdk.api.JVerificationInterface

/**
 * Opens the one-key (carrier number) page, for login (page type 1) or for binding a phone (2).
 */
class JiGuangController {

    companion object {
        /** The type of the page opened last; reports and the bind result carry it. */
        @JvmStatic
        var pageType: Int = 1
    }

    fun isVerifyEnable(context: Context): Boolean = JVerificationInterface.checkVerifyEnable(context)

    fun goJiGuangPage(context: Context, type: Int, location: Int) {
        // A non-activity context has no task to start into, so without this flag startActivity
        // throws.
        pageType = type
        val intent = Intent(context, LoginAuthActivityProxy::class.java).putExtra("location", location)
        if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
