/*
 * Routes GiftBroadcastEvent messages from SlyBridge to VideoBeautyViewModel.giftBroadcastInfo.
 */
package com.galbeto.live.viewmodel

import android.os.Message
import java.lang.ref.WeakReference
import tv.athena.core.sly.SlyBridge
import tv.athena.revenue.api.event.GiftBroadcastEvent

class `VideoBeautyViewModel$$SlyBinder`(target: VideoBeautyViewModel, messageDispatcher: SlyBridge) : SlyBridge.IMessageHandler {
    /**
     * The target is held weakly, so the subscription does not keep a cleared ViewModel in memory.
     */
    private val target = WeakReference(target)
    private val messageDispatcher = messageDispatcher

    override fun messages() = ArrayList<SlyBridge.SubscriptionInfo>().apply {
        add(SlyBridge.SubscriptionInfo(GiftBroadcastEvent::class.java, true, false, 0L))
    }

    override fun handlerMessage(m : Message) {
        val target = target.get()
        // The message is dropped once the ViewModel has been collected.
        if (target == null) {
            return
        }
        // Messages of any other type are ignored.
        if (m.obj is GiftBroadcastEvent) {
            target.giftBroadcastInfo(m.obj as GiftBroadcastEvent)
        }
    }
}
