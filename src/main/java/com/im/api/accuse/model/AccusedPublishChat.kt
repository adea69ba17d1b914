package com.im.api.accuse.model

/**
 * 投诉公屏消息
 */
class AccusedPublishChat {
    // 被投诉人uid
    private var accusedUid = 0L

    // 房间号
    private var roomId = 0L

    // 用户名
    private var name = ""

    // 发的消息
    private var messageInfoList = ArrayList<String>() // 消息内容

    /**
     * Lists every field so a logged report shows exactly what was accused.
     */
    override fun toString(): String {
        return "AccusedPublishChat(accusedUid=$accusedUid, roomId=$roomId, name='$name', messageInfoList=$messageInfoList)"
    }
}
