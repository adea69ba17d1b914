/*
 * Builds revenue SDK request parameters for gift operations and sends them to the gift service of
 * the revenue instance for config.appId. Every method looks that service up through AxisCenter at
 * call time, using a chain of safe calls. If the service, the revenue instance or its giftService
 * is missing, the request is dropped and the callback is never invoked. The config sets the app id
 * for sending gifts and the country and client version for loading the gift list.
 */
package tv.athena.live.component.revenue.gift

import com.yy.mobile.framework.revenuesdk.gift.IGiftRequestCallback
import com.yy.mobile.framework.revenuesdk.gift.bean.GiftInfo
import com.yy.mobile.framework.revenuesdk.gift.callbackresult.LoadAllGiftResult
import com.yy.mobile.framework.revenuesdk.gift.callbackresult.LoadPackageGiftResult
import com.yy.mobile.framework.revenuesdk.gift.callbackresult.SendGiftResult
import com.yy.mobile.framework.revenuesdk.gift.requestparam.LoadAllGiftParam
import com.yy.mobile.framework.revenuesdk.gift.requestparam.LoadPackageGiftParam
import com.yy.mobile.framework.revenuesdk.gift.requestparam.SendGiftParam

import tv.athena.core.axis.AxisCenter
import tv.athena.live.api.revenue.RevenueConfig
import tv.athena.revenue.api.IRevenueService

class GiftRepository(private val config: RevenueConfig) {
    /**
     * 送礼物
     * @param giftId                道具id
     * @param senderUid             赠者uid
     * @param senderNickName        赠者昵称
     * @param sid                   赠者sid
     * @param toUid                 被赠者uid
     * @param toUserName            被赠者昵称
     * @param sendCount             赠送数量
     * @param autoBuy               是否充值购买
     * @param expand                扩展字段
     * @param giftCallback          结果回调
     */
    fun sendGiftToUser(
        giftId: Int,
        senderUid: Long,
        senderNickName: String,
        sid: Long,
        toUid: Long,
        toUserName: String,
        sendCount: Int,
        autoBuy: Boolean,
        expand: String,
        useChannel: Int,
        giftCallback: IGiftRequestCallback<SendGiftResult>
    ) {
        // One sid fills both sid and ssid. toUid and toUserName fill both the receiver fields and
        // the real receiver fields, so the receiver and the real receiver are always the same
        // user. The retry list starts empty.
        val param = SendGiftParam.SendGiftParamBuilder.aSendGiftParam()
            .setAppId(config.appId)
            .setPropsId(giftId)
            .setCount(sendCount)
            .setSenderuid(senderUid)
            .setSendernickname(senderNickName)
            .setRecveruid(toUid)
            .setRecvernickname(toUserName)
            .setRealRecveruid(toUid)
            .setRealRecvernickname(toUserName)
            .setSid(sid)
            .setSsid(sid)
            .setExpand(expand)
            .setIsAutoBuy(autoBuy)
            .setChannelId(useChannel)
            .setRetry(arrayListOf())
            .build()
        AxisCenter.getService(IRevenueService::class.java)?.getRevenue(config.appId)?.giftService?.apply {
            sendGiftToUser(param, giftCallback)
        }
    }


    fun loadAllGift(
        ownerUid: Long,
        sid: Long,
        streamerUid: Long,
        categoryId: Int,
        forceUpdate: Boolean,
        useChannel: Int,
        giftCallback: IGiftRequestCallback<LoadAllGiftResult>
    ) {
        // As in sendGiftToUser, sid also serves as ssid. The country and client version come from
        // the config, not from the caller.
        val param = LoadAllGiftParam.LoadAllGiftParamBuilder.aLoadAllGiftParam()
            .setUid(ownerUid)
            .setSid(sid)
            .setSsid(sid)
            .setRecvUid(streamerUid)
            .setCountryCode(config.country)
            .setLiveCategoryId(categoryId)
            .setClientVersion(config.version)
            .setChannelId(useChannel)
            .build()

        AxisCenter.getService(IRevenueService::class.java)?.getRevenue(config.appId)?.giftService?.apply {
            // The current used channel is set only after the load has been issued, and only when a
            // gift service was found. If the service is missing, the channel is left untouched.
            loadAllGift(param, giftCallback, forceUpdate)
            setCurrentUsedChannel(useChannel)
        }
    }

    /**
     * 获取用户礼物背包
     * @param ownerUid  当前用户的uid
     * @param sid       频道sid
     */
    fun loadBaggageGift(
        ownerUid: Long,
        sid: Long,
        useChannel: Int,
        giftCallback: IGiftRequestCallback<LoadPackageGiftResult>
    ) {
        // The package request carries only the uid, the sid (also used as ssid) and the channel.
        // No app id, country or version is set on it here.
        val param = LoadPackageGiftParam.LoadPackageGiftParamBuilder.aLoadPackageGiftParam()
            .setUid(ownerUid)
            .setSid(sid)
            .setSsid(sid)
            .setChannelId(useChannel)
            .build()
        AxisCenter.getService(IRevenueService::class.java)?.getRevenue(config.appId)?.giftService?.apply {
            loadPackageGift(param, giftCallback)
        }
    }

    fun findGiftById(prodId: Int, useChannel: Int): GiftInfo? {

        AxisCenter.getService(IRevenueService::class.java)?.getRevenue(config.appId)?.giftService?.apply {
            // Because apply is inline, this return leaves findGiftById itself with the service's
            // answer. The null below is reached only when the lookup chain breaks.
            return findGiftById(prodId, useChannel)
        }
        return null
    }
}
