/*
 * Routes gift requests, their responses and server-pushed gift messages. Each request method fills
 * a protocol object with a new seq, using the constructor's appId and channel when the param holds
 * 0, and sends it through IRevenueDataSender. The caller's callback is registered with
 * CallbackMode under that seq. onResponseData later picks a parser by command code, and the
 * handler resolves the callback for the response's seq as success or failure; onRequestError fails
 * it directly. Gift lists live in GiftCache, which loadAllGift can answer from and command 2010
 * responses update. Unicast and broadcast pushes are matched by uri, parsed, joined with cached
 * GiftInfo where needed, and delivered to every registered IGiftEventCallback on the main thread.
 */
package com.yy.mobile.framework.revenuesdk.gift;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.yy.mobile.framework.revenuesdk.baseapi.data.IRevenueDataReceiver;
import com.yy.mobile.framework.revenuesdk.baseapi.data.IRevenueDataSender;
import com.yy.mobile.framework.revenuesdk.baseapi.log.RLog;
import com.yy.mobile.framework.revenuesdk.baseapi.protocolbase.BaseJsonRequest;
import com.yy.mobile.framework.revenuesdk.baseapi.protocolbase.PSCIMessageBroadcast;
import com.yy.mobile.framework.revenuesdk.baseapi.protocolbase.PSCIMessageResponse;
import com.yy.mobile.framework.revenuesdk.baseapi.protocolbase.PSCIMessageUnicast;
import com.yy.mobile.framework.revenuesdk.baseapi.utils.SeqUtil;
import com.yy.mobile.framework.revenuesdk.gift.bean.GiftBagAcquireMessage;
import com.yy.mobile.framework.revenuesdk.gift.bean.GiftBagAddMessage;
import com.yy.mobile.framework.revenuesdk.gift.bean.GiftBroInfo;
import com.yy.mobile.framework.revenuesdk.gift.bean.GiftComboFinishInfo;
import com.yy.mobile.framework.revenuesdk.gift.bean.GiftInfo;
import com.yy.mobile.framework.revenuesdk.gift.bean.MultiGiftInfo;
import com.yy.mobile.framework.revenuesdk.gift.bean.PackageWalletUpdateMessage;
import com.yy.mobile.framework.revenuesdk.gift.bean.SendGiftResInfo;
import com.yy.mobile.framework.revenuesdk.gift.bean.UserProps;
import com.yy.mobile.framework.revenuesdk.gift.callbackresult.LoadAllGiftResult;
import com.yy.mobile.framework.revenuesdk.gift.callbackresult.LoadPackageGiftResult;
import com.yy.mobile.framework.revenuesdk.gift.callbackresult.LoadReceiveGiftAmountResult;
import com.yy.mobile.framework.revenuesdk.gift.callbackresult.QueryCouponStoreResult;
import com.yy.mobile.framework.revenuesdk.gift.callbackresult.RankEntranceResult;
import com.yy.mobile.framework.revenuesdk.gift.callbackresult.SendGiftResult;
import com.yy.mobile.framework.revenuesdk.gift.callbackresult.ToInfoResult;
import com.yy.mobile.framework.revenuesdk.gift.protocol.GetPropsByAppIdRequest;
import com.yy.mobile.framework.revenuesdk.gift.protocol.GetPropsByAppIdResponse;
import com.yy.mobile.framework.revenuesdk.gift.protocol.GetUserCouponStoreRequest;
import com.yy.mobile.framework.revenuesdk.gift.protocol.GetUserCouponStoreResponse;
import com.yy.mobile.framework.revenuesdk.gift.protocol.GetUserPropsRequest;
import com.yy.mobile.framework.revenuesdk.gift.protocol.GetUserPropsResponse;
import com.yy.mobile.framework.revenuesdk.gift.protocol.GetUserReceivePropsAmountRequest;
import com.yy.mobile.framework.revenuesdk.gift.protocol.GetUserReceivePropsAmountResponse;
import com.yy.mobile.framework.revenuesdk.gift.protocol.RankEntranceRequest;
import com.yy.mobile.framework.revenuesdk.gift.protocol.RankEntranceResponse;
import com.yy.mobile.framework.revenuesdk.gift.protocol.SendGiftToMultiUserRequest;
import com.yy.mobile.framework.revenuesdk.gift.protocol.SendGiftToMultiUserResponse;
import com.yy.mobile.framework.revenuesdk.gift.protocol.ToInfoRequest;
import com.yy.mobile.framework.revenuesdk.gift.protocol.ToInfoResponse;
import com.yy.mobile.framework.revenuesdk.gift.protocol.UseItemRequest;
import com.yy.mobile.framework.revenuesdk.gift.protocol.UseItemResponse;
import com.yy.mobile.framework.revenuesdk.gift.requestparam.GetToInfoParam;
import com.yy.mobile.framework.revenuesdk.gift.requestparam.LoadAllGiftParam;
import com.yy.mobile.framework.revenuesdk.gift.requestparam.LoadPackageGiftParam;
import com.yy.mobile.framework.revenuesdk.gift.requestparam.LoadReceiveGiftAmountParam;
import com.yy.mobile.framework.revenuesdk.gift.requestparam.QueryCouponStoreParam;
import com.yy.mobile.framework.revenuesdk.gift.requestparam.RankEntranceParam;
import com.yy.mobile.framework.revenuesdk.gift.requestparam.SendGiftParam;
import com.yy.mobile.framework.revenuesdk.gift.requestparam.SendGiftParamV2;
import com.yy.mobile.framework.revenuesdk.gift.util.BroadcastMsgParser;
import com.yy.mobile.framework.revenuesdk.gift.util.UnicastMsgParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 专门处理礼物相关的请求、单播和广播
 */
public class GiftServiceImpl implements IRevenueDataReceiver,
        IGiftService {
    private static final String TAG = "GiftServiceImpl";

    /**
     * Outbound channel for every request. When it is null, sendRequest neither sends nor registers
     * the callback, so nothing in this class ever resolves that callback.
     */
    private IRevenueDataSender iDataSender;
    //缓存
    private GiftCache mGiftCache;
    //当前app业务码id
    private int mAppId = 0;
    //适应不同的频道也即不同的产品
    private int mUsedChannel = 0;
    private Context mContext = null;
    /**
     * Channel used only to look up cached GiftInfo for broadcast pushes. It stays 0 until
     * setCurrentUsedChannel is called, unlike mUsedChannel, which is the default for requests.
     */
    private int currentUsedchannel;
    //处理数据时不阻塞UI
    private Handler workHandler;
    //仅负责回调
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    //保存请求的参数, 用于在获取数据失败时, 读取缓存
    private Map<String, Pair<Integer, Integer>> loadGiftParamMap
            = new HashMap<>();

    //回调集合
    private List<IGiftEventCallback> giftCallbackList = new ArrayList<>();

    /**
     * @param appId       : 业务appId
     * @param usedChannel : 使用的渠道
     * @param dataSender  : 数据发送器
     * @param context     : 上下文
     */
    public GiftServiceImpl(int appId, int usedChannel, IRevenueDataSender dataSender, Context context) {
        // appId and usedChannel become the defaults for any request param whose appId or channelId
        // is 0.
        mAppId = appId;
        mUsedChannel = usedChannel;
        mContext = context;
        // The thread must be started before getLooper is called, because HandlerThread.getLooper
        // returns null for a thread that is not alive.
        HandlerThread loadGiftThread = new HandlerThread("Revenue_GiftServiceImpl");
        loadGiftThread.start();
        //同一个线程
        workHandler = new Handler(loadGiftThread.getLooper());
        // The cache receives the worker handler, so its own work can run off the UI thread.
        // Per-request channels and categories are passed to its getters rather than fixed here.
        mGiftCache = new GiftCache(appId, mContext, workHandler, mUsedChannel);
        this.iDataSender = dataSender;
    }

    /**
     * Answers from GiftCache when forceUpdate is false and the cache holds a non-empty list for
     * the resolved channel and live category; otherwise asks the server. Example: mUsedChannel 3,
     * param.channelId 0 and an empty cache for (3, category) send a GetPropsByAppIdRequest for
     * channel 3, and the answer arrives later as command 2010.
     */
    @Override
    public void loadAllGift(@NonNull LoadAllGiftParam param,
                            @NonNull IGiftRequestCallback<LoadAllGiftResult> callback,
                            boolean forceUpdate) {
        RLog.info(TAG, "loadAllGift: appId = %d, usedChannel = %d, uid = %d, liveCategoryId = %d",
                param.appId, param.channelId, param.uid, param.liveCategoryId);
        // Zero means "use the default". Example: with mAppId 10, param.appId 0 gives 10, while
        // param.appId 7 gives 7. The same rule applies to the channel.
        int _appId = (param.appId == 0 ? mAppId : param.appId);
        int _usedChannel = (param.channelId == 0 ? mUsedChannel : param.channelId);
        List<GiftInfo> giftInfoList = mGiftCache.getGiftList(_usedChannel, param.liveCategoryId);
        // On a cache hit the callback runs synchronously, before loadAllGift returns, and no seq
        // is generated or saved.
        if (!forceUpdate && giftInfoList != null && !giftInfoList.isEmpty()) {
            LoadAllGiftResult allGiftResult = new LoadAllGiftResult();
            allGiftResult.appId = mAppId;
            allGiftResult.channelId = mUsedChannel;
            allGiftResult.giftList = giftInfoList;
            callback.onSuccess(allGiftResult);
        } else {
            GetPropsByAppIdRequest protocol = new GetPropsByAppIdRequest();
            protocol.seq = SeqUtil.increaseSeqId();
            protocol.uid = param.uid;
            protocol.appId = _appId;
            protocol.usedChannel = _usedChannel;
            protocol.sid = param.sid;
            protocol.ssid = param.ssid;
            protocol.recvUid = param.recvUid;
            protocol.filterPropsTypes = param.filterPropsTypes;
            protocol.countryCode = param.countryCode;
            protocol.liveCategoryId = param.liveCategoryId;
            // The cached md5 hash lets the server reply with empty compressed data when the list
            // has not changed (see onGetPropsByAppIdResp). forceUpdate blanks it, so the cached
            // hash is not sent.
            protocol.lastMd5Hash = mGiftCache.getLastMd5Hash(_usedChannel, param.liveCategoryId);
            if (forceUpdate) {
                protocol.lastMd5Hash = "";
            }
            protocol.clientVersion = param.clientVersion;

            // param.retry is passed as the third sendRequest argument, which is forwarded
            // unchanged to sendData.
            sendRequest(protocol.seq, protocol, param.retry, callback);

            // The resolved channel and category are saved under the seq. A failed command 2010
            // response carries only the seq, so this entry is what lets it reload the matching
            // cache entry. The entry is removed when that response is handled.
            loadGiftParamMap.put(protocol.seq, new Pair<>(protocol.usedChannel, protocol.liveCategoryId));
        }
    }

    /**
     * Requests the user's package items. The reply (command 2012) carries only ids and counts, and
     * details are filled from the gift cache, so a gift missing from the cache for that channel is
     * left out of the result.
     */
    @Override
    public void loadPackageGift(@NonNull LoadPackageGiftParam param,
                                @NonNull IGiftRequestCallback<LoadPackageGiftResult> callback) {
        RLog.info(TAG, "loadPackageGift: appId = %d, usedChannel = %d, uid = %d",
                param.appId, param.channelId, param.uid);

        int _appId = (param.appId == 0 ? mAppId : param.appId);
        int _usedChannel = (param.channelId == 0 ? mUsedChannel : param.channelId);

        GetUserPropsRequest protocol = new GetUserPropsRequest();
        protocol.seq = SeqUtil.increaseSeqId();
        protocol.uid = param.uid;
        protocol.sid = param.sid;
        protocol.ssid = param.ssid;
        protocol.appId = _appId;
        protocol.usedChannel = _usedChannel;
        sendRequest(protocol.seq, protocol, param.retry, callback);
    }

    /**
     * Same shape as loadPackageGift plus anchorUid. The command 2006 reply passes the
     * received-props list through unchanged.
     */
    @Override
    public void loadReceiveGiftAmount(@NonNull LoadReceiveGiftAmountParam param,
                                      @NonNull IGiftRequestCallback<LoadReceiveGiftAmountResult> callback) {
        RLog.info(TAG, "loadReceiveGiftAmount: appId = %d, usedChannel = %d, uid = %d",
                param.appId, param.channelId, param.uid);

        int _appId = (param.appId == 0 ? mAppId : param.appId);
        int _usedChannel = (param.channelId == 0 ? mUsedChannel : param.channelId);

        GetUserReceivePropsAmountRequest protocol = new GetUserReceivePropsAmountRequest();
        protocol.seq = SeqUtil.increaseSeqId();
        protocol.uid = param.uid;
        protocol.sid = param.sid;
        protocol.ssid = param.ssid;
        protocol.appId = _appId;
        protocol.usedChannel = _usedChannel;
        protocol.anchorUid = param.anchorUid;
        sendRequest(protocol.seq, protocol, param.retry, callback);
    }

    /**
     * Single-receiver send that delegates to sendUseItemRequest. Its reply is handled under
     * command 2007 or 2009.
     */
    @Override
    public void sendGiftToUser(@NonNull SendGiftParam param,
                               @NonNull IGiftRequestCallback<SendGiftResult> callback) {
        RLog.info(TAG, "loadPackageGift: appId = %d, usedChannel = %d," +
                        " senderUid = %d, reciverUid = %d", mAppId,
                mUsedChannel, param.senderuid, param.recveruid);
        sendUseItemRequest(param, callback);
    }

    /**
     * Multi-receiver send: targetUsers is copied as given, and the reply is handled under command
     * 2042. The param field expand feeds the protocol field expend.
     */
    @Override
    public void sendGiftToMultiUser(@NonNull SendGiftParamV2 param,
                                    @NonNull IGiftRequestCallback<SendGiftResult> callback) {
        int _appId = (param.appId == 0 ? mAppId : param.appId);
        int _usedChannel = (param.channelId == 0 ? mUsedChannel : param.channelId);

        SendGiftToMultiUserRequest protocol = new SendGiftToMultiUserRequest();
        protocol.seq = SeqUtil.increaseSeqId();
        protocol.uid = param.senderuid;
        protocol.sid = param.sid;
        protocol.ssid = param.ssid;
        protocol.appId = _appId;
        protocol.usedChannel = _usedChannel;
        protocol.propsId = param.propsId;
        protocol.count = param.count;
        protocol.senderUid = param.senderuid;
        protocol.sendernickname = param.sendernickname;
        protocol.expend = param.expand;
        protocol.isAutoBuy = param.isAutoBuy;
        protocol.payGateOrderId = param.payGateOrderId;
        protocol.payWay = param.payWay;
        protocol.payAdditionInfo = param.payAdditionInfo;
        protocol.targetUsers = param.targetUsers;

        sendRequest(protocol.seq, protocol, param.retry, callback);
    }

    /**
     * Fetches information for a user. A successful command 2001 reply builds a ToInfoResult from
     * the response's account, user-props and account-period lists.
     */
    @Override
    public void getToInfo(@NonNull GetToInfoParam param,
                          @NonNull IGiftRequestCallback<ToInfoResult> callback) {
        RLog.info(TAG, "getToInfo: appId = %d, usedChannel = %d, uid = %d",
                mAppId, mUsedChannel, param.uid);

        int _appId = (param.appId == 0 ? mAppId : param.appId);
        int _usedChannel = (param.channelId == 0 ? mUsedChannel : param.channelId);

        ToInfoRequest protocol = new ToInfoRequest();
        protocol.seq = SeqUtil.increaseSeqId();
        protocol.uid = param.uid;
        protocol.sid = param.sid;
        protocol.ssid = param.ssid;
        protocol.appId = _appId;
        protocol.usedChannel = _usedChannel;
        sendRequest(protocol.seq, protocol, param.retry, callback);
    }

    /**
     * Copies the rank query fields straight through. A successful command 2048 reply wraps the
     * response's rank list in a RankEntranceResult.
     */
    @Override
    public void getRankEntranceInfo(@NonNull RankEntranceParam param,
                                    @NonNull IGiftRequestCallback<RankEntranceResult> callback) {
        RLog.info(TAG, "getRankEntranceInfo: appId = %d, usedChannel = %d, uid = %d",
                mAppId, mUsedChannel, param.uid);

        int _appId = (param.appId == 0 ? mAppId : param.appId);
        int _usedChannel = (param.channelId == 0 ? mUsedChannel : param.channelId);

        RankEntranceRequest protocol = new RankEntranceRequest();
        protocol.seq = SeqUtil.increaseSeqId();
        protocol.uid = param.uid;
        protocol.appId = _appId;
        protocol.usedChannel = _usedChannel;
        protocol.code = param.code;
        protocol.rtype = param.rtype;
        protocol.ctype = param.ctype;
        protocol.latest = param.latest;
        protocol.size = param.size;
        protocol.timeParam = param.timeParam;

        sendRequest(protocol.seq, protocol, param.retry, callback);
    }

    /**
     * Unlike the other requests, the protocol object is built from the param itself. The new seq
     * is stored on the param, and null is passed as the third sendData argument.
     */
    @Override
    public void queryUserCouponStore(@NonNull QueryCouponStoreParam param, @NonNull IGiftRequestCallback<QueryCouponStoreResult> callback) {
        RLog.info(TAG, "queryUserCouponStore: appId = %d, usedChannel = %d", mAppId, mUsedChannel);

        String seq = SeqUtil.increaseSeqId();
        GetUserCouponStoreRequest protocol = new GetUserCouponStoreRequest(param);
        param.setSeq(seq);

        sendRequest(seq, protocol, null, callback);
    }


    /**
     * Shorthand for live category 0.
     */
    @Override
    public List<GiftInfo> getAllGift(int channelId) {
        return getAllGift(channelId, 0);
    }

    @Override
    public List<GiftInfo> getAllGift(int channelId, int liveCategoryId) {
        return mGiftCache.getGiftList(channelId, liveCategoryId);
    }

    /**
     * Returns a new empty list on every call and reads no cache.
     */
    @Override
    public List<GiftInfo> getAllChannelGift() {
        return new ArrayList<>();
    }

    /**
     * Both lookups only read GiftCache and send nothing. They return whatever the cache returns,
     * which the callers below treat as possibly null.
     */
    @Override
    public GiftInfo findGiftById(int giftId) {
        return mGiftCache.findGiftById(giftId);
    }

    @Override
    public GiftInfo findGiftById(int giftId, int channelId) {
        return mGiftCache.findGiftById(giftId, channelId);
    }

    /**
     * Affects only which channel the broadcast handlers search for gift details; requests keep
     * using their own resolved channel.
     */
    @Override
    public void setCurrentUsedChannel(int currentUsedChannel) {
        this.currentUsedchannel = currentUsedChannel;
    }

    /**
     * Each listener instance is kept once, so adding the same one twice is ignored. The list is
     * iterated on the main thread whenever a push is delivered.
     */
    @Override
    public void addGiftEventCallback(@NonNull IGiftEventCallback callback) {
        if (!giftCallbackList.contains(callback)) {
            giftCallbackList.add(callback);
        }
    }

    /**
     * Removing a listener that was never added does nothing.
     */
    @Override
    public void removeGiftEventCallback(@NonNull IGiftEventCallback callback) {
        if (giftCallbackList.contains(callback)) {
            giftCallbackList.remove(callback);
        }
    }

    /**
     * Marshals the protocol and hands it to the data sender. The outer appId is always mAppId,
     * while the protocol body carries the resolved appId. The callback is then registered under
     * seq, which is the key every response handler below passes to CallbackMode. A null callback
     * is accepted and simply not registered.
     */
    private void sendRequest(@NonNull String seq,
                             @NonNull BaseJsonRequest protocol,
                             ArrayList<Integer> receiverUids,
                             IGiftRequestCallback callback) {
        if (iDataSender != null) {
            iDataSender.sendData(mAppId, seq, receiverUids, protocol.marshall());
            if (callback != null) {
                CallbackMode.getInstance().registerCallback(seq, callback);
            }
        }
    }

    /**
     * Handles command 2010. Example: request seq A was saved with (3, 0). Result 1 with empty
     * compressData returns the cached list for the response's channel and category. Result 1 with
     * data stores and returns the new list. Any other result reloads the cache for (3, 0) and
     * fails the callback.
     */
    private void onGetPropsByAppIdResp(GetPropsByAppIdResponse resp) {
        //请求时保存的参数, 失败时用于读缓存
        Pair<Integer, Integer> usedChannelAndLiveCategoryId = loadGiftParamMap.remove(resp.getSeq());
        if (resp.getResult() == 1) {
            List<GiftInfo> giftInfoList = mGiftCache.getGiftList(resp.getUsedChannel(), resp.getLiveCategoryId());
            //压缩数据为空表示md5Hash未变化, 沿用缓存
            if ("".equals(resp.getCompressData())) {
                RLog.info(TAG, "onGetPropsByAppIdResp : md5Hash not change");
            } else {
                giftInfoList = resp.getPropsList();
                // An empty new list is stored with an empty md5 version instead of the server's,
                // so no server hash is kept for an empty list.
                mGiftCache.updateGiftList(resp.getUsedChannel(), resp.getLiveCategoryId(), resp.getPropsList(),
                        resp.getUrlPrefix(), resp.getCompressData(), giftInfoList.isEmpty() ? "" : resp.getMd5Version());
            }

            // The cache may yield null when nothing is stored. An empty list is substituted so the
            // caller never receives a null giftList.
            if (giftInfoList == null) {
                giftInfoList = new ArrayList<>();
            }

            LoadAllGiftResult allGiftResult = new LoadAllGiftResult();
            allGiftResult.appId = mAppId;
            // channelId comes from the response, while appId is always the service default.
            allGiftResult.channelId = resp.getUsedChannel();
            allGiftResult.giftList = giftInfoList;
            allGiftResult.expand = resp.getExpand();
            CallbackMode.getInstance().onCallbackSuccess(resp.getSeq(), allGiftResult);

        } else {
            if (usedChannelAndLiveCategoryId != null) {
                mGiftCache.loadGiftListFromCache(usedChannelAndLiveCategoryId.first, usedChannelAndLiveCategoryId.second);
            }
            CallbackMode.getInstance().onCallbackFail(resp.getSeq(), resp.getResult(), resp.getMessage());
            RLog.error(TAG, "GetPropsByAppIdResp fail reason = %s", resp.getMessage());
        }
    }

    private void onToInfoResponse(ToInfoResponse resp) {
        // Result 1 is the only success code. Any other code is logged and passed to the callback
        // together with the server's message.
        if (resp.getResult() == 1) {
            ToInfoResult toInfoResult = new ToInfoResult(resp.getAccountList(), resp.getUserPropsList(), resp.getAccountPeriodList());
            CallbackMode.getInstance().onCallbackSuccess(resp.getSeq(), toInfoResult);
        } else {
            RLog.error(TAG, "onToInfoResponse fail reason = %s", resp.getMessage());
            CallbackMode.getInstance().onCallbackFail(resp.getSeq(), resp.getResult(), resp.getMessage());
        }
    }

    private void onGetUserPropsResponse(GetUserPropsResponse resp) {
        if (resp.getResult() == 1) {
            RLog.info(TAG,
                    "onGetUserPropsResponse: uid = %d, appId = %d, usedChannel = %d",
                    resp.getUid(),
                    resp.getAppId(),
                    resp.getUsedChannel());

            // Each package item carries only an id, count and expireCount; details come from
            // findGiftById for the response channel. Example: items (5, count 3) and (9, count 1)
            // with only gift 5 cached give a one-entry list whose count is 3.
            List<GiftInfo> packageGiftList = new ArrayList<>();
            //背包项只带id和数量, 礼物详情从缓存中补全
            if (resp.getUserProps().propsItemList != null) {
                for (UserProps.PropsItem propsItem : resp.getUserProps().propsItemList) {
                    GiftInfo giftInfo = this.findGiftById(propsItem.propsId, resp.getUsedChannel());
                    if (giftInfo != null) {
                        // count and expireCount are written onto the GiftInfo object returned by
                        // the cache lookup.
                        giftInfo.count = propsItem.count;
                        giftInfo.expireCount = propsItem.expireCount;
                        packageGiftList.add(giftInfo);
                    }
                }
            }

            // A null propsItemList yields a successful result with an empty package list, not a
            // failure.
            LoadPackageGiftResult packageGiftResult = new LoadPackageGiftResult();
            packageGiftResult.appId = mAppId;
            // appId and channelId here are the service defaults, not the response's.
            packageGiftResult.channelId = mUsedChannel;
            packageGiftResult.packageGiftList = packageGiftList;
            CallbackMode.getInstance().onCallbackSuccess(resp.getSeq(), packageGiftResult);
        } else {
            RLog.error(TAG, "onGetUserPropsResponse fail reason = %s", resp.getMessage());
            CallbackMode.getInstance().onCallbackFail(resp.getSeq(), resp.getResult(), resp.getMessage());
        }
    }

    private void onRankEntranceResponse(RankEntranceResponse resp) {
        // Same success rule as the other handlers: only result 1 builds a result object.
        if (resp.getResult() == 1) {
            RLog.info(TAG, "onRankEntranceResponse success");
            RankEntranceResult rankEntranceResult = new RankEntranceResult(resp.getRankList());
            CallbackMode.getInstance().onCallbackSuccess(resp.getSeq(), rankEntranceResult);
        } else {
            RLog.error(TAG, "onGetUserPropsResponse fail reason = %s", resp.getMessage());
            CallbackMode.getInstance().onCallbackFail(resp.getSeq(), resp.getResult(), resp.getMessage());
        }
    }

    /**
     * resInfo is built before the result check, but only the success branch hands it to the
     * caller.
     */
    private void onSendGiftToMultiUserResponse(SendGiftToMultiUserResponse resp) {
        String seq = resp.getSeq();
        int result = resp.getResult();
        String message = resp.getMessage();
        SendGiftResInfo resInfo = new SendGiftResInfo();
        resInfo.propsId = resp.getPropsId();
        resInfo.count = resp.getCount();
        resInfo.appId = resp.getAppId();
        resInfo.senderuid = resp.getSenderUid();
        resInfo.sendernickname = resp.getSendernickname();
        resInfo.expend = resp.getExpend();
        resInfo.confirmUrl = resp.getConfirmUrl();

        // Result -10 is treated as success together with 1, so the caller receives resInfo,
        // including confirmUrl, for either code. Every other code fails with the server's message.
        if (result == 1 || result == -10) {
            SendGiftResult sendGiftResult = new SendGiftResult();
            sendGiftResult.appId = mAppId;
            sendGiftResult.channelId = mUsedChannel;
            sendGiftResult.resInfo = resInfo;

            CallbackMode.getInstance().onCallbackSuccess(seq, sendGiftResult);
        } else {
            CallbackMode.getInstance().onCallbackFail(seq, result, message);
        }
    }

    private void onGetUserReceivePropsAmountResponse(GetUserReceivePropsAmountResponse resp) {
        // Only the list is taken from the response; appId and channelId in the result are the
        // service defaults.
        if (resp.getResult() == 1) {
            RLog.info(TAG,
                    "onGetUserReceivePropsAmountResponse: uid = %d, appId = %d, usedChannel = %d",
                    resp.getUid(),
                    resp.getAppId(),
                    resp.getUsedChannel());

            LoadReceiveGiftAmountResult amountResult = new LoadReceiveGiftAmountResult();
            amountResult.appId = mAppId;
            amountResult.channelId = mUsedChannel;
            amountResult.giftList = resp.getRecvPropsList();
            CallbackMode.getInstance().onCallbackSuccess(resp.getSeq(), amountResult);
        } else {
            RLog.error(TAG, "onGetUserReceivePropsAmountResponse fail reason = %s", resp.getMessage());
            CallbackMode.getInstance().onCallbackFail(resp.getSeq(), resp.getResult(), resp.getMessage());
        }
    }

    /**
     * Logs every reply first. Success is decided by the response's own isSuccess rather than by
     * result == 1, and its parsed result object is passed through unchanged.
     */
    private void onGetUserCouponStoreResponse(GetUserCouponStoreResponse resp) {
        RLog.info(TAG, "onGetUserCouponStoreResponse: uid = %d, appId = %d, result = %d, message = %s",
                resp.getUid(),
                resp.getAppId(),
                resp.getResult(),
                resp.getMessage());
        if (resp.isSuccess()) {
            CallbackMode.getInstance().onCallbackSuccess(resp.getSeq(), resp.getRspResult());
        } else {
            CallbackMode.getInstance().onCallbackFail(resp.getSeq(), resp.getResult(), resp.getMessage());
        }
    }

    /**
     * Resolves appId and channel like the other requests, then maps the single-receiver param onto
     * a UseItemRequest.
     */
    private void sendUseItemRequest(SendGiftParam param,
                                    IGiftRequestCallback<SendGiftResult> callback) {
        int _appId = (param.appId == 0 ? mAppId : param.appId);
        int _usedChannel = (param.channelId == 0 ? mUsedChannel : param.channelId);

        UseItemRequest protocol = new UseItemRequest();
        protocol.seq = SeqUtil.increaseSeqId();
        protocol.uid = param.senderuid;
        protocol.sid = param.sid;
        protocol.ssid = param.ssid;
        protocol.appId = _appId;
        protocol.usedChannel = _usedChannel;
        protocol.propsId = param.propsId;
        protocol.count = param.count;
        protocol.senderUid = param.senderuid;
        protocol.sendernickname = param.sendernickname;
        protocol.recveruid = param.recveruid;
        protocol.recvernickname = param.recvernickname;
        protocol.realRecveruid = param.realRecveruid;
        protocol.realRecvernickname = param.realRecvernickname;
        // anchorUid is filled from recveruid, so the receiver is also sent as the anchor.
        protocol.anchorUid = param.recveruid;
        protocol.expend = param.expand;
        protocol.isAutoBuy = param.isAutoBuy;
        protocol.payGateOrderId = param.payGateOrderId;
        protocol.payWay = param.payWay;
        protocol.payAdditionInfo = param.payAdditionInfo;

        sendRequest(protocol.seq, protocol, param.retry, callback);
    }

    /**
     * Handles both command 2007 and 2009 with the same result rule as the multi-user reply.
     * resInfo here also carries the receiver, real receiver and buyCount fields.
     */
    private void onUseItemResponse(UseItemResponse response) {
        String seq = response.getSeq();
        int result = response.getResult();
        String message = response.getMessage();
        SendGiftResInfo resInfo = new SendGiftResInfo();
        resInfo.propsId = response.getPropsId();
        resInfo.count = response.getCount();
        resInfo.appId = response.getAppId();
        resInfo.senderuid = response.getSenderUid();
        resInfo.sendernickname = response.getSendernickname();
        resInfo.recveruid = response.getRecveruid();
        resInfo.recvernickname = response.getRecvernickname();
        resInfo.realRecveruid = response.getRealRecveruid();
        resInfo.realRecvernickname = response.getRealRecvernickname();
        resInfo.expend = response.getExpend();
        resInfo.confirmUrl = response.getConfirmUrl();
        resInfo.buyCount = response.getBuyCount();

        if (result == 1 || result == -10) {
            SendGiftResult sendGiftResult = new SendGiftResult();
            sendGiftResult.appId = mAppId;
            sendGiftResult.channelId = mUsedChannel;
            sendGiftResult.resInfo = resInfo;

            CallbackMode.getInstance().onCallbackSuccess(seq, sendGiftResult);
        } else {
            CallbackMode.getInstance().onCallbackFail(seq, result, message);
        }
    }

    /**
     * Reads props_id, which defaults to 0 when absent, and looks it up in the cache for
     * currentUsedchannel. Only when the gift is found is the payload parsed, joined with the
     * GiftInfo and posted. An unknown gift is logged and dropped, so listeners never receive a
     * broadcast without gift details.
     */
    private void onGiftBroadcastData(PSCIMessageBroadcast broadcastMessage) {
        JSONObject data = broadcastMessage.getData();
        int propsId = data.optInt("props_id", 0);

        int usedChannel = data.optInt("used_channel", mUsedChannel);

        GiftInfo giftInfo = this.findGiftById(propsId, currentUsedchannel);
        if (giftInfo != null) {
            final GiftBroInfo giftBroInfo = BroadcastMsgParser.parseGiftBroInfo(data);
            giftBroInfo.giftInfo = giftInfo;
            // Parsing happens before the post; only the listener calls move to the main thread.
            // Listeners receive the channel parsed from the payload, giftBroInfo.usedChannel.
            mainHandler.post(() -> {
                for (IGiftEventCallback eventCallback : giftCallbackList) {
                    eventCallback.onGiftBroadcastInfo(mAppId, giftBroInfo.usedChannel, giftBroInfo);
                }
            });
        } else {
            RLog.error(TAG, "onGiftBroadcastData findGiftInfo == null! propsId = %d", propsId);
        }
    }

    /**
     * Unicast bag-add push: parsed, then posted to the main thread with the push's own appId and
     * channelId. No cache lookup is involved, so it is always delivered.
     */
    private void onGiftBagAddMessage(PSCIMessageUnicast unicastMessage) {
        final GiftBagAddMessage addMessage = UnicastMsgParser.parseGiftBagAddMessage(unicastMessage.getData());
        mainHandler.post(() -> {
            for (IGiftEventCallback eventCallback : giftCallbackList) {
                eventCallback.onGiftBagAddUnicast(unicastMessage.getAppId(), unicastMessage.getChannelId(), addMessage);
            }
        });
    }

    /**
     * Follows the same parse-then-post path as onGiftBagAddMessage, for the bag-acquire push.
     */
    private void onGiftBagAcquireMessage(PSCIMessageUnicast unicastMessage) {
        final GiftBagAcquireMessage acquireMessage = UnicastMsgParser.parseGiftBagAcquireMessage(unicastMessage.getData());
        mainHandler.post(() -> {
            for (IGiftEventCallback eventCallback : giftCallbackList) {
                eventCallback.onGiftBagAcquireUnicast(unicastMessage.getAppId(), unicastMessage.getChannelId(), acquireMessage);
            }
        });
    }

    /**
     * Follows the same parse-then-post path for the package wallet update push. No package data or
     * cache is changed here.
     */
    private void onUpdatePackageWallet(PSCIMessageUnicast unicastMessage) {
        final PackageWalletUpdateMessage updateMessage = UnicastMsgParser.parsePackageUpdateMessage(unicastMessage.getData());
        mainHandler.post(() -> {
            for (IGiftEventCallback eventCallback : giftCallbackList) {
                eventCallback.onPackageWalletUpdate(unicastMessage.getAppId(), unicastMessage.getChannelId(), updateMessage);
            }
        });
    }

    /**
     * Combo-finish broadcast follows the same lookup, parse and post path as onGiftBroadcastData,
     * keyed by props_id.
     */
    private void onGiftComboFinishData(PSCIMessageBroadcast broadcastMessage) {
        JSONObject data = broadcastMessage.getData();
        int propsId = data.optInt("props_id", 0);
        int usedChannel = data.optInt("used_channel", mUsedChannel);

        GiftInfo giftInfo = this.findGiftById(propsId, currentUsedchannel);
        if (giftInfo != null) {
            final GiftComboFinishInfo comboFinishInfo = BroadcastMsgParser.parseGiftComboFinishInfo(data);
            comboFinishInfo.giftInfo = giftInfo;
            mainHandler.post(() -> {
                for (IGiftEventCallback eventCallback : giftCallbackList) {
                    eventCallback.onGiftComboFinishInfo(mAppId, comboFinishInfo.usedChannel, comboFinishInfo);
                }
            });
        } else {
            RLog.error(TAG, "onGiftComboFinishData findGiftInfo == null! propsId = %d", propsId);
        }
    }

    /**
     * Multi-gift broadcast: the payload is parsed before the gift lookup, but nothing is posted
     * when the gift is not cached for currentUsedchannel.
     */
    private void onMultiGiftBroadcastData(PSCIMessageBroadcast broadcastMessage) {
        JSONObject data = broadcastMessage.getData();
        int propsId = data.optInt("props_id", 0);
        GiftInfo giftInfo = this.findGiftById(propsId, currentUsedchannel);
        final MultiGiftInfo multiGiftInfo = BroadcastMsgParser.parseMultiGiftInfo(data);
        if (giftInfo == null) {
            RLog.error(TAG, "onMultiGiftBroadcastData multiGiftInfo == null! propsId = %d", propsId);
            return;
        }
        multiGiftInfo.giftInfo = giftInfo;
        mainHandler.post(() -> {
            for (IGiftEventCallback eventCallback : giftCallbackList) {
                eventCallback.onMultiGiftBroadcastInfo(mAppId, multiGiftInfo.usedChannel, multiGiftInfo);
            }
        });
    }

    /**
     * Dispatches a server response by command code to its parser and handler. Codes not listed are
     * ignored, so any callback registered for them is not resolved here.
     */
    @Override
    public void onResponseData(int appId, PSCIMessageResponse messageResponse) {
        RLog.info(TAG, "onResponseData: appId = %d, cmd = %d", appId, messageResponse.cmd);
        switch (messageResponse.cmd) {
            //获取app当前正在使用的礼物
            case 2010: {
                GetPropsByAppIdResponse resp = new GetPropsByAppIdResponse(messageResponse.jsonMsg);
                onGetPropsByAppIdResp(resp);
                break;
            }
            case 2001: {
                ToInfoResponse resp = new ToInfoResponse(messageResponse.jsonMsg);
                onToInfoResponse(resp);
                break;
            }

            case 2006: {
                GetUserReceivePropsAmountResponse resp = new GetUserReceivePropsAmountResponse(messageResponse.jsonMsg);
                onGetUserReceivePropsAmountResponse(resp);
                break;
            }

            case 2012: {
                GetUserPropsResponse resp = new GetUserPropsResponse(messageResponse.jsonMsg);
                onGetUserPropsResponse(resp);
                break;
            }

            case 2042: {
                SendGiftToMultiUserResponse resp = new SendGiftToMultiUserResponse(messageResponse.jsonMsg);
                onSendGiftToMultiUserResponse(resp);
                break;
            }

            case 2047: {
                GetUserCouponStoreResponse resp = new GetUserCouponStoreResponse(messageResponse.jsonMsg);
                onGetUserCouponStoreResponse(resp);
                break;
            }

            case 2048: {
                RankEntranceResponse resp = new RankEntranceResponse(messageResponse.jsonMsg);
                onRankEntranceResponse(resp);
                break;
            }
            // Both codes share one response type and one handler.
            case 2007:
            case 2009: {
                UseItemResponse response = new UseItemResponse(messageResponse.jsonMsg);
                onUseItemResponse(response);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Pushes are matched by exact uri value, and an unmatched uri is only logged.
     */
    @Override
    public void onUnicastData(int appId, PSCIMessageUnicast unicastMessage) {
        if (unicastMessage.getUri() == 4042324323L) {
            onGiftBagAddMessage(unicastMessage);
        } else if (unicastMessage.getUri() == 4042389603L) {
            onGiftBagAcquireMessage(unicastMessage);
        } else if (unicastMessage.getUri() == 4042390371L) {
            onUpdatePackageWallet(unicastMessage);
        } else {
            RLog.error(TAG, "onUnicastData not match any uri!");
        }
    }

    /**
     * Broadcasts use the same exact-uri dispatch. The appId argument is not used to choose a
     * handler.
     */
    @Override
    public void onBroadcastData(int appId, PSCIMessageBroadcast broadcastMessage) {
        if (broadcastMessage.getUri() == 4042323043L) {
            onGiftBroadcastData(broadcastMessage);
        } else if (broadcastMessage.getUri() == 4042392419L) {
            onGiftComboFinishData(broadcastMessage);
        } else if (broadcastMessage.getUri() == 4042393955L) {
            onMultiGiftBroadcastData(broadcastMessage);
        } else {
            RLog.error(TAG, "onBroadcastData not match any uri!");
        }
    }

    /**
     * A transport failure for a seq is passed straight to its callback with the error code and
     * message. No response handler runs, so loadGiftParamMap is neither read nor cleared and no
     * cache reload happens.
     */
    @Override
    public void onRequestError(int appId, int errCode, String seqId, String errMessage) {
        CallbackMode.getInstance().onCallbackFail(seqId, errCode, errMessage);
    }
}
