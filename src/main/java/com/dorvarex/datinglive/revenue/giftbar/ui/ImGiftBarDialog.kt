/*
 * Gift bar dialog for the IM page that fills in GiftBarDialog's hooks with IM icons, colors and
 * page adapter, and always uses ImSendUserView as the recipient view. Package gifts load in
 * setupListeners and the full gift list loads in setupDialogViews, both with 10008, and successes
 * feed the base class's loaded handlers. initSubViews restyles the divider, container background
 * and diamond count text once the view exists. Sends go through the view model with roomType as
 * the channel and are wrapped by ImSendGiftCallback, which only logs and forwards.
 */
package com.dorvarex.datinglive.revenue.giftbar.ui

import android.content.Context
import android.content.res.ColorStateList
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.revenue.R
import com.dorvarex.datinglive.revenue.giftbar.bean.RealSendGiftUser
import com.dorvarex.datinglive.revenue.util.GiftExtendUtil
import com.yy.mobile.framework.revenuesdk.gift.IGiftRequestCallback
import com.yy.mobile.framework.revenuesdk.gift.bean.GiftInfo
import com.yy.mobile.framework.revenuesdk.gift.callbackresult.LoadAllGiftResult
import com.yy.mobile.framework.revenuesdk.gift.callbackresult.LoadPackageGiftResult
import com.yy.mobile.framework.revenuesdk.gift.callbackresult.SendGiftResult
import tv.athena.util.common.SizeUtils

/**
 * IM页面送礼弹窗
 */
class ImGiftBarDialog : GiftBarDialog() {

    /**
     * As in GiftBarDialog2, indices outside 0 to 2 get the recommended icon.
     */
    override fun getTabIcon(index: Int): Int {
        return when (index) {
            0 -> R.drawable.im_icon_recommend_gift
            1 -> R.drawable.im_icon_love_gift
            2 -> R.drawable.im_icon_gift_bag
            else -> R.drawable.im_icon_recommend_gift
        }
    }

    override fun setupListeners() {
        // A failed load is ignored, so onPackageGiftLoaded only runs on success.
        getViewModel()?.loadPackageGift(10008, object : IGiftRequestCallback<LoadPackageGiftResult> {
            override fun onSuccess(result: LoadPackageGiftResult?) {
                onPackageGiftLoaded(result)
            }

            override fun onFail(code: Int, failReason: String?) {
            }
        })
    }

    override fun setupDialogViews() {
        getViewModel()?.loadAllGift(10008, false, object : IGiftRequestCallback<LoadAllGiftResult> {
            override fun onSuccess(result: LoadAllGiftResult?) {
                onAllGiftLoaded(result)
            }

            override fun onFail(code: Int, failReason: String?) {
            }
        })
    }

    override fun getTabTextColor(): ColorStateList? {
        return ResourcesCompat.getColorStateList(resources, R.color.im_gift_bar_tab_selector, null)
    }

    override fun getTabIndicatorColor(): Int {
        return ResourcesCompat.getColor(resources, R.color.main_orange_color, null)
    }

    /**
     * Always 43dp in pixels whatever from is, the same width GiftBarDialog2 gives for origins
     * other than a mic user.
     */
    override fun getSortIndex(from: String): Int {
        return SizeUtils.dp2px(43f)
    }

    override fun createGiftPage(): GiftPageAdapter {
        return ImGiftPageAdapter()
    }

    /**
     * Requires getSendUser() to be non-null, because !! throws otherwise.
     */
    override fun createGiftFragment(from: String): GiftSendUserView {
        return ImSendUserView().apply {
            sendUser = this@ImGiftBarDialog.getSendUser()!!
        }
    }

    /**
     * requireView() throws if the fragment's view has not been created, so this must run after the
     * layout exists. It overrides the divider color, the container background and the diamond
     * count text color.
     */
    override fun initSubViews(context: Context, view: View) {
        requireView().findViewById<View>(R.id.gif_bar_view_divider)
            .setBackgroundColor(ResourcesCompat
                .getColor(resources, R.color.wallet_gray_bg, null))
        requireView().findViewById<LinearLayout>(R.id.gif_bar_ll_container)
            .setBackgroundDrawable(context.getDrawable(R.drawable.bg_giftcomponent_im))

        val textColor = ResourcesCompat.getColor(context.resources, R.color.gift_dialog_im_black, null)
        requireView().findViewById<TextView>(R.id.gif_bar_tv_diamond_count).setTextColor(textColor)
    }

    /**
     * No sid argument is given, so the view model's default parameter applies. The channel comes
     * from roomType and the count is always 1.
     */
    override fun sendGiftRequest(giftInfo: GiftInfo, sendGiftUserInfo: RealSendGiftUser, from: String, validStickType: Boolean,
                                 callback: IGiftRequestCallback<SendGiftResult>?) {
        getViewModel()?.sendGift(
            sendGiftUserInfo =  sendGiftUserInfo,
            giftId = giftInfo.propsId,
            count = 1,
            retryCount = GiftExtendUtil.getGiftSendCount(giftInfo),
            from = from,
            callback = ImSendGiftCallback(callback),
            channel = roomType,
            isBatch = validStickType
        )
    }

    /**
     * Sends read this as their channel, while the loads above pass the literal 10008, so the two
     * values must stay equal.
     */
    override val roomType: Int get() = 10008

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Only logs and forwards to the optional caller callback; unlike SendGiftCallback, it posts no
     * RxBus event.
     */
    class ImSendGiftCallback (private val callback: IGiftRequestCallback<SendGiftResult>?) : IGiftRequestCallback<SendGiftResult> {

        override fun onSuccess(result: SendGiftResult?) {
            DatingLogger.info("GiftBarDialog", "sendGiftToUser success,result:$result")
            callback?.onSuccess(result)
        }

        override fun onFail(code: Int, failReason: String?) {
            DatingLogger.info("GiftBarDialog", "sendGiftToUser fail,code:$code,failReason:$failReason")
            callback?.onFail(code, failReason)
        }
    }

}
