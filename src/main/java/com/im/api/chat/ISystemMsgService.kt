package com.im.api.chat

/**
 *
 * 系统消息发送接口
 */
interface ISystemMsgService {
    /**
     * 发送系统消息
     *
     */
    fun sendSystemTextMsg(
        content: String,
        tryCount: Int = 3,
        callback: ((Boolean) -> Unit)? = null
    )
}
