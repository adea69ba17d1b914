/*
 * Contract for a one-to-one chat keyed by the peer's uid: startChat opens it and reports through
 * onStartChat, and closeChat ends it. sendMessage names no peer and takes only text. reSend,
 * accusation and getMoreMsg address a message by uuid, and removeMessage by msgId. Incoming
 * messages reach listeners added through addMessageListener.
 */
package com.im.api.chat

import android.app.Activity
import com.im.api.callback.ICallback
import com.im.api.model.IChatMessage

interface IChatService {
    /**
     * isOfficailNotication  对方是否是官方
     */
    fun startChat(
        uid: Long,
        callback: onStartChat?,
        isOfficailNotication: Boolean,
        appType: String
    )

    fun closeChat(uid: Long)

    fun sendMessage(msg: String)

    fun reSend(uuid: String) // 重发

    //删除一条消息
    fun removeMessage(msgId: String, callBack: ICallback?)

    fun accusation(uuid: String, activity: Activity, callBack: ICallback)
    /**
     * 获取更早的聊天消息
     *
     * @param uuid uuid
     * @param messageCount messageCount
     * @param callback onGetChatList
     */
    fun getMoreMsg(uuid: String, messageCount: Int, callback: onGetChatList)

    fun addMessageListener(listener: onMsgArrived)

    interface onMsgArrived {
        fun onMsgArrived(msg: IChatMessage)
    }

    interface onStartChat {
        fun success(uid: Long)
        fun fail(code: Int)
    }

    interface onGetChatList {
        fun success(items: ArrayList<IChatMessage>)
        fun fail(code: Int)
    }
}
