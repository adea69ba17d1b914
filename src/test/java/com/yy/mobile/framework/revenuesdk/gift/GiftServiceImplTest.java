/*
 * Tests GiftServiceImpl against a fake revenue server. The sender passed to the constructor posts
 * each request's bytes to the main looper, where answer() unmarshals them and calls
 * service.onResponseData with a response. Command 1007 sends a gift: it echoes propsId, count and
 * recveruid, and the response carries command 2007. Every other command gets response command
 * 2010. That response is either a gzipped, Base64-encoded list holding one gift, rose, or, while
 * listFails is set, result -1 with "busy". The test loads the list, sends a gift, then makes the
 * list request fail and checks the error path.
 */
package com.yy.mobile.framework.revenuesdk.gift;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.yy.mobile.framework.revenuesdk.baseapi.protocolbase.PSCIMessageRequest;
import com.yy.mobile.framework.revenuesdk.baseapi.protocolbase.PSCIMessageResponse;
import com.yy.mobile.framework.revenuesdk.gift.callbackresult.LoadAllGiftResult;
import com.yy.mobile.framework.revenuesdk.gift.callbackresult.SendGiftResult;
import com.yy.mobile.framework.revenuesdk.gift.requestparam.LoadAllGiftParam;
import com.yy.mobile.framework.revenuesdk.gift.requestparam.SendGiftParam;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GiftServiceImplTest {
    /**
     * This is assigned in the test before any request is posted, and answer() reads it when the
     * looper runs the reply.
     */
    private GiftServiceImpl service;
    /**
     * This starts false, so the first list request succeeds; the test sets it to true before the
     * reload that must fail.
     */
    private boolean listFails;

    /**
     * Gzips the UTF-8 bytes and encodes them as Base64 with NO_WRAP, so the value has no line
     * breaks inside the JSON. The try block closes the gzip stream, which writes its trailer,
     * before the bytes are read.
     */
    static String gzip(String s) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream z = new GZIPOutputStream(out)) {
            z.write(s.getBytes("UTF-8"));
        }
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /** the revenue server: answers the gift list and gift sending, later on the main thread as a channel does */
    private void answer(int appId, byte[] data) {
        // Every failure is rethrown as an AssertionError, because the posted Runnable cannot throw
        // checked exceptions.
        try {
            PSCIMessageRequest req = PSCIMessageRequest.unmarshall(data);
            JSONObject body = new JSONObject(req.jsonMsg);
            // Every response echoes the request's seq and the app id the sender passed in.
            JSONObject resp = new JSONObject().put("seq", body.getString("seq")).put("appId", appId);
            if (req.cmd == 1007) {
                resp.put("result", 1).put("propsId", body.getInt("propsId")).put("count", body.getInt("count"))
                        .put("recveruid", body.getLong("recveruid"));
            } else if (listFails) {
                resp.put("result", -1).put("message", "busy");
            } else {
                // usedChannel is copied from the request, so the list is returned under the value
                // the service asked with.
                resp.put("result", 1).put("usedChannel", body.getInt("usedChannel")).put("md5Version", "m1")
                        .put("compressData", gzip("[{\"propsId\":7,\"name\":\"rose\",\"pricingList\":[{\"currencyType\":1,\"currencyAmount\":10}]}]"));
            }
            // Requests are told apart only by command: 1007 is answered as 2007, and anything else
            // as 2010.
            service.onResponseData(appId, new PSCIMessageResponse(req.cmd == 1007 ? 2007 : 2010, appId, resp.toString()));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * A success adds the result object and a failure adds the string "code:reason", so one list
     * records both kinds in call order.
     */
    static <T> IGiftRequestCallback<T> into(List<Object> out) {
        return new IGiftRequestCallback<T>() {
            public void onSuccess(T result) { out.add(result); }
            public void onFail(int code, String reason) { out.add(code + ":" + reason); }
        };
    }

    @Test
    public void loadsGiftListSendsGiftAndReportsFailures() {
        // Replies are posted to the main looper, so nothing reaches the service until the test
        // idles the looper.
        service = new GiftServiceImpl(32, 5, (appId, seq, retry, data) -> new Handler(Looper.getMainLooper()).post(() -> answer(appId, data)), RuntimeEnvironment.getApplication());
        List<Object> got = new ArrayList<>();
        LoadAllGiftParam load = LoadAllGiftParam.LoadAllGiftParamBuilder.aLoadAllGiftParam().setUid(1).build();
        service.loadAllGift(load, into(got), false);
        shadowOf(Looper.getMainLooper()).idle();
        LoadAllGiftResult list = (LoadAllGiftResult) got.get(0);
        assertEquals("rose", list.giftList.get(0).name);
        assertEquals(10, list.giftList.get(0).pricingList.get(0).currencyAmount);
        // assertSame shows that lookup by id returns the very object that was delivered in the
        // list result, not a copy.
        assertSame(list.giftList.get(0), service.findGiftById(7, 5));

        service.sendGiftToUser(SendGiftParam.SendGiftParamBuilder.aSendGiftParam().setPropsId(7).setCount(3)
                .setSenderuid(1).setRecveruid(2).build(), into(got));
        shadowOf(Looper.getMainLooper()).idle();
        SendGiftResult sent = (SendGiftResult) got.get(1);
        assertEquals(7, sent.resInfo.propsId);
        assertEquals(3, sent.resInfo.count);
        assertEquals(2, sent.resInfo.recveruid);

        listFails = true;
        // With listFails set, this load ends in the callback's failure path and adds "-1:busy" as
        // the third entry.
        service.loadAllGift(load, into(got), true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("-1:busy", got.get(2));
        // The failed reload leaves the earlier list in place, so getAllGift(5) still returns rose.
        assertEquals("rose", service.getAllGift(5).get(0).name);
    }
}
