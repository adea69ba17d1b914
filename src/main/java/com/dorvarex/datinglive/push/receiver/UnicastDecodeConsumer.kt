/*
 * Success handler for the unicast decode stream. accept logs the decoded Result, then passes its
 * notifyId, title, content, largeIcon, type and extra unchanged to PushNotifier.showNotification,
 * which displays the notification.
 */
package com.dorvarex.datinglive.push.receiver

import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.push.codec.Result
import com.dorvarex.datinglive.push.notification.PushNotifier

import io.reactivex.functions.Consumer

internal object UnicastDecodeConsumer : Consumer<Result> {
    override fun accept(t: Result) {
        showUnicastPush(t)
    }

    fun showUnicastPush(result: Result) {
        DatingLogger.debug("PushUnicastReceiver", "decodeUnicastPush: result = $result")
        PushNotifier.showNotification(
            result.notifyId,
            result.title,
            result.content,
            result.largeIcon,
            result.type,
            result.extra
        )
    }
}
