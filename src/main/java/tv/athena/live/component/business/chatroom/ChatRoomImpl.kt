/*
 * Implements ChatRoomApi as a thin layer over the view model's PublicScreenImpl: every call
 * forwards to viewModel.publicScreen. The send methods first read the current top channel id from
 * the view's RoomApiManager. Both view and viewModel stay null until attachComponent runs; before
 * then each forwarding call does nothing and getLastCount returns 0. The remove methods clear a
 * listener by passing null to the same setter that adds it.
 */
package tv.athena.live.component.business.chatroom

import androidx.lifecycle.Observer
import com.syroren.im.model.id.ChatRoom
import java.util.LinkedList
import tv.athena.live.api.chatroom.ChatRoomApi
import tv.athena.live.api.chatroom.IChatInfo
import tv.athena.live.component.business.chatroom.core.controller.PublicScreenImpl
import tv.athena.live.utils.AthliveLog

class ChatRoomImpl : ChatRoomApi {

    private  var view:ChatRoomView?=null
    private  var viewModel:ChatRoomViewModel?=null

    private val logTag="ChatRoomImpl"

    override fun observerChatMessageForever(observer: Observer<LinkedList<IChatInfo>>) {
        AthliveLog.logInfo(logTag,"observerChatMessageForever ${viewModel?.publicScreen}")
        viewModel?.publicScreen?.observerChatMessageForever(observer)
    }

    override fun removeObserver(observer: Observer<LinkedList<IChatInfo>>) {
        AthliveLog.logInfo(logTag,"removeObserver ${viewModel?.publicScreen}")
        viewModel?.publicScreen?.removeObserver(observer)
    }

    override fun getLastCount(): Int {
        return viewModel?.publicScreen?.getLastCount()?:0
    }

    override fun getApiKey(): Class<out ChatRoomApi> {
        return ChatRoomApi::class.java
    }

    /**
     * Both casts are to nullable types, so a component without a view or view model leaves the
     * matching field null.
     */
    fun  attachComponent(chatRoomComponent: ChatRoomComponent){
        this.view=chatRoomComponent.getComponentView() as ChatRoomView?
        this.viewModel=chatRoomComponent.getComponentViewModel() as ChatRoomViewModel?
    }

    override fun sendMessageToSelf(messageType: Int, uid: Long, message: String?, props: HashMap<String, String>?, data: Any?, callback: ChatRoomApi.Callback?){
        // Falls back to 0 when the view, its context or the channel info is missing, and the
        // message is still forwarded with that 0.
        val topSid=view?.context?.channelInfo?.topSid?:0
        AthliveLog.logInfo(logTag,"sendMessageToSelf topSid = $topSid")
        viewModel?.publicScreen?.sendMessageToSelf(messageType, topSid,uid,message,props,data,callback)
    }

    override fun sendMessage(messageType: Int, uid: Long, userName: String, message: String, props: HashMap<String, String>?, callback: ChatRoomApi.Callback?) {
        // Here topSid is wrapped in a ChatRoom, while sendMessageToSelf passes the raw long.
        val topSid=view?.context?.channelInfo?.topSid?:0
        AthliveLog.logInfo(logTag,"sendMessage topSid = $topSid")
        viewModel?.publicScreen?.sendMessageWithType(messageType,uid, ChatRoom(topSid),userName,message,props,callback)
    }

    override fun addMessageReceiveListener(callback: ChatRoomApi.IReceiveMessageCallback?) {
        viewModel?.publicScreen?.setMessageReceiveListener(callback)
    }

    override fun removeMessageRecieveListener() {
        viewModel?.publicScreen?.setMessageReceiveListener(null)
    }

    override fun addUserChatDisableCallback(callback: ChatRoomApi.IDisableCallback?) {
        viewModel?.publicScreen?.setUserOperateCallback(callback)
    }

    override fun removeUserChatDisableCallback() {
        viewModel?.publicScreen?.setUserOperateCallback(null)
    }

    override fun addSensitiveWordsCallback(callback: ChatRoomApi.ISensitiveWordsCallback?) {
        viewModel?.publicScreen?.setSensitiveWordsCallback(callback)
    }

    override fun removeSensitiveWordsCallback() {
        viewModel?.publicScreen?.setSensitiveWordsCallback(null)
    }
}
