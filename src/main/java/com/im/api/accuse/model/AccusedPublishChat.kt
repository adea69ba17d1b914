/*
 * Mutable report model for public-screen chat: the reported uid, room number, name and the
 * reported message texts.
 */
package com.im.api.accuse.model

/**
 * 投诉公屏消息
 */
class AccusedPublishChat {
    // 被投诉人uid
    var accusedUid = 0L

    // 房间号
    var roomId = 0L

    // 用户名
    var name = ""

    // 发的消息
    var messageInfoList = ArrayList<String>() // 消息内容

    override fun toString(): String {
        return "AccusedPublishChat(accusedUid=$accusedUid, roomId=$roomId, name='$name', messageInfoList=$messageInfoList)"
    }
}
