/*
 * Forwards push lifecycle events (received, shown, clicked) and the notification permission state
 * to HiidoEventReporter. The system notification switch is read through NotificationManagerCompat.
 */
package com.dorvarex.datinglive.push.utils

import androidx.core.app.NotificationManagerCompat

import com.dorvarex.datinglive.commonbusiness.HiidoEventReporter
import com.dorvarex.datinglive.framework.common.AppConfig2
import com.dorvarex.datinglive.framework.log.DatingLogger

object PushReporter2 {

    /**
     * The switch is read fresh on every call, so a change in system settings takes effect on the
     * next report.
     */
    private fun isNotificationEnabled() = NotificationManagerCompat.from(AppConfig2.getAppContext()).areNotificationsEnabled()

    fun reportPushReceived(pushId: String, pushType: Int, messageType: Int) {
        HiidoEventReporter.reportPushReceived(pushId, pushType, messageType)
    }

    fun reportPushShown(pushId: String, pushType: Int, messageType: Int) {
        // Shows are reported only while notifications are enabled. Received and clicked events
        // are always reported.
        if (isNotificationEnabled()) {
            HiidoEventReporter.reportPushShown(pushId, pushType, messageType)
        }
    }

    fun reportPushClicked(pushId: String, pushType: Int, messageType: Int) {
        HiidoEventReporter.reportPushClicked(pushId, pushType, messageType)
    }

    fun reportNotificationPermission() {
        // 1 = enabled, 0 = disabled, -1 = status could not be read
        val status = try {
            if (isNotificationEnabled()) 1 else 0
        } catch (t: Throwable) {
            // A failure is logged and still reported as -1 rather than dropped.
            DatingLogger.error("PushUtils", "reportNotificationPermission occur error", t)
            -1
        }
        DatingLogger.debug("PushUtils", "notification permission status = $status")
        HiidoEventReporter.reportNotificationPermission(status)
    }
}
