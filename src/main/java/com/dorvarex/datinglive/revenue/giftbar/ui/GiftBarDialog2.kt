/*
 * Gift bar dialog for live rooms that fills in GiftBarDialog's hooks with live tab icons and
 * colors, a live page adapter, and a recipient view chosen by where the dialog was opened from and
 * the current room type. Package gifts load in setupListeners and the full gift list loads in
 * setupDialogViews, both through the view model with 10002. Successful loads are handed to the
 * base class's onPackageGiftLoaded and onAllGiftLoaded. Sends go through the view model with the
 * current room sid, and SendGiftCallback passes the outcome to the caller and also posts a
 * GiftLivePersonalResult on RxBus.
 */
package com.dorvarex.datinglive.revenue.giftbar.ui

import android.content.Context
import android.content.res.ColorStateList
import android.view.View
import androidx.core.content.res.ResourcesCompat
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.framework.rxbus.RxBus
import com.dorvarex.datinglive.liveroom.ILiveRoomInfoMgr
import com.dorvarex.datinglive.liveroom.RoomType
import com.dorvarex.datinglive.reven.GiftLivePersonalResult
import com.dorvarex.datinglive.revenue.R
import com.dorvarex.datinglive.revenue.giftbar.bean.RealSendGiftUser
import com.dorvarex.datinglive.revenue.util.GiftExtendUtil
import com.yy.mobile.framework.revenuesdk.gift.IGiftRequestCallback
import com.yy.mobile.framework.revenuesdk.gift.bean.GiftInfo
import com.yy.mobile.framework.revenuesdk.gift.callbackresult.LoadAllGiftResult
import com.yy.mobile.framework.revenuesdk.gift.callbackresult.LoadPackageGiftResult
import com.yy.mobile.framework.revenuesdk.gift.callbackresult.SendGiftResult
import tv.athena.core.axis.AxisCenter
import tv.athena.util.common.SizeUtils

open class GiftBarDialog2 : GiftBarDialog() {

    /**
     * Reads the current room sid from the ILiveRoomInfoMgr service found through AxisCenter and
     * yields 0 when the service or sid is absent; sendGiftRequest passes this value as sid.
     */
    private fun isFragmentAttached(): Long = AxisCenter.getService(ILiveRoomInfoMgr::class.java)?.currentRoomSid ?: 0L

    /**
     * Indices 0, 1 and 2 map to the recommended, love and bag icons, and any other index falls
     * back to the recommended icon.
     */
    override fun getTabIcon(index: Int): Int {
        return when (index) {
            0 -> R.drawable.icon_recommend_gift
            1 -> R.drawable.icon_love_gift
            2 -> R.drawable.icon_gift_bag
            else -> R.drawable.icon_recommend_gift
        }
    }

    override fun setupListeners() {
        // Load failures are dropped, so onPackageGiftLoaded runs only when the load succeeds.
        getViewModel()?.loadPackageGift(10002, object : IGiftRequestCallback<LoadPackageGiftResult> {
            override fun onSuccess(result: LoadPackageGiftResult?) {
                onPackageGiftLoaded(result)
            }

            override fun onFail(code: Int, failReason: String?) {
            }
        })
    }

    override fun setupDialogViews() {
        getViewModel()?.loadAllGift(10002, false, object : IGiftRequestCallback<LoadAllGiftResult> {
            override fun onSuccess(result: LoadAllGiftResult?) {
                onAllGiftLoaded(result)
            }

            override fun onFail(code: Int, failReason: String?) {
            }
        })
    }

    override fun createGiftPage(): GiftPageAdapter {
        return LiveGiftPageAdapter()
    }

    /**
     * The result is a pixel width from dp2px. Opened from a mic user, it is 59dp in a SEVEN_ROOM
     * and 65dp in any other room type, and every other origin gives 43dp.
     */
    override fun getSortIndex(from: String): Int {
        val exclusiveWidth = if (from == "gift_dialog_from_live_mic_user") {
            if (AxisCenter.getService(ILiveRoomInfoMgr::class.java)?.roomType?.value == RoomType.SEVEN_ROOM) {
                SizeUtils.dp2px(59f)
            } else {
                SizeUtils.dp2px(65f)
            }
        } else {
            SizeUtils.dp2px(43f)
        }

        return exclusiveWidth
    }

    /**
     * Uses the same origin and room-type checks as getSortIndex to pick the recipient view. Each
     * branch requires getSendUser() to be non-null, because !! throws otherwise.
     */
    override fun createGiftFragment(from: String): GiftSendUserView {
        return if (from == "gift_dialog_from_live_mic_user") {
            if (AxisCenter.getService(ILiveRoomInfoMgr::class.java)?.roomType?.value == RoomType.SEVEN_ROOM) {
                GiftBarSevenUserFragment().apply {
                    sendUser = this@GiftBarDialog2.getSendUser()!!
                }
            } else {
                GiftBarAllMicUserFragment().apply {
                    sendUser = this@GiftBarDialog2.getSendUser()!!
                }
            }
        } else {
            GiftBarNormalUserFragment().apply {
                sendUser = this@GiftBarDialog2.getSendUser()!!
            }
        }
    }

    override fun initSubViews(context: Context, view: View) {

    }

    override fun getTabTextColor(): ColorStateList? {
        return ResourcesCompat.getColorStateList(resources, R.color.gift_bar_tab_selector, null)
    }

    override fun getTabIndicatorColor(): Int {
        return ResourcesCompat.getColor(resources, R.color.love_account_amount_color, null)
    }

    /**
     * The count is always 1 and the retry count comes from GiftExtendUtil. validStickType becomes
     * isBatch, and the caller's callback is wrapped so the result is also broadcast.
     */
    override fun sendGiftRequest(giftInfo: GiftInfo, sendGiftUserInfo: RealSendGiftUser, from: String, validStickType: Boolean,
                                 callback: IGiftRequestCallback<SendGiftResult>?) {
        getViewModel()?.sendGift(
            sendGiftUserInfo = sendGiftUserInfo,
            giftId = giftInfo.propsId,
            count = 1,
            retryCount = GiftExtendUtil.getGiftSendCount(giftInfo),
            sid = isFragmentAttached(),
            from = from,
            callback = SendGiftCallback(callback, giftInfo),
            channel = 10002,
            isBatch = validStickType
        )
    }

    /**
     * Matches the 10002 used as the channel for loading and sending gifts in this dialog.
     */
    override val roomType: Int get() = 10002

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Wraps an optional caller callback. On either outcome it logs, forwards to the caller first,
     * and then posts GiftLivePersonalResult with the gift info, adding the code and reason on
     * failure.
     */
    class SendGiftCallback (private val callback: IGiftRequestCallback<SendGiftResult>?, private val info: GiftInfo) : IGiftRequestCallback<SendGiftResult> {

        override fun onSuccess(result: SendGiftResult?) {
            DatingLogger.info("GiftBarDialog", "sendGiftToUser success,result:$result")
            callback?.onSuccess(result)
            RxBus.getDefault().post(GiftLivePersonalResult(true, info))
        }

        override fun onFail(code: Int, failReason: String?) {
            DatingLogger.info("GiftBarDialog", "sendGiftToUser fail,code:$code,failReason:$failReason")
            callback?.onFail(code, failReason)
            RxBus.getDefault().post(GiftLivePersonalResult(false, info, code, failReason))
        }
    }

}
