package com.galbeto.live

import android.view.View
import android.view.ViewGroup
import com.dorvarex.datinglive.chatroom.R
import com.dorvarex.datinglive.commonbusiness.HiidoEventReporter
import com.dorvarex.datinglive.framework.util.DialogCommentUtils

/**
 * 点击分享，弹出微信分享对话框
 */
class ShareDialogListener(val activity: LiveRoomActivity) : View.OnClickListener {

    override fun onClick(v: View?) {

        // The room type is reported one-based: ordinal 0 gives 1, and an unknown type also gives
        // 1.
        val roomType = (activity.roomType()?.ordinal ?: 0) + 1
        val liveViewModel = activity.liveViewModel()
        val roomInfo = liveViewModel?.getChannelInfo()
        val channelId = roomInfo?.sid
        // Reports channel 0 when the view model or its sid is missing.
        val eventCh: Long = if (liveViewModel != null && channelId != null) {
            channelId
        } else {
            0
        }
        HiidoEventReporter.reportIntLongI(roomType, eventCh)

        HiidoEventReporter.reportNoteK2()

        // Reports two notes around dialog creation, then opens the WeChat share bottom dialog.
        val dialog =
            DialogCommentUtils.createBottomDialog(activity, R.layout.liveroom_wechat_share_dialog_layout)

        HiidoEventReporter.reportNoteM2()

        // Sets full width after creation, so the dialog spans the screen while its height wraps
        // the content.
        dialog.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        // Both listeners get this listener so they can reach the activity and dismiss the dialog.
        dialog.findViewById<View>(R.id.share_wechat_friends_group).
                setOnClickListener(WechatFriendsClickListener(dialog, this))
        dialog.findViewById<View>(R.id.share_wechat_moments_group)
                .setOnClickListener(WechatMomentsClickListener(dialog, this))
    }
}
