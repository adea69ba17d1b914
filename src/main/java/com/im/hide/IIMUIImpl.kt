/*
 * Implements IIMUI, registered for that interface through ServiceRegister, by forwarding each call
 * to the matching IM screen's start helper or to another service. Nullable uids are turned into 0
 * before being passed on, and calls that need a FragmentActivity do nothing when given any other
 * context.
 */
package com.im.hide

import android.app.Activity
import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import com.dorvarex.datinglive.reven.BaseSendUser
import com.dorvarex.datinglive.reven.GiftApi
import com.im.api.IIMUI
import com.im.api.launch.ChatLaunchParams
import com.im.hide.conversation.ConversationFragment
import com.im.hide.conversation.ConversationViewModel
import com.im.hide.conversation.IMMainActivity
import com.im.hide.conversation.datingrecord.DatingRecordActivity
import com.im.hide.conversation.favorme.FavorMeListActivity
import com.im.hide.conversation.myfavor.MyFavorListActivity
import com.im.hide.conversation.recentvisitor.RecentVisitorListActivity
import com.im.hide.single.ui.activity.FriendsActivity
import com.im.hide.single.ui.activity.GuardRankActivity
import tv.athena.annotation.ServiceRegister
import tv.athena.core.axis.AxisCenter

/**
 * Opens the IM screens for the other parts of the app.
 */
@ServiceRegister(serviceInterface = IIMUI::class)
class IIMUIImpl : IIMUI {

    override fun getMainFragmentCls(): Class<*> = ConversationFragment::class.java

    override fun startGiftList(context: Context, uid: Long?, isFromLive: Boolean) =
        GuardRankActivity.open(context, uid ?: 0L, isFromLive)

    override fun applyChatActivityBuilder(context: Context, receiveUid: Long?) = ChatLaunchParams(context, receiveUid ?: 0L)

    override fun startFriendActivity(context: Context, page: Int) = FriendsActivity.start(context, page)

    /**
     * Gets the activity-scoped ConversationViewModel, which the provider creates on the first
     * call, so fragments of that activity that later ask the same provider share this instance;
     * the result is not kept here.
     */
    override fun startConversationViewModel(activity: Activity) {
        (activity as? FragmentActivity)?.let { ViewModelProviders.of(it).get(ConversationViewModel::class.java) }
    }

    override fun startDatingRecordActivity(context: Context) = DatingRecordActivity.start(context)

    override fun startFavorMeListActivity(context: Context) = FavorMeListActivity.start(context)

    override fun startMyFavorListActivity(context: Context) = MyFavorListActivity.start(context)

    override fun startRecentVisitorListActivity(context: Context) = RecentVisitorListActivity.start(context)

    override fun actionStartIMMainActivity(context: Context) = IMMainActivity.start(context)

    override fun showSendGiftPanel(context: Context, uid: Long) {
        val activity = context as? FragmentActivity ?: return
        // The gift dialog is attached to the activity's fragment manager, with a receiver built
        // from the uid alone; if GiftApi is not available nothing is shown.
        AxisCenter.getService(GiftApi::class.java)?.showGiftDialogIm(activity.supportFragmentManager, BaseSendUser(uid, "", "", 0))
    }
}
