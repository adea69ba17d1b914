/*
 * Sends payment requests through a revenue data sender and matches each answer to its request by a
 * sequence id. send stamps cmd, seq and appId into the JSON body, records a reply handler and the
 * caller's callback under that seq, then marshals the request and sends it. Later, onResponseData
 * or onRequestError removes both entries and either runs the handler or fails the callback. A
 * charge first asks the server for an order, and only the reply handler starts the platform
 * payment through PayChannels. Every result and failure reaches the callback through a handler on
 * the main looper.
 */
package com.yy.mobile.framework.revenuesdk.payapi;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.yy.mobile.framework.revenuesdk.baseapi.IResult;
import com.yy.mobile.framework.revenuesdk.baseapi.data.IRevenueDataReceiver;
import com.yy.mobile.framework.revenuesdk.baseapi.data.IRevenueDataSender;
import com.yy.mobile.framework.revenuesdk.baseapi.log.RLog;
import com.yy.mobile.framework.revenuesdk.baseapi.protocolbase.PSCIMessageBroadcast;
import com.yy.mobile.framework.revenuesdk.baseapi.protocolbase.PSCIMessageRequest;
import com.yy.mobile.framework.revenuesdk.baseapi.protocolbase.PSCIMessageResponse;
import com.yy.mobile.framework.revenuesdk.baseapi.protocolbase.PSCIMessageUnicast;
import com.yy.mobile.framework.revenuesdk.baseapi.utils.SeqUtil;
import com.yy.mobile.framework.revenuesdk.payapi.bean.ProductInfo;
import com.yy.mobile.framework.revenuesdk.payapi.bean.PurchaseInfo;
import com.yy.mobile.framework.revenuesdk.payapi.bean.RevenueRecord;
import com.yy.mobile.framework.revenuesdk.payapi.callbackresult.ExchangeResult;
import com.yy.mobile.framework.revenuesdk.payapi.callbackresult.ProductListResult;
import com.yy.mobile.framework.revenuesdk.payapi.callbackresult.RevenueRecordResult;
import com.yy.mobile.framework.revenuesdk.payapi.request.ChargeCurrencyReqParams;
import com.yy.mobile.framework.revenuesdk.payapi.request.ReportPurchaseReqParams;
import com.yy.mobile.framework.revenuesdk.payapi.request.ExchangeCurrencyReqParams;
import com.yy.mobile.framework.revenuesdk.payapi.request.QueryCurrencyReqParams;
import com.yy.mobile.framework.revenuesdk.payapi.request.QueryUserAccountHistoryReqParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import paychannel.PayChannels;

/**
 * Recharge over the revenue channel: products, records and exchange are asked of the server; a
 * payment orders the product from the server, then pays the order through the pay type's channel.
 */
public class AppPayServiceImpl implements IAppPayService, IRevenueDataReceiver {
    private static final String TAG = "AppPayServiceImpl";
    /**
     * Command numbers written into both the JSON body and the request header; responses are
     * matched by seq alone, not by these.
     */
    static final int CMD_QUERY_PRODUCTS = 1021;
    static final int CMD_QUERY_RECORDS = 1013;
    static final int CMD_EXCHANGE = 1045;
    static final int CMD_CHARGE = 1004;

    /**
     * Reply handler run with the parsed response once its result is 1. It may throw, and
     * onResponseData catches and logs that throw.
     */
    private interface Answer {
        void on(JSONObject json) throws Exception;
    }

    private final int appId;
    private final IRevenueDataSender sender;
    /**
     * All success and fail calls go through this handler, so callbacks always run on the main
     * looper.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Keyed by seq. An entry lives from send until the matching response or request error removes
     * it, and the two maps are always filled and emptied together.
     */
    private final Map<String, Answer> pending = new ConcurrentHashMap<>();
    private final Map<String, IResult<?>> callbacks = new ConcurrentHashMap<>();

    public AppPayServiceImpl(int appId, IRevenueDataSender sender) {
        this.appId = appId;
        this.sender = sender;
    }

    /**
     * The map entries are put before sendData, so a response that arrives at once still finds
     * them. If stamping the body fails, the error is only logged and the request is still sent.
     */
    private void send(int cmd, JSONObject body, IResult<?> callback, Answer answer) {
        String seq = SeqUtil.increaseSeqId();
        try {
            body.put("cmd", cmd).put("seq", seq).put("appId", appId);
        } catch (Exception e) {
            RLog.error(TAG, "send error.", e);
        }
        pending.put(seq, answer);
        callbacks.put(seq, callback);
        // The header carries cmd and appId with 0 as its third value, and the body travels as its
        // JSON string.
        sender.sendData(appId, seq, null, new PSCIMessageRequest(cmd, appId, 0, body.toString()).marshall());
    }

    private <T> void success(IResult<T> callback, T result) {
        mainHandler.post(() -> callback.onSuccess(result));
    }

    private void fail(IResult<?> callback, int code, String message) {
        mainHandler.post(() -> callback.onFail(code, message));
    }

    @Override
    public void queryProductList(QueryCurrencyReqParams params, IResult<ProductListResult> callback) {
        JSONObject body = new JSONObject();
        // A failed put here is ignored, so the body is sent without that key.
        try {
            body.put("uid", params.getUid()).put("usedChannel", params.getUsedChannel()).put("currencyType", params.getCurrencyType());
        } catch (Exception ignored) {
        }
        send(CMD_QUERY_PRODUCTS, body, callback, json -> {
            List<ProductInfo> list = new ArrayList<>();
            // A missing productList yields an empty list. An element that is not an object makes
            // getJSONObject throw, which ends the handler before success is posted.
            JSONArray array = json.optJSONArray("productList");
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                ProductInfo info = new ProductInfo();
                info.productId = o.optString("productId");
                info.name = o.optString("name");
                info.cid = o.optInt("cid");
                info.srcAmount = o.optDouble("srcAmount", 0);
                info.srcCurrencySymbol = o.optString("srcCurrencySymbol");
                info.destAmount = o.optLong("destAmount");
                info.destCurrencyType = o.optInt("destCurrencyType");
                list.add(info);
            }
            // Uses the response's currencyType when present, else the requested one.
            success(callback, new ProductListResult(json.optInt("currencyType", params.getCurrencyType()), list));
        });
    }

    @Override
    public void queryRevenueRecordByUid(QueryUserAccountHistoryReqParams params, IResult<RevenueRecordResult> callback) {
        JSONObject body = new JSONObject();
        try {
            // The start index is sent under the key lastId.
            body.put("uid", params.getUid()).put("usedChannel", params.getUsedChannel())
                    .put("currencyType", params.getCurrencyType()).put("lastId", params.getStartIndex());
        } catch (Exception ignored) {
        }
        send(CMD_QUERY_RECORDS, body, callback, json -> {
            List<RevenueRecord> list = new ArrayList<>();
            JSONArray array = json.optJSONArray("records");
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                RevenueRecord record = new RevenueRecord();
                record.id = o.optLong("id");
                record.currencyType = o.optInt("currencyType");
                record.optName = o.optString("optName");
                record.amountChange = o.optLong("amountChange");
                record.optTime = o.optLong("optTime");
                record.orderTime = o.optLong("orderTime");
                list.add(record);
            }
            // hasMore comes from the response, while the start index passed in is echoed back
            // unchanged.
            success(callback, new RevenueRecordResult(json.optBoolean("hasMore"), params.getStartIndex(), list));
        });
    }

    @Override
    public void exchangeCurrency(ExchangeCurrencyReqParams params, IResult<ExchangeResult> callback) {
        JSONObject body = new JSONObject();
        try {
            body.put("uid", params.getUid()).put("usedChannel", params.getUsedChannel()).put("configId", params.getConfigId())
                    .put("srcCurrencyType", params.getSrcCurrencyType()).put("srcAmount", params.getSrcAmount())
                    .put("destCurrencyType", params.getDestCurrencyType()).put("ip", params.getIpAddress());
        } catch (Exception ignored) {
        }
        // Wraps result, message and destAmount. Result is always 1 here, since any other value
        // takes the fail path in onResponseData.
        send(CMD_EXCHANGE, body, callback, json -> success(callback,
                new ExchangeResult(json.optInt("result"), json.optString("message"), json.optLong("destAmount"))));
    }

    @Override
    public void payWithProductInfo(Activity activity, ChargeCurrencyReqParams params, ProductInfo info, PayType payType,
                                   int retryCount, int intervalMs, int timeOutMs, IPayCallback<String> callback) {
        // Checked before any request, so an unsupported or null pay type fails at once, without
        // onPayStart.
        if (!isSupported(activity, payType)) {
            fail(callback, -1, "pay type not supported");
            return;
        }
        JSONObject body = new JSONObject();
        try {
            body.put("uid", params.getUid()).put("usedChannel", params.getUsedChannel()).put("currencyType", params.getCurrencyType())
                    .put("productId", info.productId).put("srcAmount", info.srcAmount).put("cid", info.cid)
                    .put("payChannel", payType.getChannel()).put("expand", params.getExpand());
        } catch (Exception ignored) {
        }
        // onPayStart is posted before send, so on the main thread it comes before any success or
        // failure for this charge.
        mainHandler.post(callback::onPayStart);
        send(CMD_CHARGE, body, callback, json -> {
            // The order id comes from the server reply, and the payload string is handed to the
            // channel as is. For example, channel code 0 gives onSuccess(orderId), while code 3
            // with a message gives onFail(3, message).
            String orderId = json.optString("orderId");
            PayChannels.pay(activity, payType.getChannel(), json.optString("payload"), (code, message, purchase) -> {
                if (code == 0) {
                    success(callback, orderId);
                } else {
                    fail(callback, code, message);
                }
            });
        });
    }

    @Override
    public boolean isSupported(Activity activity, PayType payType) {
        // A null pay type counts as unsupported without asking PayChannels.
        return payType != null && PayChannels.isSupported(activity, payType.getChannel());
    }

    /**
     * Asks the pay type's channel for a pending purchase string. A null pay type or no purchase
     * fails with -1; otherwise the string is wrapped with an empty second field and 0.
     */
    private void pendingPurchase(PayType payType, IResult<PurchaseInfo> callback) {
        String purchase = payType == null ? null : PayChannels.pendingPurchase(payType.getChannel());
        if (purchase == null) {
            fail(callback, -1, "no pending purchase");
        } else {
            success(callback, new PurchaseInfo(purchase, "", 0));
        }
    }

    @Override
    public void hasHangPayJob(Activity activity, PayType payType, IResult<PurchaseInfo> callback) {
        pendingPurchase(payType, callback);
    }

    @Override
    public void hasHangSubscribeJob(Activity activity, PayType payType, IResult<PurchaseInfo> callback) {
        // Subscriptions share the same lookup as payments.
        pendingPurchase(payType, callback);
    }

    @Override
    public void doHangJob(Activity activity, ReportPurchaseReqParams params, PayType payType, IResult<String> callback) {
        // Always fails with -1 and sends nothing.
        fail(callback, -1, "no pending purchase");
    }

    @Override
    public void onResponseData(int appId, PSCIMessageResponse response) {
        try {
            JSONObject json = new JSONObject(response.jsonMsg);
            // Matched by the seq inside the JSON body, not by a header field. An unknown or
            // already answered seq is dropped.
            String seq = json.optString("seq");
            Answer answer = pending.remove(seq);
            IResult<?> callback = callbacks.remove(seq);
            if (answer == null || callback == null) {
                return;
            }
            // Only result 1 counts as success. Any other value, including a missing result read as
            // 0, becomes the fail code along with the server message; for example, result 2 posts
            // onFail(2, message).
            if (json.optInt("result") != 1) {
                fail(callback, json.optInt("result"), json.optString("message"));
            } else {
                answer.on(json);
            }
        } catch (Exception e) {
            RLog.error(TAG, "onResponseData error.", e);
        }
    }

    /**
     * Unicast and broadcast data are not handled by this service.
     */
    @Override
    public void onUnicastData(int appId, PSCIMessageUnicast unicastMessage) {
    }

    @Override
    public void onBroadcastData(int appId, PSCIMessageBroadcast broadcastMessage) {
    }

    @Override
    public void onRequestError(int appId, int errCode, String seqId, String errMessage) {
        // Drops the handler as well, so a late response for this seq is ignored.
        pending.remove(seqId);
        IResult<?> callback = callbacks.remove(seqId);
        if (callback != null) {
            fail(callback, errCode, errMessage);
        }
    }
}
