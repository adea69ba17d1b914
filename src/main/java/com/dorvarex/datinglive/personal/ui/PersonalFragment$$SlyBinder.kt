/*
 * Subscribes a PersonalFragment to ChatInputEvent messages from SlyBridge and forwards each one to
 * the fragment's showChatInputEvent.
 */
package com.dorvarex.datinglive.personal.ui

import android.os.Message
import com.dorvarex.datinglive.commonbusiness.events.ChatInputEvent
import tv.athena.core.sly.SlyBridge
import java.lang.ref.WeakReference

class `PersonalFragment$$SlyBinder`
constructor(fragment: PersonalFragment, private val messageDispatcher: SlyBridge) : SlyBridge.IMessageHandler {
    // The fragment is held weakly, so the binder does not keep it alive; once it is collected,
    // incoming messages are ignored.
    private val target = WeakReference(fragment)

    override fun messages(): ArrayList<SlyBridge.SubscriptionInfo> {
        return arrayListOf(
            SlyBridge.SubscriptionInfo(ChatInputEvent::class.java, true, false, 0L)
        )
    }

    override fun handlerMessage(msg: Message) {
        target.get()?.let {
            // Only ChatInputEvent payloads are handled; any other object in msg.obj is dropped.
            when (val message = msg.obj) {
                is ChatInputEvent -> {
                    it.showChatInputEvent(message)
                }
            }
        }
    }

}
