/*
 * Contract for one chat message: sender and receiver uids, text or picture content, link, app
 * types, room and timestamp. It also carries a SendState that listeners can watch through
 * OnStateChanged.
 */
package com.im.api.model

import com.im.api.code.ChatMessageType
import com.im.api.code.SendState
import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
interface IChatMessage {
    var timestamp: Long // 消息时间戳
    var uuid: String
    var sendState: SendState
    var iconUrl: String
    var sex: Int
    var sender: Long
    var receiver: Long
    var content: String
    var isSend: Boolean
    val title: String
    var messageType: ChatMessageType
    val logStr: String
    var link: String
    var fromAppType: String
    var toAppType: String
    var roomId: Long

    var linkType: Int

    var name: String // 名字

    interface OnStateChanged {
        /**
         * 监听消息状态变化
         *
         * @param newState 新的消息状态
         */
        fun change(newState: SendState)
    }

    fun addStateChangeListener(listener: OnStateChanged)

    var picUrl: String // 图片消息链接

    /**
     * Names no listener, unlike addStateChangeListener.
     */
    fun removeStateChangeListener()
}
