/*
 * Contract for a live room's public chat screen. It holds the room's chat messages as a LinkedList
 * of IChatInfo that observers receive, sends messages either to the ChatRoom or only to the local
 * user, and tracks the channel's user count. Callbacks for received messages, user operation
 * limits and sensitive words each have their own setter, and channel data listeners are added and
 * removed in pairs.
 */
package com.fentezo.hagotv.liveroom.core

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.syroren.im.model.id.ChatRoom
import java.util.LinkedList
import tv.athena.live.api.chatroom.ChatRoomApi
import tv.athena.live.api.chatroom.IChatInfo
import tv.athena.live.component.business.chatroom.core.controller.IChannelDataListener

interface IPublicScreen {
    /**
     * 设置后台返回的消息列表
     */
    fun setChatMessageList(list: LinkedList<IChatInfo>)

    /**
     * 观察者
     */
    fun observerChatMessageForever(observer: Observer<LinkedList<IChatInfo>>)

    /**
     * Takes the local user's uid, the top channel id and the streamer's uid for the room being
     * opened.
     */
    fun onCreate(myUid: Long, topSid: Long, streamerId: Long)

    /**
     * 聊天类型操作
     */
    fun sendMessageWithType(
        messageType: Int,
        mUid: Long,
        room: ChatRoom,
        userName: String,
        message: String,
        props: HashMap<String, String>?, callback: ChatRoomApi.Callback?
    )

    /**
     * 添加数据监听
     */
    fun addChannelDataListener(listener: IChannelDataListener)

    /**
     * 移除监听
     */
    fun removeChannelDataListener(listener: IChannelDataListener)

    fun onDestroy()

    /**
     * 监听直播间人数
     */
    fun observeChannelUserCount(owner: LifecycleOwner, observer: Observer<Long>)

    /**
     * Unlike the overload above, this one takes no LifecycleOwner, so nothing ties the observer to
     * a lifecycle.
     */
    fun observeChannelUserCount(observer: Observer<Long>)
    fun getChatUserCount(): Long

    fun setChatUserCount(count: Long)

    /**
     * Removes a chat message list observer, the counterpart of observerChatMessageForever.
     */
    fun removeObserver(observer: Observer<LinkedList<IChatInfo>>)

    /**
     * 接受聊天信息回调的监听
     */
    fun setMessageReceiveListener(callback: ChatRoomApi.IReceiveMessageCallback?)

    /**
     * 设置当前用户id
     * @param myUid
     */
    fun setCurrentUserId(myUid: Long)

    /**
     * 发送消息到自己
     * @param messageType
     * @param uid
     * @param message
     * @param props
     * @param data
     * @param callback
     */
    fun sendMessageToSelf(
        messageType: Int,
        topSid: Long,
        uid: Long,
        message: String?,
        props: HashMap<String, String>?,
        data: Any?, callback: ChatRoomApi.Callback?
    )

    fun setCanReceiveChatmessageAgain()

    fun setUserOperateCallback(callback: ChatRoomApi.IDisableCallback?)

    fun setSensitiveWordsCallback(callback: ChatRoomApi.ISensitiveWordsCallback?)

    /**
     * 记录上一次弹窗时候的 消息的大小
     */
    fun getLastCount(): Int
}
