/*
 * Tests AppPayServiceImpl against a fake revenue server. The sender posts each request to the main
 * looper, where answer() records its command and replies with command plus 1000. Command 1021 gets
 * one product, p60. Command 1004 gets order o1. Any other command gets result 3, "no such plan".
 * The test queries products and pays for p60 with GOOGLE_PLAY. It checks that the server saw 1021
 * and then 1004, and that the callback got "start" followed by an unpaid failure. It then checks
 * the failures of an exchange and of a pending-purchase query.
 */
package com.yy.mobile.framework.revenuesdk.payapi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.yy.mobile.framework.revenuesdk.baseapi.IResult;
import com.yy.mobile.framework.revenuesdk.baseapi.protocolbase.PSCIMessageRequest;
import com.yy.mobile.framework.revenuesdk.baseapi.protocolbase.PSCIMessageResponse;
import com.yy.mobile.framework.revenuesdk.payapi.bean.ProductInfo;
import com.yy.mobile.framework.revenuesdk.payapi.callbackresult.ProductListResult;
import com.yy.mobile.framework.revenuesdk.payapi.request.ChargeCurrencyReqParams;
import com.yy.mobile.framework.revenuesdk.payapi.request.ExchangeCurrencyReqParams;
import com.yy.mobile.framework.revenuesdk.payapi.request.QueryCurrencyReqParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import paychannel.PayChannels;

@RunWith(RobolectricTestRunner.class)
public class AppPayServiceImplTest {
    private AppPayServiceImpl service;
    /**
     * This records every command that reached the fake server, in order, so the test can prove the
     * payment sent only an order request.
     */
    private final List<Integer> cmds = new ArrayList<>();

    /** the revenue server: a product list, orders, and no exchange plan */
    private void answer(byte[] data) throws Exception {
        PSCIMessageRequest req = PSCIMessageRequest.unmarshall(data);
        cmds.add(req.cmd);
        JSONObject body = new JSONObject(req.jsonMsg);
        // Every reply starts with result 1. The else branch overwrites it with 3, because a put on
        // an existing key replaces the value.
        JSONObject resp = new JSONObject().put("seq", body.getString("seq")).put("result", 1);
        if (req.cmd == 1021) {
            resp.put("productList", new JSONArray().put(new JSONObject().put("productId", "p60").put("srcAmount", 0.99).put("destAmount", 60)));
        } else if (req.cmd == 1004) {
            resp.put("orderId", "o1").put("payload", "{}");
        } else {
            resp.put("result", 3).put("message", "no such plan");
        }
        // The response command is the request command plus 1000, so 1021 is answered as 2021 and
        // 1004 as 2004.
        service.onResponseData(32, new PSCIMessageResponse(req.cmd + 1000, 32, resp.toString()));
    }

    static <T> IPayCallback<T> into(List<Object> out) {
        return new IPayCallback<T>() {
            public void onSuccess(T result) { out.add(result); }
            public void onFail(int code, String reason) { out.add(code + ":" + reason); }
            // onPayStart adds "start", which puts the start of a payment in order between the
            // other callback entries.
            public void onPayStart() { out.add("start"); }
        };
    }

    @Test
    public void rechargeListsProductsAndPaymentAnswersUnpaid() {
        Handler main = new Handler(Looper.getMainLooper());
        // Checked exceptions from answer() are rethrown as AssertionError, because the posted
        // Runnable cannot throw them.
        service = new AppPayServiceImpl(32, (appId, seq, retry, data) -> main.post(() -> {
            try {
                answer(data);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }));
        List<Object> got = new ArrayList<>();
        QueryCurrencyReqParams query = new QueryCurrencyReqParams();
        query.setCurrencyType(52);
        service.queryProductList(query, into(got));
        shadowOf(Looper.getMainLooper()).idle();
        // The product list is the first entry, because the query's reply is delivered only when
        // the looper idles.
        ProductListResult products = (ProductListResult) got.get(0);
        ProductInfo p60 = products.productInfoList.get(0);
        assertEquals("p60", p60.productId);
        assertEquals(60, p60.destAmount);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(service.isSupported(activity, PayType.GOOGLE_PLAY));
        service.payWithProductInfo(activity, new ChargeCurrencyReqParams(), p60, PayType.GOOGLE_PLAY, 5, 3000, 10000, into(got));
        shadowOf(Looper.getMainLooper()).idle();
        // Only the product list and the order request reached the server, so the unpaid result
        // below did not come from another server call.
        assertEquals(List.of(1021, 1004), cmds);
        assertEquals("start", got.get(1));
        // After the order is created, the payment ends with PayChannels.UNPAID and "not paid",
        // after the "start" entry.
        assertEquals(PayChannels.UNPAID + ":not paid", got.get(2));

        // The exchange request gets the else-branch reply, result 3 with "no such plan", which the
        // callback records as "3:no such plan".
        service.exchangeCurrency(new ExchangeCurrencyReqParams(52, 10, 1), (IResult) into(got));
        service.hasHangPayJob(activity, PayType.GOOGLE_PLAY, into(got));
        shadowOf(Looper.getMainLooper()).idle();
        // contains is used for both failures, so the test does not fix which of the two is added
        // first.
        assertTrue(got.contains("3:no such plan"));
        assertTrue(got.contains("-1:no pending purchase"));
    }
}
