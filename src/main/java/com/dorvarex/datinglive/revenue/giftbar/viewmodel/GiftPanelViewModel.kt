/*
 * Wraps the revenue gift service for a gift panel. It looks up the service once at construction,
 * then loads gift lists for two channels, loads package gifts, finds gift info and sends gifts.
 * Each call goes to the service when one was found and does nothing when it is null. Results come
 * back through IGiftRequestCallback wrappers that log them and pass them on to an optional caller
 * callback. Sending can repeat itself on the main thread at one-second intervals. The repeats use
 * a lazily created Handler and a lazily built array of failure codes that stop them.
 */
package com.dorvarex.datinglive.revenue.giftbar.viewmodel

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.ViewModel
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.revenue.giftbar.bean.RealSendGiftUser
import com.dorvarex.datinglive.revenue.util.GiftParamFactory
import com.yy.mobile.framework.revenuesdk.gift.IGiftRequestCallback
import com.yy.mobile.framework.revenuesdk.gift.IGiftService
import com.yy.mobile.framework.revenuesdk.gift.bean.GiftInfo
import com.yy.mobile.framework.revenuesdk.gift.callbackresult.LoadAllGiftResult
import com.yy.mobile.framework.revenuesdk.gift.callbackresult.LoadPackageGiftResult
import com.yy.mobile.framework.revenuesdk.gift.callbackresult.SendGiftResult
import tv.athena.core.axis.AxisCenter
import tv.athena.revenue.api.IRevenueService

/**
 * <p>功能说明：负责 请求礼物、赠送礼物等操作</p>
 *
 */
class GiftPanelViewModel : ViewModel() {
    companion object {
        private val TAG: String = GiftPanelViewModel::class.java.simpleName

    }

    /**
     * Created on first use by obtainMainHandler and then reused, so all repeated sends post to the
     * same main-looper Handler.
     */
    private var mainHandler: Handler? = null

    /**
     * Filled on first use by obtainIgnoredFailCodes. A failure with one of these codes ends the
     * repeat chain.
     */
    private var ignoredFailCodes: Array<Int>? = null

    private fun obtainMainHandler(): Handler {
        return mainHandler ?: Handler(Looper.getMainLooper()).also {
            mainHandler = it
        }
    }

    private fun obtainIgnoredFailCodes(): Array<Int> {
        return ignoredFailCodes ?: arrayOf(-1, -2, -3, -4, -66).also {
            ignoredFailCodes = it
        }
    }

    private var giftService: IGiftService? = null

    init {
        // Resolved only once. If the revenue service or its getRevenue(32) result is missing,
        // giftService stays null and no later method reaches the service.
        giftService = AxisCenter.getService(IRevenueService::class.java)?.getRevenue(32)?.giftService
    }

    /** 初始化礼物通道 */
    fun loadGiftChannels() {
        // Both channels are loaded with forceLoad true and a callback that only logs, so no caller
        // is told the result.
        loadAllGiftByChannel(10002)
        loadAllGiftByChannel(10008)
        // Channel 10002 becomes the current channel once both loads have been requested.
        giftService?.setCurrentUsedChannel(
            10002) //预先提供礼物可选通道
    }

    private fun loadAllGiftByChannel(channel: Int) {
        giftService?.loadAllGift(
            GiftParamFactory.createLoadAllGiftParam(0L, channel),
            LoadAllGiftCallback(),
            true
        )
    }

    /** 加载礼物列表，并允许上层监听回调结果 */
    fun loadAllGift(
        channel: Int,
        forceLoad: Boolean,
        callback: IGiftRequestCallback<LoadAllGiftResult>?
    ) {
        // Unlike loadGiftChannels, here the caller decides forceLoad and receives the result
        // through the forwarding wrapper. With a null callback, the result is still logged.
        giftService?.loadAllGift(
            GiftParamFactory.createLoadAllGiftParam(0L, channel),
            LoadAllGiftForwardCallback(callback),
            forceLoad
        )
    }

    /** 加载背包礼物 */
    fun loadPackageGift(
        channel: Int,
        callback: IGiftRequestCallback<LoadPackageGiftResult>?
    ) {
        giftService?.loadPackageGift(
            GiftParamFactory.createLoadPackageGiftParam(0L, channel),
            LoadPackageGiftForwardCallback(callback)
        )
    }

    /** @param giftId 礼物id */
    fun findGiftInfo(giftId: Int): GiftInfo? {
        // Channel 10002 is tried first, and 10008 is searched only when that lookup returns null.
        // A gift id present in both channels therefore resolves to the 10002 entry.
        return findGiftInfoByChannel(giftId, 10002)
            ?: findGiftInfoByChannel(giftId, 10008)
    }

    private fun findGiftInfoByChannel(giftId: Int, channel: Int): GiftInfo? {
        return giftService?.findGiftById(giftId, channel)
    }

    fun getGiftIconUrl(giftId: Int): String {
        val giftInfo = findGiftInfo(giftId)
        // With no gift info, an empty string is returned instead of a URL. Otherwise the icon
        // address is urlPrefix followed directly by staticIcon, with no separator added.
        if (giftInfo == null) {
            return ""
        } else {
            return "${giftInfo.urlPrefix}${giftInfo.staticIcon}"
        }
    }

    /**
     * 发送礼物；retryCount 大于 1 时，1 秒后以 retryCount - 1 再次发送，
     * 失败码属于 ignoredFailCodes 时不再发送
     */
    fun sendGift(
        sendGiftUserInfo: RealSendGiftUser, giftId: Int,
        count: Int = 1, retryCount: Int = 1, sid: Long = 0L,
        from: String = "gift_dialog_from_im", expand: String = "",
        callback: IGiftRequestCallback<SendGiftResult>? = null,
        channel: Int,
        isBatch: Boolean = true
    ) {
        // Each call sends once, and the callback below chains any further sends. For example,
        // retryCount 3 with every send succeeding gives three sends about one second apart, each
        // reported to callback. A failure with an ignored code such as -66 is reported and then
        // stops the chain.
        giftService?.sendGiftToUser(
            GiftParamFactory.createSendGiftParam(
                sendGiftUserInfo,
                giftId,
                count,
                sid,
                from,
                isBatch,
                channel,
                expand
            ),
            object : IGiftRequestCallback<SendGiftResult> {
                override fun onSuccess(response: SendGiftResult?) {
                    DatingLogger.debug(TAG, "sendGiftToUser onSuccess result = $response")
                    callback?.onSuccess(response)
                    // The send is repeated after success as well as after failure. Each repeat
                    // passes retryCount - 1, so the chain ends when the count reaches 1.
                    if (retryCount > 1) {
                        obtainMainHandler().postDelayed(
                            {
                                sendGift(sendGiftUserInfo, giftId, count, retryCount - 1, sid, from, expand, callback, channel, isBatch)
                            },
                            1000
                        )
                    }
                }

                override fun onFail(code: Int, failReason: String?) {
                    DatingLogger.debug(TAG, "sendGiftToUser onFail code = $code,failReason = $failReason")
                    callback?.onFail(code, failReason)
                    // A code in the ignored array, or a retryCount of 1, ends the chain. Any other
                    // code schedules another send with the same arguments.
                    if (retryCount > 1 && !obtainIgnoredFailCodes().contains(code)) {
                        obtainMainHandler().postDelayed(
                            {
                                // isBatch is passed here, so a send after a failure keeps the
                                // original value.
                                sendGift(sendGiftUserInfo, giftId, count, retryCount - 1, sid, from, expand, callback, channel, isBatch)
                            },
                            1000
                        )
                    }
                }
            })
    }

    /**
     * Used by loadGiftChannels. It only logs and has no caller to notify.
     */
    class LoadAllGiftCallback : IGiftRequestCallback<LoadAllGiftResult> {
        override fun onSuccess(response: LoadAllGiftResult?) {
            DatingLogger.debug(TAG, "loadAllGiftByChannel onSuccess result = ${response?.giftList}")
        }

        override fun onFail(code: Int, failReason: String?) {
            DatingLogger.debug(TAG, "loadAllGiftByChannel onFail code = $code,failReason = $failReason")
        }

    }

    /**
     * Logs each outcome and then forwards it to the wrapped callback, if there is one.
     */
    class LoadAllGiftForwardCallback(val callback: IGiftRequestCallback<LoadAllGiftResult>?) : IGiftRequestCallback<LoadAllGiftResult> {
        override fun onSuccess(response: LoadAllGiftResult?) {
            DatingLogger.debug(TAG, "loadAllGiftByChannel onSuccess result = ${response?.giftList}")
            callback?.onSuccess(response)
        }

        override fun onFail(code: Int, failReason: String?) {
            DatingLogger.debug(TAG, "loadAllGiftByChannel onFail code = $code,failReason = $failReason")
            callback?.onFail(code, failReason)
        }
    }

    /**
     * Does the same for package gifts: it logs each outcome and forwards it to the wrapped
     * callback when that is not null.
     */
    class LoadPackageGiftForwardCallback(val callback: IGiftRequestCallback<LoadPackageGiftResult>?) : IGiftRequestCallback<LoadPackageGiftResult> {
        override fun onSuccess(response: LoadPackageGiftResult?) {
            DatingLogger.debug(TAG, "loadBaggageGift onSuccess result = $response")
            callback?.onSuccess(response)
        }

        override fun onFail(code: Int, failReason: String?) {
            DatingLogger.debug(TAG, "loadBaggageGift onFail code = $code,failReason = $failReason")
            callback?.onFail(code, failReason)
        }
    }

}
