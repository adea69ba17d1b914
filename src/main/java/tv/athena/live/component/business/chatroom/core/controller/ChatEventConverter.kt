package tv.athena.live.component.business.chatroom.core.controller

import android.text.TextUtils
import tv.athena.live.api.chatroom.ChatExtendInfo
import tv.athena.live.component.business.chatroom.core.event.ChatMessageEvent
import tv.athena.live.component.business.chatroom.core.event.ChatNickNameEvent
import tv.athena.live.component.business.chatroom.core.event.TextChatMessage
import tv.athena.live.component.business.chatroom.core.info.ChatNoticeInfo
import tv.athena.live.component.business.chatroom.core.info.ChatSystemInfo
import tv.athena.live.component.business.chatroom.core.info.ChatUserInfo
import tv.athena.live.utils.AthliveLog

/**
 * Stateless converters from chat events to the info objects handed to the UI; every method returns
 * a fresh instance.
 */
internal class ChatEventConverter {
    companion object {
        private var TAG = "ChatEventConvertToInfo"

        val tag: String
            get() = TAG

        /**
         * convert [ChatNickNameEvent] to [ChatSystemInfo]
         *
         * [event] an instance of [ChatNickNameEvent]
         * return an instance of [ChatSystemInfo]
         */
        fun toSystemCommonInfo(event: ChatNickNameEvent): ChatSystemInfo {
            // Logs each conversion so system notices can be traced in the chat log.
            AthliveLog.logInfo(
                tag,
                "convert chatSystemCommonInfo"
            )
            val systemInfo = ChatSystemInfo()
            // An empty or null nick name leaves the title at its default value instead of
            // overwriting it.
            if (!TextUtils.isEmpty(event.nickName)) {
                systemInfo.title = event.nickName
            }
            return systemInfo
        }

        /**
         * convert [TextChatMessage] to [ChatUserInfo]
         *
         * [event] an instance of [TextChatMessage]
         * return an instance of [ChatUserInfo], or null when avatarUrl is empty
         */
        fun toChatMessageInfo(event: TextChatMessage): ChatUserInfo? {
            // Fields are copied one-to-one as listed below; no value is validated except the
            // emptiness check at the end.
            val info = ChatUserInfo()
            // The nick name comes from the event's inner map, so a missing key yields null rather
            // than failing.
            info.nickName = event.innerMap[ChatPreferenceKeys.NICK_NAME_KEY] as String?
            info.avatarUrl = event.message
            info.fansLevel = event.millisecond
            info.uid = event.fromId
            info.flags = event.sid
            info.badgeId = event.topSid
            // The check runs after all fields are set, so an empty value discards the whole
            // message and the caller gets null.
            if (TextUtils.isEmpty(info.avatarUrl)) return null
            return info
        }

        /**
         * convert [EntranceChannelWaterEvent] to [ChatNoticeInfo]
         *
         * [event] an instance of [EntranceChannelWaterEvent]
         * return an instance of [ChatNoticeInfo]
         */
        fun toEntranceWaterInfo(event: EntranceChannelWaterEvent): ChatNoticeInfo {
            AthliveLog.logInfo(
                tag,
                "entranceChannelWaterEvent"
            )
            // Every field is copied unchanged, including null or empty content.
            val waterInfo = ChatNoticeInfo()
            waterInfo.streamerId = event.streamerId
            waterInfo.content = event.content
            waterInfo.senderUid = event.senderUid
            waterInfo.extra = event.extra
            return waterInfo
        }

        /**
         * convert [ChatMessageEvent] to [ChatExtendInfo]
         *
         * [event] an instance of [ChatMessageEvent]
         * return an instance of [ChatExtendInfo]
         */
        fun toChatExtendInfo(event: ChatMessageEvent): ChatExtendInfo {
            // A plain field copy with no checks; a null payload or extras map is passed through as
            // is.
            val info = ChatExtendInfo()
            info.dataObject = event.payload
            info.mInfoMap = event.extras
            info.mTopSid = event.fromUid
            info.mType = event.msgType
            info.uid = event.toUid
            info.message = event.body
            info.mSenderNickName = event.sender
            return info
        }
    }
}
