/*
 * Routes bus messages to PublicScreenImpl. messages() subscribes to six event classes, and
 * handlerMessage sends each message's object to the handler for its type. Objects of other types
 * are ignored, and nothing is delivered once the screen has been collected.
 */
package tv.athena.live.component.business.chatroom.core.controller

import android.os.Message
import tv.athena.core.sly.SlyBridge
import tv.athena.live.component.business.chatroom.core.event.ChatMessageEvent
import tv.athena.live.component.business.chatroom.core.event.ChatNickNameEvent
import tv.athena.live.component.business.chatroom.core.event.ChatUserCountEvent
import tv.athena.live.component.business.chatroom.core.event.TextChatMessage
import tv.athena.service.api.message.GroupMessage2
import java.lang.ref.WeakReference

/**
 * Hands the chat events and the service channel's group broadcasts to PublicScreenImpl's
 * @MessageBinding methods; holds the screen weakly.
 */
class `PublicScreenImpl$$SlyBinder`(impl: PublicScreenImpl, private val messageDispatcher: SlyBridge?) : SlyBridge.IMessageHandler {
    private val target = WeakReference(impl)

    /**
     * Each class listed here needs a branch in handlerMessage, or its messages arrive and are
     * dropped.
     */
    override fun messages(): ArrayList<SlyBridge.SubscriptionInfo> = listOf<Class<*>>(
            ChatMessageEvent::class.java, TextChatMessage::class.java, ChatNickNameEvent::class.java,
            ChatUserCountEvent::class.java, EntranceChannelWaterEvent::class.java, GroupMessage2::class.java
    ).mapTo(ArrayList()) { SlyBridge.SubscriptionInfo(it, true, false, 0) }

    override fun handlerMessage(message: Message) {
        val t = target.get() ?: return
        // Branches are tried in order, so an object that is an instance of more than one listed
        // class reaches only the first matching handler.
        when (val event = message.obj) {
            is ChatMessageEvent -> t.onChatExtendEvent(event)
            is TextChatMessage -> t.setChatMessageEvent(event)
            is ChatNickNameEvent -> t.setChatSystemMessageEvent(event)
            is ChatUserCountEvent -> t.setChatUserCountEvent(event)
            is EntranceChannelWaterEvent -> t.onEntranceChannelWater(event)
            is GroupMessage2 -> t.onSvcBroadcastEvent(event)
        }
    }
}
