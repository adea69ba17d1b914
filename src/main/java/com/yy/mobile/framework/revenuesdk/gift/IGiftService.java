/*
 * Gift module contract with three kinds of method. Some are asynchronous requests whose results
 * come back through an IGiftRequestCallback typed with their result class. Others return the gift
 * lists directly, without a callback. The rest register listeners for pushed gift events.
 */
package com.yy.mobile.framework.revenuesdk.gift;

import com.yy.mobile.framework.revenuesdk.gift.bean.GiftInfo;
import com.yy.mobile.framework.revenuesdk.gift.callbackresult.LoadAllGiftResult;
import com.yy.mobile.framework.revenuesdk.gift.callbackresult.LoadPackageGiftResult;
import com.yy.mobile.framework.revenuesdk.gift.callbackresult.LoadReceiveGiftAmountResult;
import com.yy.mobile.framework.revenuesdk.gift.callbackresult.QueryCouponStoreResult;
import com.yy.mobile.framework.revenuesdk.gift.callbackresult.RankEntranceResult;
import com.yy.mobile.framework.revenuesdk.gift.callbackresult.SendGiftResult;
import com.yy.mobile.framework.revenuesdk.gift.callbackresult.ToInfoResult;
import com.yy.mobile.framework.revenuesdk.gift.requestparam.GetToInfoParam;
import com.yy.mobile.framework.revenuesdk.gift.requestparam.LoadAllGiftParam;
import com.yy.mobile.framework.revenuesdk.gift.requestparam.LoadPackageGiftParam;
import com.yy.mobile.framework.revenuesdk.gift.requestparam.LoadReceiveGiftAmountParam;
import com.yy.mobile.framework.revenuesdk.gift.requestparam.QueryCouponStoreParam;
import com.yy.mobile.framework.revenuesdk.gift.requestparam.RankEntranceParam;
import com.yy.mobile.framework.revenuesdk.gift.requestparam.SendGiftParam;
import com.yy.mobile.framework.revenuesdk.gift.requestparam.SendGiftParamV2;

import java.util.List;

/** Gifts: the list, the user's package, sending, accounts, ranks and coupons. */
public interface IGiftService {
    /**
     * Typed callbacks tie each request to its result class, e.g. loadAllGift delivers a
     * LoadAllGiftResult to onSuccess or a code and reason to onFail.
     */
    void loadAllGift(LoadAllGiftParam param, IGiftRequestCallback<LoadAllGiftResult> callback, boolean forceUpdate);

    void loadPackageGift(LoadPackageGiftParam param, IGiftRequestCallback<LoadPackageGiftResult> callback);

    void loadReceiveGiftAmount(LoadReceiveGiftAmountParam param, IGiftRequestCallback<LoadReceiveGiftAmountResult> callback);

    /**
     * One receiver takes a SendGiftParam, several take a SendGiftParamV2, and both report a
     * SendGiftResult.
     */
    void sendGiftToUser(SendGiftParam param, IGiftRequestCallback<SendGiftResult> callback);

    void sendGiftToMultiUser(SendGiftParamV2 param, IGiftRequestCallback<SendGiftResult> callback);

    void getToInfo(GetToInfoParam param, IGiftRequestCallback<ToInfoResult> callback);

    void getRankEntranceInfo(RankEntranceParam param, IGiftRequestCallback<RankEntranceResult> callback);

    void queryUserCouponStore(QueryCouponStoreParam param, IGiftRequestCallback<QueryCouponStoreResult> callback);

    /**
     * These list reads return a value at once, with no callback. One takes a channel, one a
     * channel plus a live category, and one takes no channel.
     */
    List<GiftInfo> getAllGift(int channelId);

    List<GiftInfo> getAllGift(int channelId, int liveCategoryId);

    List<GiftInfo> getAllChannelGift();

    /**
     * Gift lookup by id, either across every channel or within one channel. Each returns a single
     * GiftInfo.
     */
    GiftInfo findGiftById(int giftId);

    GiftInfo findGiftById(int giftId, int channelId);

    void setCurrentUsedChannel(int currentUsedChannel);

    /**
     * Listeners are added and removed by instance, so keep the reference you pass in to remove it
     * later.
     */
    void addGiftEventCallback(IGiftEventCallback callback);

    void removeGiftEventCallback(IGiftEventCallback callback);
}
