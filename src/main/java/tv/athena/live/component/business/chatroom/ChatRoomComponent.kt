/*
 * Registers the chat room feature with the component framework. The framework's create hooks build
 * a ChatRoomImpl API, a ChatRoomView bound to roomApiManager, and a ChatRoomViewModel. The API
 * receives its view and view model only in onAllComponentsReady, so earlier calls on it do
 * nothing. onCreate and onDestroy attach the view model to the room context and detach it again.
 */
package tv.athena.live.component.business.chatroom

import tv.athena.live.annotation.ComponentRegister
import tv.athena.live.api.chatroom.ChatRoomApi
import tv.athena.live.base.arch.IComponentApi
import tv.athena.live.base.arch.IComponentView
import tv.athena.live.base.arch.IComponentViewModel
import tv.athena.live.base.component.BaseComponent

@ComponentRegister(description = "聊天室模块")
class ChatRoomComponent : BaseComponent() {

    /**
     * Set by createApi so that onAllComponentsReady can reach the implementation.
     */
    private var chatRoomApi: ChatRoomApi? = null

    private val logTag = "ChatRoomComponent"

    override fun onCreateApi(): IComponentApi {
        return createApi()
    }

    override fun onCreateView(): IComponentView {
        return createView()
    }

    override fun onCreateViewModel(): IComponentViewModel {
        return createViewModel()
    }

    /**
     * Relies on createApi having stored the API already, because the cast is to a non-null type.
     */
    override fun onAllComponentsReady() {
        val chatRoomImpl = chatRoomApi as ChatRoomImpl
        chatRoomImpl.attachComponent(this)
    }

    protected fun createApi(): ChatRoomApi {
        return ChatRoomImpl().also {
            chatRoomApi = it
        }
    }

    protected fun createView(): ChatRoomView {
        return ChatRoomView().apply {
            bindContext(roomApiManager)
        }
    }

    protected fun createViewModel(): ChatRoomViewModel {
        return ChatRoomViewModel()
    }

    /**
     * attachContext reads the current channel info and starts watching top channel and user id
     * changes.
     */
    override fun onCreate() {
        val chatRoomViewModel = viewModel as ChatRoomViewModel?
        chatRoomViewModel?.attachContext(roomApiManager)
    }

    override fun onDestroy() {
        val chatRoomViewModel = viewModel as ChatRoomViewModel?
        chatRoomViewModel?.detachContext()
    }

}
