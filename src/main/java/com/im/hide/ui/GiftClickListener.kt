/*
 * Handles taps on the chat screen's gift control. Sending is blocked while the viewModel's robot
 * flag is unknown or true. Otherwise the viewModel's sendGift supplies a user, and the GiftApi
 * rose banner is opened for that user. After that call, the activity's second top bar is hidden on
 * success and shown again on failure. A successful send also moves the friend status from NONE to
 * APPLYING.
 */
package com.im.hide.ui

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.dorvarex.datinglive.commonbusiness.HiidoEventReporter
import com.dorvarex.datinglive.framework.util.ToastHelper
import com.dorvarex.datinglive.reven.BaseSendUser
import com.dorvarex.datinglive.reven.GiftApi
import com.im.hide.R
import com.im.hide.model.FriendStatus
import com.yy.mobile.framework.revenuesdk.gift.IGiftRequestCallback
import com.yy.mobile.framework.revenuesdk.gift.callbackresult.SendGiftResult
import tv.athena.core.axis.AxisCenter

internal class GiftClickListener(private val activity: ChatActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        val isRobot = activity.viewModel.robot
        // A null robot flag is treated as missing data, so the no-network toast is shown and
        // nothing is sent.
        if (isRobot == null) {
            ToastHelper.showResText(R.string.no_network_try_later)
            return
        }
        if (isRobot) {
            ToastHelper.showResText(R.string.im_send_robot_gift_tip)
            return
        }
        activity.viewModel.sendGift {
            // The user passed to the lambda supplies uid, nickName, avatar and sex for the
            // BaseSendUser; if AxisCenter returns no GiftApi, nothing happens.
            AxisCenter.getService(GiftApi::class.java)?.let { api ->
                api.sendRoseAddFriendIMBanner(activity.supportFragmentManager, BaseSendUser(it.uid, it.nickName, it.avatar, it.sex, false), object : IGiftRequestCallback<SendGiftResult> {
                    override fun onSuccess(responseData: SendGiftResult?) {
                        activity.findViewById<ConstraintLayout>(R.id.im_message_list_second_top_bar).visibility = View.GONE
                        activity.viewModel.friendStatusLiveData.value?.let {
                            // Only NONE is advanced; any other status, or a null LiveData value,
                            // is left as it is.
                            if (it == FriendStatus.NONE) {
                                activity.viewModel.friendStatusLiveData.value = FriendStatus.APPLYING
                            }
                        }
                        HiidoEventReporter.reportUserNoteZ()
                    }

                    override fun onFail(resultCode: Int, failReason: String?) {
                        activity.findViewById<ConstraintLayout>(R.id.im_message_list_second_top_bar).visibility = View.VISIBLE
                    }

                })
            }
        }

    }
}
