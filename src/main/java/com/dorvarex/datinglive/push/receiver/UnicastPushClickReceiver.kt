/*
 * Handles taps on unicast push notifications. Intents without a clickIntent extra are ignored. For
 * the rest it picks a context and passes the whole intent to the open method of IHomeService,
 * looked up through AxisCenter.
 */
package com.dorvarex.datinglive.push.receiver

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.dorvarex.datinglive.framework.common.CurrentActivity
import com.dorvarex.datinglive.framework.common.AppConfig2
import com.dorvarex.datinglive.framework.platform.isActivityExist
import com.dorvarex.datinglive.home.IHomeService

import tv.athena.core.axis.AxisCenter

class UnicastPushClickReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent == null || !intent.hasExtra("clickIntent")) {
            return
        }
        val activity: Activity? = CurrentActivity.getCurrentActivity()
        var realContext: Context? = activity
        // Prefers the current activity while it still exists. Otherwise it falls back to the
        // broadcast context, then to AppConfig2.appContext.
        if (activity == null || !activity.isActivityExist()) {
            if (context != null) {
                realContext = context
            } else {
                realContext = AppConfig2.appContext
            }
        }
        val homeInterface = AxisCenter.getService(IHomeService::class.java)
        // Nothing opens if getService returned null or no context was found.
        realContext?.let { homeInterface?.open(it, intent) }
    }

}
