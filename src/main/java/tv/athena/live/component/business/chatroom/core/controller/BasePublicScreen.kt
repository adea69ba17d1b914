/*
 * Bridges the channel SDK's chat broadcasts and the chat room API for one channel. onCreate stores
 * the user, channel and streamer ids, builds a ChannelDataManager and registers a broadcast
 * receiver. Incoming text is parsed from its JSON extras, posted on the Sly bus and handed to the
 * receive callback. The subclass feeds bus events back into the process methods, which filter by
 * channel and add converted entries to the data manager. Sending wraps type, nickname and device
 * id into the same inner/outer JSON the receiver parses, and onDestroy drops the receiver and the
 * manager.
 */
package tv.athena.live.component.business.chatroom.core.controller

import android.text.TextUtils

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.google.gson.Gson
import com.fentezo.hagotv.liveroom.core.IPublicScreen
import com.syroren.im.model.chat.Message
import com.syroren.im.model.id.ChatRoom
import com.syroren.im.model.id.User
import com.yy.liveplatform.proto.nano.LpfChannel

import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedList

import tv.athena.live.api.chatroom.ChatRoomApi
import tv.athena.live.api.chatroom.IChatInfo
import tv.athena.live.basesdk.channel.Callback
import tv.athena.live.basesdk.channel.ChannelSDKManager
import tv.athena.live.basesdk.channel.IMessageBroadReceiver
import tv.athena.live.chatroom.R
import tv.athena.live.component.business.chatroom.core.event.ChatMessageEvent
import tv.athena.live.component.business.chatroom.core.event.ChatNickNameEvent
import tv.athena.live.component.business.chatroom.core.event.ChatUserCountEvent
import tv.athena.live.component.business.chatroom.core.event.TextChatMessage
import tv.athena.live.utils.AthliveLog
import tv.athena.core.sly.SlyFacade
import tv.athena.service.api.message.GroupMessage2
import tv.athena.util.toast.ToastUtil

abstract class BasePublicScreen : IPublicScreen {

    private var logTag = "AbsPublicScreenImpl"

    /**
     * Each callback may be null; broadcasts then skip that step, except mute, which shows a toast
     * instead.
     */
    private var receiveCallback: ChatRoomApi.IReceiveMessageCallback? = null
    private var disableCallback: ChatRoomApi.IDisableCallback? = null
    private var sensitiveWordsCallback: ChatRoomApi.ISensitiveWordsCallback? = null
    /**
     * Filled once by initDeviceId and sent in the inner map of every outgoing message.
     */
    private var deviceId: String = ""
    private var streamerId: Long = 0
    /**
     * Channel id used to filter incoming events: compared with event topSid, notice sid and, for
     * extend events, fromUid.
     */
    private var topSid: Long = 0
    /**
     * Can change through setCurrentUserId; the receiver reads it when a broadcast arrives, so mute
     * and entrance checks use the latest value.
     */
    private var myUid: Long = 0
    /**
     * Written with postValue, so updates may come from any thread and reach observers on the main
     * thread.
     */
    private val chatUserCountData: androidx.lifecycle.MutableLiveData<Long> = androidx.lifecycle.MutableLiveData()
    private var chatMessageData: androidx.lifecycle.MutableLiveData<LinkedList<IChatInfo>> = androidx.lifecycle.MutableLiveData()
    /**
     * Exists only between onCreate and onDestroy; every call through it is skipped while it is
     * null.
     */
    private var channelDataManager: ChannelDataManager? = null

    override fun observeChannelUserCount(owner: LifecycleOwner, observer: Observer<Long>) {
        chatUserCountData.observe(owner, observer)
    }

    override fun observeChannelUserCount(observer: Observer<Long>) {
        chatUserCountData.observeForever(observer)
    }

    override fun setChatUserCount(count: Long) {
        chatUserCountData.postValue(count)
    }

    override fun getChatUserCount(): Long {
        // Returns the last delivered value, not one still pending from postValue; 0 before any
        // count arrives.
        return chatUserCountData.value ?: 0
    }

    override fun setChatMessageList(list: LinkedList<IChatInfo>) {
        chatMessageData.postValue(list)
    }

    override fun observerChatMessageForever(observer: Observer<LinkedList<IChatInfo>>) {
        // Forever observers are not tied to a lifecycle and stay registered until removeObserver
        // is called.
        chatMessageData.observeForever(observer)
    }

    override fun removeObserver(observer: Observer<LinkedList<IChatInfo>>) {
        chatMessageData.removeObserver(observer)
    }

    override fun onCreate(myUid: Long, topSid: Long, streamerId: Long) {
        AthliveLog.logInfo(logTag, "topSid = $topSid,streamerId = $streamerId, myUid = $myUid")
        // Ids are stored before the receiver is registered because its callbacks read myUid and
        // topSid.
        this.streamerId = streamerId
        this.topSid = topSid
        this.myUid = myUid
        initDeviceId()
        channelDataManager = ChannelDataManager()
        channelDataManager?.init()
        initMessageReceiver()
    }

    override fun setCurrentUserId(myUid: Long) {
        this.myUid = myUid
        AthliveLog.logInfo(logTag, "set currentUid UserId = ${this.myUid}")
    }

    fun initDeviceId() {
        if (TextUtils.isEmpty(deviceId)) {
            // Derived from the instance hash only while empty, so it stays fixed for this object;
            // Int shl uses only the low five bits of the shift count.
            deviceId = (((this.hashCode() shl 12) + this.hashCode()) shl (this.hashCode() + 6)).toString()
        }
        AthliveLog.logInfo(logTag, "mDeviceId = $deviceId")
    }

    fun initMessageReceiver() {
        ChannelSDKManager.setBroadReceiver(object : IMessageBroadReceiver {
            override fun onReceiveKickOffUserBroad(topSid: Long, admin: Long, kickoffUsers: List<User>?, expiredAt: Long): Int {
                AthliveLog.logInfo(logTag, "kickOffUserBroad topSid = $topSid")
                val collection = ArrayList<Long>()
                kickoffUsers?.forEach { collection.add(it.id) }
                return 0
            }

            override fun onReceiveTextChatBroad(millisecond: Long, fromId: Long, topSid: Long, sid: Long, message: String?, appExtra: String?): Int {
                // These empty maps remain when appExtra is null or fails to parse.
                var innerMap: HashMap<String, String>? = HashMap()
                var outerMap: HashMap<String, String>? = HashMap()
                if (appExtra != null) {
                    try {
                        // The extra is the {"inner": …, "outer": …} JSON built by
                        // sendMessageWithType; a missing section yields null here.
                        val map: HashMap<String, HashMap<String, String>> = MessageExtraJsonParser.parse(appExtra)
                        innerMap = map["inner"]
                        outerMap = map["outer"]
                    } catch (e: Throwable) {
                        AthliveLog.logInfo(logTag, "json parse error appExtra = $appExtra")
                    }

                }
                try {
                    val type = innerMap?.get(ChatPreferenceKeys.CHAT_TYPE_KEY)
                    val name = innerMap?.get(ChatPreferenceKeys.NICK_NAME_KEY)
                    // Null or negative type means plain text: type "-1" with message "hi" goes
                    // here, type "2" goes to the branch below; a non-numeric type throws and is
                    // logged by the outer catch.
                    if (type != null && type.toInt() < 0 || type == null) {
                        if (TextUtils.isEmpty(message)) {
                            AthliveLog.logInfo(logTag, "could not use this type = $type")
                            return 0
                        }

                        // If parsing left either map null, the !! throws and the message is
                        // dropped in the outer catch.
                        SlyFacade.post(TextChatMessage(millisecond, fromId, topSid, sid, outerMap!!, innerMap!!, message))
                        // A missing type is passed on as a negative type, which means plain text.
                        receiveCallback?.onReceiveMessage(type?.toInt() ?: -1, fromId, topSid, name, message, outerMap)
                    } else if (type.toInt() >= 0 && !TextUtils.isEmpty(message)) {
                        // Typed messages need a non-empty body; type "2" with an empty message
                        // matches neither branch and is ignored.
                        SlyFacade.post(ChatMessageEvent(type.toInt(), topSid, fromId, name, message, outerMap, null))
                        receiveCallback?.onReceiveMessage(type.toInt(), fromId, topSid, name, message, outerMap)
                    }
                } catch (e: Throwable) {
                    AthliveLog.logErrorFormatted(logTag, "receiveMessageError e = $e")
                }

                return 0
            }

            override fun onReceiveDisableUserTextBroad(topSid: Long, admin: Long, disable: Boolean, users: Set<User>?): Int {
                AthliveLog.logInfo(logTag, "jdoe onReceiveDisableUserTextBroad topSid = $topSid, disable =$disable")
                val userList = ArrayList<Long>()
                users?.forEach { userList.add(it.id) }
                // Acts only when the current user is among the affected; with no disable callback
                // a toast reports the new state, otherwise the callback alone is told.
                if (userList.contains(myUid)) {
                    if (null == disableCallback) {
                        if (disable) {
                            ToastUtil.showTextRes(R.string.block_be_blocked)
                        } else {
                            ToastUtil.showTextRes(R.string.block_not_blocked)
                        }
                    }
                    disableCallback?.onUserMuted(disable)
                }
                return 0
            }

            override fun onReceiveSensitiveWords(hit: Boolean): Int {
                sensitiveWordsCallback?.onSensitiveWords(hit)
                return 0
            }


        })
    }

    fun unregisterMessageReceiver() {
        ChannelSDKManager.clearBroadReceiver()
    }

    override fun sendMessageToSelf(messageType: Int, topSid: Long, uid: Long, message: String?, props: HashMap<String, String>?, data: Any?, callback: ChatRoomApi.Callback?) {
        AthliveLog.logInfo(logTag, "sendMessage To Self props = $props")
        SlyFacade.post(ChatMessageEvent(messageType, topSid, uid, null, message, props, data))
        callback?.onSuccess()
    }

    override fun sendMessageWithType(messageType: Int, mUid: Long, room: ChatRoom, userName: String, message: String, props: HashMap<String, String>?, callback: ChatRoomApi.Callback?) {
        // Inner keys carry the type and nickname that onReceiveTextChatBroad reads back; the
        // device id is added only when set.
        val innerMap = HashMap<String, String>().apply {
            put(ChatPreferenceKeys.CHAT_TYPE_KEY, messageType.toString())
            put(ChatPreferenceKeys.NICK_NAME_KEY, userName)
            if (!TextUtils.isEmpty(deviceId))
                put(ChatPreferenceKeys.DEVICE_ID_KEY, deviceId)
        }
        val outerMap = props ?: HashMap()
        // If serialization throws, null is sent as the extra, and receivers then get empty maps
        // and treat the message as plain text.
        val jsonChat = try {
            val map = HashMap<String, HashMap<String, String>>().apply {
                put("inner", innerMap)
                put("outer", outerMap)
            }
            Gson().toJson(map)
        } catch (e: Throwable) {
            AthliveLog.logInfo("PublicScreenProxy", "json is null = $props")
            null
        }
        // The callback keeps the maps and text so the local echo can rebuild the same message.
        ChannelSDKManager.sendTextMessage(mUid, room, message, jsonChat, SendMessageCallback(callback, mUid, room, outerMap, innerMap, message))
    }

    private class SendMessageCallback(
            val callback: ChatRoomApi.Callback?,
            private val mUid: Long,
            private val room: ChatRoom,
            private val outerMap: HashMap<String, String>,
            private val innerMap: HashMap<String, String>,
            private val message: String
    ) : Callback.ISendMessageCallback {

        override fun onSendMesseageToSelf(msg: Message?) {
            // The echo uses room.id as both topSid and sid, so processChatMessageEvent accepts it
            // only when room.id equals this screen's topSid; the time is local.
            SlyFacade.post(TextChatMessage(System.currentTimeMillis(), mUid, room.id, room.id, outerMap, innerMap, message))
        }

        override fun onSuccess(resCode: Int, id: Long, timestamp: Long) {
            callback?.onSuccess()
        }

        override fun onFailed(sdkErrCode: Int, srvErrCode: Int, ex: java.lang.Exception?) {
            callback?.onFailed()
        }
    }

    /**
     * Passing null clears the listener.
     */
    override fun setMessageReceiveListener(callback: ChatRoomApi.IReceiveMessageCallback?) {
        AthliveLog.logInfo(logTag, "callback = $callback , mRMCallback = $receiveCallback")
        receiveCallback = callback
    }

    override fun setUserOperateCallback(callback: ChatRoomApi.IDisableCallback?) {
        AthliveLog.logInfo(logTag, "mOperateCallback = $disableCallback , callback = $callback")
        disableCallback = callback
    }

    override fun setSensitiveWordsCallback(callback: ChatRoomApi.ISensitiveWordsCallback?) {
        AthliveLog.logInfo(logTag, "ISensitiveWordsCallback = $callback")
        sensitiveWordsCallback = callback
    }

    override fun addChannelDataListener(listener: IChannelDataListener) {
        // Listeners added before onCreate or after onDestroy are dropped because the manager is
        // null.
        channelDataManager?.addListener(listener)
    }

    override fun removeChannelDataListener(listener: IChannelDataListener) {
        channelDataManager?.removeListener(listener)
    }

    override fun onDestroy() {
        unregisterMessageReceiver()
        // After this the process methods become no-ops, since the manager is null.
        channelDataManager?.destroy()
        channelDataManager = null
    }

    fun processChatMessageEvent(event: TextChatMessage?) {
        if (event == null) {
            return
        }
        // Events for another channel are dropped, including local echoes sent to a different room.
        if (event.topSid != topSid) {
            AthliveLog.logInfo(logTag, "diffent topSid topSid = $event.topSid, mTopSid = $topSid")
            return
        }
        channelDataManager?.let {
            // Conversion may return null, in which case nothing is added.
            val iChatInfo = ChatEventConverter.toChatMessageInfo(event)
            if (iChatInfo != null) {
                it.addChatMessage(iChatInfo)
            }
        }
    }

    fun processChatSystemMessageEvent(event: ChatNickNameEvent?) {
        if (event != null) {
            channelDataManager?.apply {
                val iChatInfo = ChatEventConverter.toSystemCommonInfo(event)
                if (iChatInfo != null) {
                    addChatMessage(iChatInfo)
                }
            }
        }
    }

    fun processChatUserCountEvent(event: ChatUserCountEvent?) {
        if (event != null) {
            channelDataManager?.dispatchChatUserCount(event.count)
        } else {
            AthliveLog.logInfoFormatted(logTag, "setChatUserCountEvent topSid = %d", event?.topSid)
        }
    }

    fun processEntranceChannelWater(event: EntranceChannelWaterEvent?) {
        AthliveLog.logInfo(logTag, "onEntrancechannelWater")
        if (event != null) {
            AthliveLog.logInfo(logTag, "AbsPublicScreenImpl processOnEntranceChannelWater currentUid: $myUid,otherUid: ${event.uid}, username: ${event.username}, extend: ${event.extend}")
            channelDataManager?.apply {
                val iChatInfo = ChatEventConverter.toEntranceWaterInfo(event)
                if (iChatInfo != null) {
                    addChatMessage(iChatInfo)
                }
            }
        }
    }

    fun processSvcBroadcastEvent(groupMessage: GroupMessage2?) {
        // Only entrance notices are handled; other group messages are ignored.
        if (groupMessage != null && groupMessage.funcName == "entranceChannelNoticeBroadcast") {
            try {
                val notice = LpfChannel.EntranceChannelNoticeBroadcast.parseFrom(groupMessage.message)
                // Notices for another channel are skipped; protobuf parse failures land in the
                // catch below.
                if (notice != null && notice.sid == topSid) {
                    AthliveLog.logInfo(logTag, "AbsPublicScreenImpl processOnSvcBroadcastEvent currentUid: $myUid,otherUid: ${notice.uid}, streamerId: $streamerId, username: ${notice.userName}, extend: ${notice.extend}")
                    // The current user's own entrance is not shown.
                    if (notice.uid == myUid) {
                        return
                    }
                    channelDataManager?.addEntrance(myUid, notice.uid, notice.userName, notice.channelName, streamerId, notice.anchorName, notice.extend)
                } else {
                    AthliveLog.logInfo(logTag, "chatDataManager notice is null")
                }
            } catch (e: Exception) {
                AthliveLog.logInfo(logTag, "onSvcBroadcastEvent stream error")
            }

        }
    }

    fun processChatExtendEvent(event: ChatMessageEvent?) {
        if (event != null) {
            // Only events whose fromUid equals topSid are added; all others are only logged.
            if (event.fromUid == topSid) {
                channelDataManager?.let {
                    val iChatInfo = ChatEventConverter.toChatExtendInfo(event)
                    if (iChatInfo != null) {
                        it.addChatMessage(iChatInfo)
                    }
                }
            } else {
                AthliveLog.logInfo(logTag, "processOnChatExtendEvent")

            }
        }
    }

    override fun getLastCount(): Int {
        channelDataManager?.let {
            // Position counter of the message collection, or 0 when the manager or the collection
            // is missing.
            return it.getMessageCollection()?.positionCounter ?: 0
        }
        AthliveLog.logInfo(logTag, "mChannelSdkDataManager is null")
        return 0
    }

    override fun setCanReceiveChatmessageAgain() {
        // Does nothing before onCreate or after onDestroy.
        channelDataManager?.getMessageCollection()?.markDirty()
    }
}
