/*
 * Declares the chat room component contract: sending to others or only to the local window,
 * observing incoming chat as LinkedList batches, and registering callbacks for sensitive words,
 * mute state and raw received messages. The remove methods for these callbacks take no argument,
 * so callers cannot name which callback to drop.
 */
package tv.athena.live.api.chatroom

import androidx.lifecycle.Observer
import java.util.HashMap
import java.util.LinkedList
import tv.athena.live.base.arch.IComponentApi

interface ChatRoomApi: IComponentApi {

    /**
     * Unlike sendMessageToSelf, message is required here and a userName is sent with it, while
     * props and callback may be null.
     */
    fun sendMessage(messageType: Int, uid: Long, userName: String, message: String, props: HashMap<String, String>?, callback: Callback?)

    /**
     * @param messageType:消息类型
     * @param uid：消息接收方topSid
     * @param message：服务器透传其他用户，非自己接收的消息, 如果对方不是业务瓶, null会被瓶忽略掉
     * @param props：透传属性, 用于某些特殊业务, 例如认证等, key-values
     * @param data：非服务器透传自己本地接收的消息, 只有业务瓶能识别, 显示到自己窗口
     */
    fun sendMessageToSelf(messageType: Int, uid: Long, message: String?, props: HashMap<String, String>?, data: Any?, callback: Callback?)

    /**
     * No LifecycleOwner is passed, so nothing in this call ends delivery; pair it with
     * removeObserver using the same observer instance.
     */
    fun observerChatMessageForever(observer: Observer<LinkedList<IChatInfo>>)

    fun getLastCount(): Int

    fun removeObserver(observer: Observer<LinkedList<IChatInfo>>)

    fun addSensitiveWordsCallback(callback: ISensitiveWordsCallback?)

    fun removeSensitiveWordsCallback()

    fun addUserChatDisableCallback(callback: IDisableCallback?)

    fun removeUserChatDisableCallback()

    fun addMessageReceiveListener(callback: IReceiveMessageCallback?)

    fun removeMessageRecieveListener()

    interface ISensitiveWordsCallback {
        fun onSensitiveWords(sensitive: Boolean)
    }

    interface Callback {
        fun onSuccess()
        fun onFailed()
    }

    interface IDisableCallback {
        fun onUserMuted(isMute: Boolean)
    }

    interface IReceiveMessageCallback {
        /**
         * 业务瓶向服务端请求后，返回的消息，例如chatroomlist，type = 1319, topsid = 0
         * 自己或者别人发的消息，type = 1319， topsid = 自己所在房间顶级房间号
         */
        fun onReceiveMessage(type: Int, from: Long, topSid: Long, userName: String?, message: String?, props: HashMap<String, String>?)
    }



}
