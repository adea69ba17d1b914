/*
 * Wraps the revenue SDK's gift calls. Each async request takes a useChannel value and delivers its
 * result through an IGiftRequestCallback typed to that result.
 */
package tv.athena.live.api.revenue.gift

import com.yy.mobile.framework.revenuesdk.gift.IGiftRequestCallback
import com.yy.mobile.framework.revenuesdk.gift.bean.GiftInfo
import com.yy.mobile.framework.revenuesdk.gift.callbackresult.LoadAllGiftResult
import com.yy.mobile.framework.revenuesdk.gift.callbackresult.LoadPackageGiftResult
import com.yy.mobile.framework.revenuesdk.gift.callbackresult.SendGiftResult

/**
 * Gifts through the revenue SDK: send one to a user, load the gift list and the user's package.
 */
interface IGiftApi {
    /**
     * The sender, the receiving user, the count and expand go into one send. The outcome arrives
     * as a SendGiftResult.
     */
    fun sendGiftToUser(giftId: Int, senderUid: Long, senderNickName: String, sid: Long, toUid: Long, toUserName: String,
                       sendCount: Int, autoBuy: Boolean, expand: String, useChannel: Int, callback: IGiftRequestCallback<SendGiftResult>)

    /**
     * forceUpdate selects a refreshed list over a possibly kept one.
     */
    fun loadAllGift(ownerUid: Long, sid: Long, streamerUid: Long, categoryId: Int, forceUpdate: Boolean, useChannel: Int,
                    callback: IGiftRequestCallback<LoadAllGiftResult>)

    fun loadBaggageGift(ownerUid: Long, sid: Long, useChannel: Int, callback: IGiftRequestCallback<LoadPackageGiftResult>)

    /**
     * Synchronous, and may return null.
     */
    fun findGiftById(prodId: Int, useChannel: Int): GiftInfo?
}
