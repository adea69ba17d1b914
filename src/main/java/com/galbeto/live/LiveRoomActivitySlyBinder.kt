/*
 * Subscribes a LiveRoomActivity to gift combo-finish and gift broadcast events through SlyBridge.
 * Each delivered Message's obj is routed to the matching activity handler. The activity is held
 * only weakly, so messages that arrive after it is collected are dropped silently.
 */
package com.galbeto.live

import android.os.Message
import tv.athena.core.sly.SlyBridge
import tv.athena.revenue.api.event.GiftBroadcastEvent
import tv.athena.revenue.api.event.GiftComboFinishInfoEvent
import java.lang.ref.WeakReference

/**
 * @Description: LiveRoomActivity的sly绑定
 */
class `LiveRoomActivity$$SlyBinder` internal constructor(
        activity: LiveRoomActivity,
        private val messageDispatcher: SlyBridge
) : SlyBridge.IMessageHandler {

    /**
     * A WeakReference does not keep the activity reachable, and get() returns null once the
     * activity is collected.
     */
    private var target = WeakReference(activity)

    override fun messages(): ArrayList<SlyBridge.SubscriptionInfo> {
        return arrayListOf<SlyBridge.SubscriptionInfo>().apply {
            add(SlyBridge.SubscriptionInfo(GiftComboFinishInfoEvent::class.java, true, false, 0L))
            add(SlyBridge.SubscriptionInfo(GiftBroadcastEvent::class.java, true, false, 0L))
        }
    }

    override fun handlerMessage(message: Message) {
        val activity = target.get() ?: return

        (message.obj as? GiftComboFinishInfoEvent)?.let {
            activity.giftComboFinishInfoEvent(it)
        }

        (message.obj as? GiftBroadcastEvent)?.let {
            activity.giftBroadcastInfo(it)
        }
    }
}
