/*
 * Handles the friends entry of the share dialog. It reports the click, closes the dialog, and then
 * either shares to WeChat friends through the activity or shows a not-installed toast.
 */
package com.galbeto.live

import android.app.AlertDialog
import android.view.View
import com.dorvarex.datinglive.chatroom.R
import com.dorvarex.datinglive.commonbusiness.HiidoEventReporter
import com.dorvarex.datinglive.framework.util.ToastHelper

/**
 * 分享到微信好友
 */
class WechatFriendsClickListener(
        val dialog: AlertDialog,
        val outer: ShareDialogListener
) : View.OnClickListener {

    override fun onClick(v: View?) {
        HiidoEventReporter.reportNoteN2()

        // The dialog is dismissed before the install check, so it closes on either outcome.
        dialog.dismiss()

        if (!LiveRoomActivity.isWechatInstalled(outer.activity)) {
            ToastHelper.showResText(R.string.live_share_wechat_was_not_installed)
            return
        }

        LiveRoomActivity.shareToWechatFriends(outer.activity)
    }
}
