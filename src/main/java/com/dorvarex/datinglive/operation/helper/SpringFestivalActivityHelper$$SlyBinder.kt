/*
 * Routes messages from a SlyBridge to SpringFestivalActivityHelper. It declares a single
 * subscription for ConnectStatusMessage, and when a Message arrives it passes its obj to
 * onSvcStateChange.
 */
package com.dorvarex.datinglive.operation.helper

import android.os.Message
import tv.athena.core.sly.SlyBridge
import java.lang.ref.WeakReference

/**
 * Dispatches subscribed messages to [SpringFestivalActivityHelper].
 */
class `SpringFestivalActivityHelper$$SlyBinder`(
    helper: SpringFestivalActivityHelper, private val messageDispatcher: SlyBridge
) : SlyBridge.IMessageHandler {

    /**
     * A weak reference keeps this binder from holding the helper; once it is cleared,
     * handlerMessage drops messages.
     */
    private val target: WeakReference<SpringFestivalActivityHelper> = WeakReference(helper)

    override fun messages(): ArrayList<SlyBridge.SubscriptionInfo> {
        val result = arrayListOf<SlyBridge.SubscriptionInfo>()
        result.add(SlyBridge.SubscriptionInfo(tv.athena.service.api.message.ConnectStatusMessage::class.java, true, false, 0L))
        return result
    }

    override fun handlerMessage(message: Message) {
        val helper = target.get() ?: return
        val any = message.obj
        // Any obj of another type is ignored without error.
        if (any is tv.athena.service.api.message.ConnectStatusMessage) {
            helper.onSvcStateChange(any)
        }
    }
}
