/*
 * Connects the Sly bus to PushUnicastReceiver. messages() declares the two event classes to
 * subscribe to. handlerMessage routes each Message to onAppStateChange or onUnicast by the runtime
 * type of its obj. The receiver is held only through a weak reference.
 */
package com.dorvarex.datinglive.push.receiver

import android.os.Message

import com.dorvarex.datinglive.framework.event.AppStateChangeEvent

import java.lang.ref.WeakReference

import tv.athena.core.sly.SlyBridge
import tv.athena.service.api.message.ServiceMessage

class `PushUnicastReceiver$$SlyBinder` internal constructor(
    ownerObj: PushUnicastReceiver,
    private val messageDispatcher: SlyBridge
) : SlyBridge.IMessageHandler {
    private val target: WeakReference<PushUnicastReceiver> = WeakReference(ownerObj)
    /**
     * Builds a new list on each call, with the same flag and long arguments for both event
     * classes.
     */
    override fun messages(): ArrayList<SlyBridge.SubscriptionInfo> {
        return arrayListOf<SlyBridge.SubscriptionInfo>().apply {
            add(
                SlyBridge.SubscriptionInfo(
                    AppStateChangeEvent::class.java,
                    true,
                    false,
                    0L
                )
            )
            add(
                SlyBridge.SubscriptionInfo(
                    ServiceMessage::class.java,
                    true,
                    false,
                    0L
                )
            )
        }
    }

    override fun handlerMessage(message: Message) {
        // Once the receiver has been collected, messages are dropped silently.
        val subscribeClass = target.get() ?: return
        if (message.obj is AppStateChangeEvent) {
            subscribeClass.onAppStateChange(message.obj as AppStateChangeEvent)
        }
        // This is a separate check, not an else branch, so an obj that matches neither type is
        // ignored.
        if (message.obj is ServiceMessage) {
            subscribeClass.onUnicast(message.obj as ServiceMessage)
        }
    }
}
