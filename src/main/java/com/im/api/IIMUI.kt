/*
 * UI entry points of the IM module: the main fragment class, the gift list and gift panel,
 * chat-application launch params, and screens for friends, conversations, dating records, favours
 * and recent visitors.
 */
package com.im.api

import android.app.Activity
import android.content.Context
import androidx.annotation.IntRange
import com.im.api.launch.ChatLaunchParams

interface IIMUI {

    fun getMainFragmentCls(): Class<*>

    //发布礼物弹窗
    fun startGiftList(context: Context,uid:Long?,isFromLive:Boolean = false )

    //申请连接页面
    fun applyChatActivityBuilder(context: Context, receiveUid: Long?) : ChatLaunchParams

    /**
     * The IntRange annotation limits page to 0, 1 or 2.
     */
    fun startFriendActivity(context: Context, @IntRange(from = 0, to = 2) page: Int)

    fun startConversationViewModel(activity: Activity)

    fun startDatingRecordActivity(context: Context)

    fun startFavorMeListActivity(context: Context)

    fun startMyFavorListActivity(context: Context)

    fun startRecentVisitorListActivity(context: Context)

    fun actionStartIMMainActivity(context: Context)

    /** Opens the gift panel to send [uid] a gift. */
    fun showSendGiftPanel(context: Context, uid: Long)
}
