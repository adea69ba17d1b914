/*
 * Shows the chat room's messages in a RecyclerView backed by one ChatAdapter. The row binders are
 * passed to that adapter through the setters. The messages come from the room service's chat API,
 * observed forever from onViewCreated to onDestroyView. Each update is copied into the adapter,
 * and when the adapter reports true the list jumps to its last row. The fragment has no lifecycle
 * owner on that observer, so the removal in onDestroyView is what stops updates.
 */
package com.galbeto.live.publicscreen.ui.widget

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorvarex.datinglive.framework.rxbus.RxBus
import com.dorvarex.datinglive.liveroom.ILiveRoomInfoMgr
import com.dorvarex.datinglive.liveroom.RoleType
import com.galbeto.live.event.PublicScreenScolledEvent
import com.galbeto.live.publicscreen.ui.chatlist.ChatAdapter
import com.galbeto.live.publicscreen.ui.inteface.IEntranceWaterViewHolderBinder
import com.galbeto.live.publicscreen.ui.inteface.IExternalViewHolderBinder
import com.galbeto.live.publicscreen.ui.inteface.ISystemNoticeViewHolderBinder
import com.galbeto.live.publicscreen.ui.inteface.IWelcomeNoticeViewHolderBinder
import java.util.LinkedList
import tv.athena.core.axis.AxisCenter
import tv.athena.live.api.chatroom.IChatInfo

/**
 * The room's public screen: the chat room's messages in a list that follows the newest one.
 * Dragging the list posts [PublicScreenScolledEvent].
 */
class LiveChatFragment : Fragment() {
    companion object {
        fun newInstance() = LiveChatFragment()
    }

    /**
     * Created with the fragment, so binders can be set before the view exists and survive a view
     * rebuild.
     */
    val adapter = ChatAdapter(null, null, null, null)
    /**
     * Readable from outside but set only through setRoleType.
     */
    var roleType: RoleType? = null
        private set
    private var list: RecyclerView? = null
    /**
     * The LinkedList is copied into an ArrayList before it reaches the adapter.
     */
    private val messageObserver = Observer<LinkedList<IChatInfo>> { infos ->
        if (infos != null && adapter.updateChatInfos(ArrayList(infos))) {
            // With 20 rows this scrolls to position 19.
            list?.scrollToPosition(adapter.itemCount - 1)
        }
    }

    fun setExternalBinder(binder: IExternalViewHolderBinder?) = adapter.setExternalBinder(binder)

    fun setSystemNoticeBinder(binder: ISystemNoticeViewHolderBinder?) = adapter.setSystemNoticeBinder(binder)

    fun setEntranceWaterBinder(binder: IEntranceWaterViewHolderBinder?) = adapter.setEntranceWaterBinder(binder)

    fun setWelcomeNoticeBinder(binder: IWelcomeNoticeViewHolderBinder?) = adapter.setWelcomeNoticeBinder(binder)

    fun setRoleType(roleType: RoleType) {
        this.roleType = roleType
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).apply {
            layoutManager = LinearLayoutManager(inflater.context)
            adapter = this@LiveChatFragment.adapter
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    // Only the start of a user drag posts the event; a fling, settle or the
                    // programmatic scroll above does not.
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        RxBus.getDefault().post(PublicScreenScolledEvent(true))
                    }
                }
            })
            // Kept so the message observer can scroll; cleared in onDestroyView.
            list = this
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If the service or its chat API is absent, no messages are observed.
        AxisCenter.getService(ILiveRoomInfoMgr::class.java)?.chatRoomApi?.observerChatMessageForever(messageObserver)
    }

    override fun onDestroyView() {
        // The same observer instance must be removed, or it keeps running and holds this fragment
        // after the view is gone.
        AxisCenter.getService(ILiveRoomInfoMgr::class.java)?.chatRoomApi?.removeObserver(messageObserver)
        list = null
        super.onDestroyView()
    }
}
