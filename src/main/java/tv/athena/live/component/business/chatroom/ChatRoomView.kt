/*
 * Holds two references: the RoomApiManager given by ChatRoomComponent, which ChatRoomImpl reads
 * for the top channel id, and the view model handed over through onBindViewModel. onInitView
 * builds no views; it only logs when the id map is null.
 */
package tv.athena.live.component.business.chatroom

import androidx.collection.ArrayMap
import tv.athena.live.base.arch.IComponentView
import tv.athena.live.base.arch.IComponentViewModel
import tv.athena.live.base.manager.RoomApiManager
import tv.athena.live.utils.AthliveLog

class ChatRoomView : IComponentView {

    private var viewModel: ChatRoomViewModel? = null

    private val logTag = "ChatRoomView"

    var context: RoomApiManager? = null
        private set

    fun bindContext(context: RoomApiManager) {
        this.context = context
    }

    fun bindViewModel(viewModel: ChatRoomViewModel?) {
        this.viewModel = viewModel
    }

    /**
     * The cast assumes the framework passes a ChatRoomViewModel; any other type throws
     * ClassCastException.
     */
    override fun onBindViewModel(model: IComponentViewModel) {
        bindViewModel(model as ChatRoomViewModel)
    }

    override fun onInitView(idSpareArray: ArrayMap<String, Int>?) {
        if (idSpareArray == null) {
            AthliveLog.logInfo(logTag, "id spare array is null")
            return
        }
    }

}
