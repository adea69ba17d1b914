/*
 * Implements the gift service: one lazily created GiftPanelViewModel backs gift lookups, every
 * gift dialog and every send made through this instance. Broadcast events go to a stream-light
 * path when the channel is 10008 and to an SVGA live path otherwise. Each path plays a fragment
 * overlay and a container animation, reusing existing ones where it finds them. Sending runs a
 * network check, a self-target check and a local balance check in that order, then hands off to
 * the view model. The view model's result is delivered through SendGiftCallbackWrapper, which also
 * refreshes the balance or offers a recharge.
 */
package com.dorvarex.datinglive.revenue.giftbar

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.dorvarex.datinglive.framework.AppPreferences
import com.dorvarex.datinglive.framework.common.BasicConfig
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.framework.util.ToastHelper
import com.dorvarex.datinglive.reven.BaseSendUser
import com.dorvarex.datinglive.reven.GiftApi
import com.dorvarex.datinglive.reven.GoodImpressionGiftInfo
import com.dorvarex.datinglive.reven.SendRoseFromSourceList as SendGiftFromSourceList
import com.dorvarex.datinglive.reven.SendGiftInfo
import com.dorvarex.datinglive.reven.WalletApi
import com.dorvarex.datinglive.revenue.R
import com.dorvarex.datinglive.revenue.giftbar.bean.RealSendGiftUser
import com.dorvarex.datinglive.revenue.giftbar.bean.GiftSendUserConverter.fillFromLiveRoom
import com.dorvarex.datinglive.revenue.giftbar.bean.GiftSendUserConverter.fromBaseSendUser
import com.dorvarex.datinglive.revenue.giftbar.ui.GiftBarDialog2
import com.dorvarex.datinglive.revenue.giftbar.ui.ImGiftBarDialog
import com.dorvarex.datinglive.revenue.giftbar.viewmodel.GiftPanelViewModel
import com.dorvarex.datinglive.revenue.streamlight.bomb.StreamLightFragment
import com.dorvarex.datinglive.revenue.streamlight.bomb.StreamLightGiftFragment
import com.dorvarex.datinglive.revenue.svgagift.view.PrimaryLoveGiftPresenter as SVGAGiftImView
import com.dorvarex.datinglive.revenue.svgagift.view.SecondaryLoveGiftPresenter as SVGAGiftLiveView
import com.dorvarex.datinglive.revenue.util.GiftExtendUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.opensource.svgaplayer.SVGAImageView
import com.yy.mobile.framework.revenuesdk.gift.IGiftRequestCallback
import com.yy.mobile.framework.revenuesdk.gift.bean.GiftBroInfo
import com.yy.mobile.framework.revenuesdk.gift.bean.GiftInfo
import com.yy.mobile.framework.revenuesdk.gift.callbackresult.SendGiftResult
import java.lang.reflect.Type
import org.json.JSONObject
import tv.athena.annotation.ServiceRegister
import tv.athena.auth.api.AuthModelHolder
import tv.athena.core.axis.AxisCenter
import tv.athena.revenue.api.event.GiftBroadcastEvent
import tv.athena.util.NetworkUtil

/**
 * [GiftApi] implementation: gift dialogs, gift animations and gift sending.
 */
@ServiceRegister(serviceInterface = GiftApi::class)
class GiftApiImpl : GiftApi{

    /**
     * Null until ensureViewModel first runs. After that the same instance serves every lookup,
     * dialog and send, so all dialogs share its loaded gift data.
     */
    private var viewModel: GiftPanelViewModel? = null

    /**
     * ensureViewModel must run first because viewModel starts null and the safe call would
     * otherwise do nothing. loadGiftChannels fills the data that getGiftIcon, getGiftInfo and
     * sendGiftToUser later read.
     */
    override fun preLoadAllGift() {
        ensureViewModel()
        viewModel?.loadGiftChannels()
    }

    override fun getGiftSendCount(giftInfo: GiftInfo): Int = GiftExtendUtil.getGiftSendCount(giftInfo)

    override fun getStickerId(giftBroInfo: GiftBroInfo): Int = GiftExtendUtil.getStickerId(giftBroInfo)

    /**
     * Returns whatever the view model's lookup gives, which can be null when the id is not in its
     * loaded data.
     */
    override fun getGiftIcon(giftId: Int): String? {
        ensureViewModel()
        return viewModel?.getGiftIconUrl(giftId)
    }

    override fun getGiftInfo(giftId: Int): GiftInfo? {
        ensureViewModel()
        return viewModel?.findGiftInfo(giftId)
    }

    override fun getGiftSenderAvatar(expandJson: String): String = GiftExtendUtil.parseSenderAvatar(expandJson)

    /**
     * Only props id 320004 is conditional. For it, a count of 19 gives false and 20 gives true.
     * Every other props id returns true.
     */
    override fun isGiftInvokeAddFriend(giftBroInfo: GiftBroInfo): Boolean = if (giftBroInfo.propsId == 320004) {
        giftBroInfo.count >= 20
    } else {
        true
    }

    /**
     * Parses expend as JSON and reads "from", with "" when the key is absent. The result is true
     * only when that value is in SendGiftFromSourceList.sources. A non-JSON expend makes the
     * JSONObject constructor throw, and nothing here catches it.
     */
    override fun isNeedShowGiftImAnim(giftBroInfo: GiftBroInfo): Boolean = SendGiftFromSourceList.sources.contains(JSONObject(giftBroInfo.expend).optString("from", ""))

    override fun isGiftEndBraodInfo(giftBroInfo: GiftBroInfo): Boolean = giftBroInfo.giftComboInfo.isFinishCombo

    /**
     * The result always has all four slots non-null. An empty or unparseable stored JSON yields an
     * object built wholly from the default gift. A parsed object gets the default only in the
     * slots it left null.
     */
    override fun getGoodImpressionGiftInfo(): GoodImpressionGiftInfo {
        val json = AppPreferences.getInstance().getString(
                "video_love_for_good_impression_gift_json", ""
        )
        val type: Type = object : TypeToken<GoodImpressionGiftInfo>(){}.type
        var goodImpressionGiftInfo: GoodImpressionGiftInfo? = null
        if (!TextUtils.isEmpty(json)) {
            try {
                // A parse failure is only logged and leaves goodImpressionGiftInfo null, so the
                // full fallback below applies.
                goodImpressionGiftInfo = Gson().fromJson<Any>(json, type) as GoodImpressionGiftInfo
            } catch (e: Exception) {
                DatingLogger.error(TAG, "getGoodImpressionGiftInfo json convert exception json = $json,e = $e")
            }
        }

        // One SendGiftInfo instance is shared. Every slot filled from the default refers to this
        // same object.
        val defaultPrimaryLoveGiftInfo = SendGiftInfo(320001, 1, 6)
        var resultGiftInfo: GoodImpressionGiftInfo =
            goodImpressionGiftInfo ?: GoodImpressionGiftInfo(defaultPrimaryLoveGiftInfo, defaultPrimaryLoveGiftInfo, defaultPrimaryLoveGiftInfo, defaultPrimaryLoveGiftInfo)
        // Gson can leave fields null when the JSON omits them, even if Kotlin declares them
        // otherwise, so each slot is checked on its own.
        if (resultGiftInfo.privateRoomMaleGuestGift == null) {
            resultGiftInfo.privateRoomMaleGuestGift = defaultPrimaryLoveGiftInfo
        }
        if (resultGiftInfo.publicRoomAudienceGift1 == null) {
            resultGiftInfo.publicRoomAudienceGift1 = defaultPrimaryLoveGiftInfo
        }
        if (resultGiftInfo.publicRoomAudienceGift2 == null) {
            resultGiftInfo.publicRoomAudienceGift2 = defaultPrimaryLoveGiftInfo
        }
        if (resultGiftInfo.publicRoomMaleGuestGift == null) {
            resultGiftInfo.publicRoomMaleGuestGift = defaultPrimaryLoveGiftInfo
        }
        return resultGiftInfo
    }

    /**
     * ensureViewModel runs first so the non-null assertion below finds an instance. The actual
     * parsing is delegated to GiftExtendUtil with that view model.
     */
    override fun convertGiftMsgToGiftBroadcast(gift: String): GiftBroadcastEvent {
        ensureViewModel()
        DatingLogger.debug(TAG,"convertGiftMsgToGiftBroadcast gift = $gift")
        return GiftExtendUtil.parseGiftEvent(gift, viewModel!!)
    }

    /**
     * useChannel 10008 picks the stream-light path. Any other value, for example 10002, picks the
     * SVGA live path.
     */
    override fun showGiftAnim(
        activity: FragmentActivity,
        giftIndex: Int,
        containerId: Int,
        event: GiftBroadcastEvent,
        useChannel: Int
    ) {
        if (useChannel == 10008) {
            showStreamLightGift(activity, giftIndex, containerId, event)
        } else {
            showSvgaLiveGift(activity, giftIndex, containerId, event)
        }
    }

    private fun showStreamLightGift(
        activity: FragmentActivity,
        giftIndex: Int,
        containerId: Int,
        event: GiftBroadcastEvent
    ) {
        // A fragment found by tag is reused only while it is added and not detached, and then just
        // receives the event. Otherwise a new fragment is created and shown, even if a stale one
        // with the same tag still exists.
        val lightFragment =
            activity.supportFragmentManager.findFragmentByTag(StreamLightFragment.getLogTag())
        if (lightFragment is StreamLightFragment && lightFragment.isAdded && !lightFragment.isDetached) {
            lightFragment.viewModel?.onGiftBroadcast(event)
        } else {
            StreamLightFragment().showStreamLight(giftIndex, activity, event)
        }
        // The lambda below assigns this captured var. Kotlin cannot smart-cast a captured var,
        // which is why it is copied to a val before the null check.
        var presenter: SVGAGiftImView? = null
        // The presenter is only found when the container's first child is an SVGAImageView whose
        // tag holds an SVGAGiftImView. An empty container, a different first child or a different
        // tag type all leave presenter null, so a new gift view is shown.
        activity.findViewById<View>(containerId)?.let { view ->
            if (view is ViewGroup && view.childCount >= 1) {
                val providerView = view.getChildAt(0)
                if (providerView is SVGAImageView) {
                    val tag = providerView.tag
                    if (tag is SVGAGiftImView) {
                        presenter = tag
                    }
                }
            }
        }
        // An existing gift view in the container takes the event; otherwise a new one is shown
        val found = presenter
        if (found != null) {
            found.getViewModel()?.onGiftBroadcast(event)
        } else {
            SVGAGiftImView().showGift(containerId, activity, event)
        }
    }

    /**
     * Same flow as showStreamLightGift, with StreamLightGiftFragment for the overlay and
     * SVGAGiftLiveView presenters for the container.
     */
    private fun showSvgaLiveGift(
        activity: FragmentActivity,
        giftIndex: Int,
        containerId: Int,
        event: GiftBroadcastEvent
    ) {
        val lightFragment =
            activity.supportFragmentManager.findFragmentByTag(StreamLightGiftFragment.getLogTag())
        if (lightFragment is StreamLightGiftFragment && lightFragment.isAdded && !lightFragment.isDetached) {
            lightFragment.viewModel?.onGiftBroadcast(event)
        } else {
            StreamLightGiftFragment().showStreamLight(giftIndex, activity, event)
        }
        var presenter: SVGAGiftLiveView? = null
        activity.findViewById<View>(containerId)?.let { view ->
            if (view is ViewGroup && view.childCount >= 1) {
                val providerView = view.getChildAt(0)
                if (providerView is SVGAImageView) {
                    val tag = providerView.tag
                    if (tag is SVGAGiftLiveView) {
                        presenter = tag
                    }
                }
            }
        }
        // An existing gift view in the container takes the event; otherwise a new one is shown
        val found = presenter
        if (found != null) {
            found.getViewModel()?.onGiftBroadcast(event)
        } else {
            SVGAGiftLiveView().showGift(containerId, activity, event)
        }
    }

    /**
     * Each call builds a fresh dialog bound to the shared view model. The from string identifies
     * the entry point. The IM, group-avatar and grab-guard entries use ImGiftBarDialog, while the
     * live entries use GiftBarDialog2.
     */
    override fun showGiftDialogIm(
        fragmentManager: FragmentManager,
        sendGiftUserInfo: BaseSendUser
    ) {
        ensureViewModel()
        ImGiftBarDialog().also { it.bindViewModel(viewModel!!) }
            .showGiftDialog(
                sendGiftUserInfo,
                "gift_dialog_from_im",
                fragmentManager
            )
    }

    override fun showGiftDialogGroupAvatar(
        fragmentManager: FragmentManager,
        sendGiftUserInfo: BaseSendUser
    ) {
        ensureViewModel()
        ImGiftBarDialog().also { it.bindViewModel(viewModel!!) }
            .showGiftDialog(
                sendGiftUserInfo,
                "gift_dialog_from_group_avatar",
                fragmentManager
            )
    }

    override fun showGiftDialogLivePersonalPage(
        fragmentManager: FragmentManager,
        sendGiftUserInfo: BaseSendUser
    ) {
        ensureViewModel()
        GiftBarDialog2().also { it.bindViewModel(viewModel!!) }
            .showGiftDialog(
                sendGiftUserInfo,
                "gift_dialog_from_video_love_personal_info_page",
                fragmentManager
            )
    }

    override fun showGiftDialogLive(
        fragmentManager: FragmentManager,
        sendGiftUserInfo: BaseSendUser
    ) {
        ensureViewModel()
        GiftBarDialog2().also { it.bindViewModel(viewModel!!) }
            .showGiftDialog(
                sendGiftUserInfo,
                "gift_dialog_from_video_love",
                fragmentManager
            )
    }

    override fun showGiftDialogInPersonInfoDialog(
        fragmentManager: FragmentManager,
        sendGiftUserInfo: BaseSendUser
    ) {
        ensureViewModel()
        GiftBarDialog2().also { it.bindViewModel(viewModel!!) }
            .showGiftDialog(
                sendGiftUserInfo,
                "gift_dialog_from_video_love_personal_info_dialog",
                fragmentManager
            )
    }

    /**
     * This is the only dialog entry that forwards an index to showGiftDialog.
     */
    override fun showOnMicUserGiftDialog(
        fragmentManager: FragmentManager,
        sendGiftInfo: BaseSendUser,
        index: Int
    ) {
        ensureViewModel()
        GiftBarDialog2().also { it.bindViewModel(viewModel!!) }
            .showGiftDialog(
                sendGiftInfo,
                "gift_dialog_from_live_mic_user",
                fragmentManager,
                index
            )
    }

    override fun showGiftDialogGrabGuard(
        fragmentManager: FragmentManager,
        sendGiftUserInfo: BaseSendUser
    ) {
        ensureViewModel()
        ImGiftBarDialog().also { it.bindViewModel(viewModel!!) }
            .showGiftDialog(
                sendGiftUserInfo,
                "gift_dialog_from_grab_guard",
                fragmentManager
            )
    }

    /**
     * Passes the same from string as showGiftDialogGrabGuard but uses GiftBarDialog2, so the from
     * value alone does not tell the two apart.
     */
    override fun showGiftDialogGrabGuardInLive(
        fragmentManager: FragmentManager,
        sendGiftUserInfo: BaseSendUser
    ) {
        ensureViewModel()
        GiftBarDialog2().also { it.bindViewModel(viewModel!!) }
            .showGiftDialog(
                sendGiftUserInfo,
                "gift_dialog_from_grab_guard",
                fragmentManager
            )
    }

    /**
     * Sends gift 320004 with the stored count, which defaults to 20. Combo is 1, sid is 0 and the
     * channel is 10008. Because the channel is not 10002, buildSendUser adds no live-room data.
     * The default of 20 matches the threshold checked in isGiftInvokeAddFriend.
     */
    override fun sendRoseAddFriendPersonalInfo(
        fragmentManager: FragmentManager,
        sendGiftUserInfo: BaseSendUser,
        callback: IGiftRequestCallback<SendGiftResult>?
    ) {
        sendGiftToUser(
            fragmentManager,
            sendGiftUserInfo,
            320004,
            AppPreferences.getInstance()
                .getInt("gift_add_friend_rose_count", 20),
            1,
            0,
            "send_rose_from_add_friend_personal_info",
            "",
            callback,
            10008
        )
    }

    /**
     * Identical to sendRoseAddFriendPersonalInfo except for the from string.
     */
    override fun sendRoseAddFriendIMBanner(
        fragmentManager: FragmentManager,
        sendGiftUserInfo: BaseSendUser,
        callback: IGiftRequestCallback<SendGiftResult>?
    ) {
        sendGiftToUser(
            fragmentManager,
            sendGiftUserInfo,
            320004,
            AppPreferences.getInstance()
                .getInt("gift_add_friend_rose_count", 20),
            1,
            0,
            "send_rose_from_add_friend_im_banner",
            "",
            callback,
            10008
            )
    }

    /**
     * Forwards the caller's gift, counts and sid on channel 10002. The three good-impression
     * senders differ only in their from string.
     */
    override fun sendGiftInLiveForGoodImpressionByPublicAudience(
        fragmentManager: FragmentManager,
        sendGiftUserInfo: BaseSendUser,
        giftId: Int,
        sendCount: Int,
        comboCount: Int,
        sid: Long,
        callback: IGiftRequestCallback<SendGiftResult>?
    ) {
        sendGiftToUser(
            fragmentManager,
            sendGiftUserInfo,
            giftId,
            sendCount,
            comboCount,
            sid,
            "send_gift_from_video_love_good_impression_public_audience",
            "",
            callback,
            10002
        )
    }

    override fun sendGiftInLiveForGoodImpressionByPublicMaleGuest(
        fragmentManager: FragmentManager,
        sendGiftUserInfo: BaseSendUser,
        giftId: Int,
        sendCount: Int,
        comboCount: Int,
        sid: Long,
        callback: IGiftRequestCallback<SendGiftResult>?
    ) {
        sendGiftToUser(
            fragmentManager,
            sendGiftUserInfo,
            giftId,
            sendCount,
            comboCount,
            sid,
            "send_gift_from_video_love_good_impression_public_male_guest",
            "",
            callback,
            10002
        )
    }

    override fun sendGiftInLiveForGoodImpressionByPrivateMaleGuest(
        fragmentManager: FragmentManager,
        sendGiftUserInfo: BaseSendUser,
        giftId: Int,
        sendCount: Int,
        comboCount: Int,
        sid: Long,
        callback: IGiftRequestCallback<SendGiftResult>?
    ) {
        sendGiftToUser(
            fragmentManager,
            sendGiftUserInfo,
            giftId,
            sendCount,
            comboCount,
            sid,
            "send_gift_from_video_love_good_impression_private_male_guest",
            "",
            callback,
            10002
        )
    }

    /**
     * Sends exactly one 320004 gift: count 1, combo 1, on channel 10002. With sid >= 0,
     * buildSendUser fills live-room data.
     */
    override fun sendSingleRoseInLive(
        fragmentManager: FragmentManager,
        sendGiftUserInfo: BaseSendUser,
        sid: Long,
        callback: IGiftRequestCallback<SendGiftResult>?
    ) {
        sendGiftToUser(
            fragmentManager,
            sendGiftUserInfo,
            320004,
            1,
            1,
            sid,
            "send_rose_from_video_love_single_rose",
            "",
            callback,
            10002
        )
    }

    /**
     * Without a network it only shows a toast, and callback is not invoked. Sending to one's own
     * uid shows a toast and calls onFail(-100). A failed balance check shows a toast, calls
     * onFail(-3), opens the recharge dialog and returns before anything is sent.
     */
    override fun sendGiftToUser(
        fragmentManager: FragmentManager,
        sendGiftUserInfo: BaseSendUser,
        giftId: Int,
        sendCount: Int,
        comboCount: Int,
        sid: Long,
        from: String,
        expand: String,
        callback: IGiftRequestCallback<SendGiftResult>?,
        useChannel: Int
    ) {
        if (NetworkUtil.isNetworkAvailable(BasicConfig.mContext)) {
            if (sendGiftUserInfo.toUid == AuthModelHolder.getUid()) {
                ToastHelper.showResText(R.string.send_gift_error_cannot_to_self)
                callback?.onFail(-100,"can not send gift to self,toUid = ${sendGiftUserInfo.toUid},selfUid = ${AuthModelHolder.getUid()}")
            } else {
                ensureViewModel()
                val giftInfo = viewModel?.findGiftInfo(giftId)
                // When the gift is not in the view model's data, the balance check is skipped.
                // totalSendGiftRose stays 0, the send still proceeds, and the wrapper's amount is
                // 0.
                var totalSendGiftRose = 0
                if (giftInfo != null) {
                    // Cost uses only the first pricing entry: currencyAmount × sendCount ×
                    // comboCount, converted with toInt(). For example, 1 × 20 × 1 gives 20.
                    totalSendGiftRose = (
                            giftInfo.pricingList[0].currencyAmount *
                                    sendCount * comboCount
                            ).toInt()
                    // Blocks only when WalletApi is registered and reports the balance as not
                    // enough. A missing service or a null answer lets the send go ahead.
                    if (AxisCenter.getService(WalletApi::class.java)?.isRoseEnough(totalSendGiftRose)?.not() == true) {
                        ToastHelper.showResText(R.string.send_gift_error_blance_not_enough)
                        DatingLogger.debug(
                            TAG,
                            "sendGiftToUser1 fail 余额不足,amount = ${totalSendGiftRose},sendCount = $sendCount,comboCount = $comboCount"
                        )
                        callback?.onFail(-3,"can not send gift to self,toUid = ${sendGiftUserInfo.toUid},selfUid = ${AuthModelHolder.getUid()}")
                        AxisCenter.getService(WalletApi::class.java)?.showRoseChargeDialog(fragmentManager, useChannel, totalSendGiftRose.toLong())
                        return
                    }
                }
                // On this path the wrapper, not this method, reports the outcome to callback and
                // runs the follow-up balance refresh or recharge prompt.
                viewModel?.sendGift(
                    buildSendUser(sendGiftUserInfo, sid, useChannel),
                    giftId,
                    sendCount,
                    comboCount,
                    sid,
                    from,
                    expand,
                    SendGiftCallbackWrapper(callback, fragmentManager, useChannel, totalSendGiftRose),
                    useChannel
                )
            }
        } else {
            ToastHelper.showText(BasicConfig.mContext.getString(R.string.network_error))
        }
    }

    /**
     * Converts BaseSendUser and adds live-room data only when sid >= 0 and the channel is 10002.
     * For example, sid -1, or channel 10008 with sid 0, leaves it unfilled.
     */
    private fun buildSendUser(sendGiftUserInfo: BaseSendUser, sid: Long, useChannel: Int): RealSendGiftUser {
        val realSendGiftUser = fromBaseSendUser(sendGiftUserInfo)
        if (sid >= 0L && useChannel == 10002) {
            fillFromLiveRoom(realSendGiftUser)
        }
        return realSendGiftUser
    }

    /**
     * Creates the view model only on the first call. Later calls keep the existing instance and
     * its loaded data.
     */
    private fun ensureViewModel() {
        if (viewModel == null) {
            viewModel = GiftPanelViewModel()
        }
    }

    /**
     * Forwards each result to the caller's callback first, which may be null, and then runs side
     * effects. Success asks WalletApi to refresh the balance. Failure shows a toast built from the
     * code, and code -3 also opens the recharge dialog. amount is the cost computed before
     * sending, so it is 0 when the gift was not found.
     */
    class SendGiftCallbackWrapper(
        val callback: IGiftRequestCallback<SendGiftResult>?,
        val fragmentManager: FragmentManager,
        val useChannel: Int,
        val amount: Int,
    ) : IGiftRequestCallback<SendGiftResult> {
        override fun onSuccess(result: SendGiftResult?) {
            callback?.onSuccess(result)
            AxisCenter.getService(WalletApi::class.java)?.updateRoseBalanceConsume()
        }

        override fun onFail(code: Int, failReason: String?) {
            callback?.onFail(code, failReason)
            // The toast appears for every failure code, in addition to whatever the caller's
            // onFail does.
            ToastHelper.showText(GiftExtendUtil.getErrorMessage(code))
            // -3: balance not enough, offer recharge
            if (code == -3) {
                AxisCenter.getService(WalletApi::class.java)?.showRoseChargeDialog(fragmentManager, useChannel, amount.toLong())
            }
        }
    }
    companion object {
        /**
         * Log tag for this class, taken from its simple class name.
         */
        private val TAG = GiftApiImpl::class.java.simpleName
    }
}
