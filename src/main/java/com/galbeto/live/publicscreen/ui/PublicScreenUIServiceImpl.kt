/*
 * Hosts one chat fragment inside a given container and keeps four view-holder binders for it. Each
 * setter stores its binder and also passes it to the current fragment, so a binder set before or
 * after initChatRoomView still reaches the fragment. initChatRoomView detaches the old fragment
 * from its binders, builds a new one in a single transaction, and hands it every stored binder.
 * setRoleType only reaches a fragment that initChatRoomView has created.
 */
package com.galbeto.live.publicscreen.ui

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.galbeto.live.publicscreen.ui.inteface.IEntranceWaterViewHolderBinder
import com.galbeto.live.publicscreen.ui.inteface.IExternalViewHolderBinder
import com.galbeto.live.publicscreen.ui.inteface.IPublicScreenUIService
import com.galbeto.live.publicscreen.ui.inteface.ISystemNoticeViewHolderBinder
import com.galbeto.live.publicscreen.ui.inteface.IWelcomeNoticeViewHolderBinder
import com.galbeto.live.publicscreen.ui.widget.LiveChatFragment
import com.dorvarex.datinglive.liveroom.RoleType
import tv.athena.klog.api.KLog

class PublicScreenUIServiceImpl : IPublicScreenUIService {
    private var chatRoomFragment: LiveChatFragment? = null
    private var externalMessageBinder: IExternalViewHolderBinder? = null
    private var systemNoticeBinder: ISystemNoticeViewHolderBinder? = null
    private var entranceWaterBinder : IEntranceWaterViewHolderBinder? = null
    /**
     * 欢迎信息
     */
    private var welcomeNoticeBinder : IWelcomeNoticeViewHolderBinder? = null
    /** The log TAG */
    private val logTag: String = PublicScreenUIServiceImpl::class.java.simpleName


    override fun initChatRoomView(parentId: Int, context: Context) {
        // Null, zero or negative ids are rejected before any fragment work; for example, parentId
        // 0 is logged and the method returns.
        if(!isValidChatRoomId(parentId)) {
            KLog.i(logTag, "chatroom id is invalidate $parentId")
            return
        }

        KLog.i(logTag, "initChatRoomView mChatRoomFragment = $chatRoomFragment")
        // Captured before removeChatRoomView clears the field, so the old fragment can still be
        // removed from the manager below.
        val previousFragment = chatRoomFragment
        removeChatRoomView()
        // The context must be a FragmentActivity; any other Context throws ClassCastException
        // here.
        val fragmentManager = (context as FragmentActivity).supportFragmentManager
        val fragment = LiveChatFragment.newInstance()
        val fragmentTransaction = fragmentManager?.beginTransaction()
        // The old fragment is removed only if the manager still lists it.
        if (previousFragment != null && fragmentManager.fragments.contains(previousFragment)) {
            fragmentTransaction?.remove(previousFragment)
        }
        // Chooses attach, add into parentId, or show according to the new fragment's state.
        if (fragment.isDetached) {
            fragmentTransaction?.attach(fragment)
        } else if (!fragment.isAdded) {
            fragmentTransaction?.add(parentId, fragment)
        } else if (fragment.isHidden) {
            fragmentTransaction?.show(fragment)
        }
        chatRoomFragment = fragment

        // Binders set earlier through the setters are replayed onto the new fragment.
        chatRoomFragment?.setExternalBinder(externalMessageBinder)
        chatRoomFragment?.setSystemNoticeBinder(systemNoticeBinder)
        chatRoomFragment?.setEntranceWaterBinder(entranceWaterBinder)
        chatRoomFragment?.setWelcomeNoticeBinder(welcomeNoticeBinder)

        // The old fragment's removal and the new one's insertion take effect together on commit.
        fragmentTransaction?.commit()
    }

    override fun setExternalMessageBinder(binder: IExternalViewHolderBinder?) {
        chatRoomFragment?.setExternalBinder(binder)
        externalMessageBinder = binder
    }

    override fun setSystemNoticeBinder(binder: ISystemNoticeViewHolderBinder?) {
        KLog.i(logTag, "set Binder mSystemNoticeBinder = $binder")
        chatRoomFragment?.setSystemNoticeBinder(binder)
        systemNoticeBinder = binder
    }

    override fun setEntranceWaterBinder(binder: IEntranceWaterViewHolderBinder?) {
        KLog.i(logTag, "set Binder mWaterBinder = $binder")
        chatRoomFragment?.setEntranceWaterBinder(binder)
        entranceWaterBinder = binder
    }

    override fun setWelcomeNoticeBinder(binder: IWelcomeNoticeViewHolderBinder?) {
        KLog.i(logTag, "set Binder mWaterBinder = $binder")
        chatRoomFragment?.setWelcomeNoticeBinder(binder)
        welcomeNoticeBinder = binder
    }

    override fun removeChatRoomView() {
        KLog.i(logTag, "removeChatRoomView mChatRoomFragment = $chatRoomFragment")
        chatRoomFragment?.setEntranceWaterBinder(null)
        chatRoomFragment?.setExternalBinder(null)
        chatRoomFragment?.setSystemNoticeBinder(null)

        // While this is null, the setters only store their binders and setRoleType does nothing
        // until initChatRoomView runs again.
        chatRoomFragment = null
    }

    /**
     * Null gives false; otherwise the result is true only for ids above zero, so -1 gives false
     * and 3 gives true.
     */
    fun isValidChatRoomId(chatRoomParentId: Int?): Boolean {
        (chatRoomParentId ?: return false).let { return it > 0 }
    }

    /**
     * 设置身份
     */
    fun setRoleType(roleType: RoleType) {
        chatRoomFragment?.setRoleType(roleType)
    }
}
