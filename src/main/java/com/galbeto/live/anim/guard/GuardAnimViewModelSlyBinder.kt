/*
 * Connects Sly message dispatch to GuardAnimViewModel: it declares a single GroupMessage2
 * subscription and forwards each matching message to onBroadCastEvent. The model is held weakly,
 * so messages that arrive after it has been collected are silently ignored.
 */
package com.galbeto.live.anim.guard

import android.os.Message
import java.lang.ref.WeakReference
import tv.athena.core.sly.SlyBridge
import tv.athena.service.api.message.GroupMessage2

class `GuardAnimViewModel$$SlyBinder`(model: GuardAnimViewModel, messageDispatcher: SlyBridge) : SlyBridge.IMessageHandler {

    private var messageDispatcher: SlyBridge? = messageDispatcher
    private var target: WeakReference<GuardAnimViewModel> = WeakReference(model)

    override fun messages(): java.util.ArrayList<SlyBridge.SubscriptionInfo> {
        val result = java.util.ArrayList<SlyBridge.SubscriptionInfo>()
        result.add(SlyBridge.SubscriptionInfo(GroupMessage2::class.java, true, false, 0L))
        return result
    }

    override fun handlerMessage(message: Message) {
        val model: GuardAnimViewModel? = target.get()
        if (model == null) {
            return
        }
        // Messages whose payload is not a GroupMessage2 are skipped without error.
        if (message.obj is GroupMessage2) {
            model.onBroadCastEvent(message.obj as GroupMessage2)
        }
    }
}
