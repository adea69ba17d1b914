package com.im.api.code

/**
 * value holds the numeric code, and codes 4 and 5 are unassigned.
 */
enum class ChatMessageType(val value: Int) {
    unknow(0),
    text(1), // 普遍的文本信息
    fellowMe(2), // 关注我的消息
    fellowEachOther(3), // 互相关注的消息
    officialNotication(6), // 官方消息
    roomCome(7); // 进房间消息
}
