/*
 * Wakes config refresh on schedule: each received broadcast is logged, and only one whose action
 * matches the string RefreshConfigScheduler's alarm sends becomes a ConfigRefreshMessage posted
 * through SlyFacade.
 */
package tv.athena.config.manager.trigger

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import tv.athena.config.manager.event.ConfigRefreshMessage
import tv.athena.core.sly.SlyFacade
import tv.athena.klog.api.KLog

/**
 * 定时唤醒
 */
class RefreshConfigReceiver : BroadcastReceiver() {

    companion object {}

    override fun onReceive(context: Context, intent: Intent) {
        KLog.info("AppConfig", "Receive intent: $intent")
        if ("action.com.duowan.config.refresh" == intent.action) {
            SlyFacade.post(ConfigRefreshMessage())
        }
    }
}
