/*
 * Connects BasePublicScreen to the Sly bus: onCreate runs the base setup, subscribes this object
 * and registers a listener that copies the manager's counts and lists into the LiveData. Each
 * @MessageBinding method forwards its event to the matching process method, and onDestroy tears
 * down the base before unsubscribing.
 */
package tv.athena.live.component.business.chatroom.core.controller

import java.util.LinkedList

import tv.athena.annotation.MessageBinding
import tv.athena.core.sly.SlyFacade
import tv.athena.live.api.chatroom.IChatInfo
import tv.athena.live.component.business.channel.model.ChannelModelHelper
import tv.athena.live.component.business.chatroom.core.event.ChatMessageEvent
import tv.athena.live.component.business.chatroom.core.event.ChatNickNameEvent
import tv.athena.live.component.business.chatroom.core.event.ChatUserCountEvent
import tv.athena.live.component.business.chatroom.core.event.TextChatMessage
import tv.athena.live.utils.AthliveLog
import tv.athena.service.api.message.GroupMessage2

/**
 * 公屏
 */
class PublicScreenImpl : BasePublicScreen() {

    private var logTag = "PublicScreenImpl"

    override fun onCreate(myUid: Long, topSid: Long, streamerId: Long) {
        super.onCreate(myUid, topSid, streamerId)
        // super.onCreate must run first, because addChannelDataListener drops the listener while
        // the data manager does not yet exist.
        SlyFacade.subscribe(this)

        addChannelDataListener(object : IChannelDataListener {
            override fun setChatUserCount(count: Long) {
                AthliveLog.logInfo(logTag, "setChatUserCount")
                this@PublicScreenImpl.setChatUserCount(count)
            }

            override fun setChatMessageList(chatInfo: LinkedList<IChatInfo>?) {
                AthliveLog.logInfo(logTag, "chatInfo")
                // A null list is ignored, so observers keep the previous one.
                if (chatInfo != null) {
                    this@PublicScreenImpl.setChatMessageList(chatInfo)
                }
            }

        })

        ChannelModelHelper.postSystemNotice()
        EntranceWaterSender.onChannelCall(myUid)
    }

    override fun onDestroy() {
        // Events arriving between these two calls reach a null manager and are skipped.
        super.onDestroy()
        SlyFacade.unsubscribe(this)
    }

    @MessageBinding
    fun onChatExtendEvent(event: ChatMessageEvent?) {
        super.processChatExtendEvent(event)
    }

    @MessageBinding
    fun setChatMessageEvent(event: TextChatMessage?) {
        super.processChatMessageEvent(event)
    }

    @MessageBinding
    fun setChatSystemMessageEvent(event: ChatNickNameEvent?) {
        super.processChatSystemMessageEvent(event)
    }

    @MessageBinding
    fun setChatUserCountEvent(event: ChatUserCountEvent?) {
        super.processChatUserCountEvent(event)
    }

    @MessageBinding
    fun onEntranceChannelWater(event: EntranceChannelWaterEvent?) {
        super.processEntranceChannelWater(event)
    }

    @MessageBinding
    fun onSvcBroadcastEvent(groupMessage: GroupMessage2?) {
        super.processSvcBroadcastEvent(groupMessage)
    }

}
