/*
 * One row of the conversation list: peer identity, last message preview, unread count, send state,
 * message type and timestamp. It is serializable and sorts newest first. Fields start at defaults
 * such as uid 0, sex 2 and the unknow state and type.
 */
package com.im.api.model

import com.im.api.code.ChatMessageType
import com.im.api.code.SendState
import java.io.Serializable
import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
class ChatListItem : Serializable, Comparable<ChatListItem> {
    var uid = 0L
    var iconUrl = ""
    var name = ""
    var lastMsg = ""
    var noReadNum = 0
    var sendState: SendState = SendState.unknow

    var isSend = false
    var sex = 2

    var timestamp: Long = 0L
    var messageType: ChatMessageType = ChatMessageType.unknow

    var picUrl: String = ""
    var roomId: Long = 0
    var fromAppType: String = ""
    var toAppType: String = ""

    /**
     * Sorts by timestamp in descending order. For timestamps 200 and 100, the 200 item returns -1
     * against the other, so a sort puts it first. Equal timestamps return 0 and get no further
     * ordering.
     */
    override fun compareTo(other: ChatListItem): Int {
        //以时间倒叙排序
        return when {
            other.timestamp < timestamp -> {
                -1
            }
            other.timestamp == timestamp -> {
                0
            }
            else -> {
                1
            }
        }
    }

    override fun toString(): String {
        return "对应chat信息ChatListItem(uid=$uid, iconUrl='$iconUrl', name='$name', lastMsg='$lastMsg', " +
            "noReadNum=$noReadNum, sendState=$sendState, isSend=$isSend, sex=$sex, " +
            "timestamp=$timestamp, messageType=$messageType, picUrl='$picUrl', roomId=$roomId, fromAppType='$fromAppType', toAppType='$toAppType')"
    }
}
