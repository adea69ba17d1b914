/*
 * Implements the gift API by passing each call to the gift repository owned by
 * RevenueRepositoryHolder, so it works only after RevenueRepositoryHolder.init has run. The class
 * has no fields. Results come back through the callbacks supplied, except for findGiftById, which
 * returns its result directly.
 */
package tv.athena.live.component.revenue.gift

import com.yy.mobile.framework.revenuesdk.gift.IGiftRequestCallback
import com.yy.mobile.framework.revenuesdk.gift.bean.GiftInfo
import com.yy.mobile.framework.revenuesdk.gift.callbackresult.LoadAllGiftResult
import com.yy.mobile.framework.revenuesdk.gift.callbackresult.LoadPackageGiftResult
import com.yy.mobile.framework.revenuesdk.gift.callbackresult.SendGiftResult

import tv.athena.live.api.revenue.gift.IGiftApi
import tv.athena.live.component.revenue.RevenueRepositoryHolder

class GiftApiImpl : IGiftApi {
    override fun sendGiftToUser(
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
        callback: IGiftRequestCallback<SendGiftResult>
    ) {
        // The arguments keep their order. The repository turns them into one send request and
        // fills the receiver fields twice, from toUid and from toUserName.
        RevenueRepositoryHolder.getGiftRepository().sendGiftToUser(
            giftId,
            senderUid,
            senderNickName,
            sid,
            toUid,
            toUserName,
            sendCount,
            autoBuy,
            expand,
            useChannel,
            callback
        )
    }

    override fun loadAllGift(
        ownerUid: Long,
        sid: Long,
        streamerUid: Long,
        categoryId: Int,
        forceUpdate: Boolean,
        useChannel: Int,
        callback: IGiftRequestCallback<LoadAllGiftResult>
    ) {
        // forceUpdate is passed along so that the repository can hand it to the gift service's
        // loadAllGift together with the request it builds.
        RevenueRepositoryHolder.getGiftRepository()
            .loadAllGift(ownerUid, sid, streamerUid, categoryId, forceUpdate, useChannel, callback)
    }

    override fun loadBaggageGift(
        ownerUid: Long,
        sid: Long,
        useChannel: Int,
        callback: IGiftRequestCallback<LoadPackageGiftResult>
    ) {
        RevenueRepositoryHolder.getGiftRepository().loadBaggageGift(ownerUid, sid, useChannel, callback)
    }

    override fun findGiftById(prodId: Int, useChannel: Int): GiftInfo? {
        // Returns null when the repository cannot reach a gift service. Otherwise it returns
        // whatever that service's findGiftById gives back.
        return RevenueRepositoryHolder.getGiftRepository().findGiftById(prodId, useChannel)
    }
}
