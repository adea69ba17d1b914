/*
 * Bridges SlyBridge messages to a GiftLiveViewModel. messages() declares the two event types it
 * wants, and handlerMessage() passes each delivered Message whose obj has one of those types to
 * the matching model method. The model is held only through a WeakReference, so once it has been
 * collected, incoming messages are dropped.
 */
package com.dorvarex.datinglive.revenue.giftbar.viewmodel

import android.os.Message
import tv.athena.core.sly.SlyBridge
import tv.athena.revenue.api.event.GiftBroadcastEvent
import tv.athena.revenue.api.event.GiftComboFinishInfoEvent
import java.lang.ref.WeakReference

/** 礼物消息订阅 */
class `GiftLiveViewModel$$SlyBinder` internal constructor(
    model: GiftLiveViewModel,
    private val messageDispatcher: SlyBridge
) : SlyBridge.IMessageHandler {
    private val target: WeakReference<GiftLiveViewModel> = WeakReference(model)
    /**
     * Builds a new list on each call. Both entries pass the same flag and zero-long arguments and
     * differ only in event class.
     */
    override fun messages(): java.util.ArrayList<SlyBridge.SubscriptionInfo> {
        val res: ArrayList<SlyBridge.SubscriptionInfo> = ArrayList<SlyBridge.SubscriptionInfo>()
        //绑定礼物连击结束消息
        res.add(
            SlyBridge.SubscriptionInfo(
                GiftComboFinishInfoEvent::class.java,
                true,
                false,
                0L
            )
        )
        //绑定大广播消息
        res.add(
            SlyBridge.SubscriptionInfo(
                GiftBroadcastEvent::class.java,
                true,
                false,
                0L
            )
        )
        return res
    }

    override fun handlerMessage(m: Message) {
        val model: GiftLiveViewModel? = target.get()
        if (model == null) {
            return
        }
        // The two type checks are independent, not else-if. An obj that is neither type is
        // ignored.
        if (m.obj is GiftComboFinishInfoEvent) {
            model.giftComboFinishInfoEvent(m.obj as GiftComboFinishInfoEvent)
        }
        if (m.obj is GiftBroadcastEvent) {
            model.giftBroadcastInfo(m.obj as GiftBroadcastEvent)
        }
    }

}
