/*
 * Builds the JSON body for command 1001 from the seq, uid, sid, ssid, appId and usedChannel fields
 * and stores it in the inherited psciMessageRequest as a PSCIMessageRequest envelope. The public
 * fields must be set before constructPSCIMessageRequest is called. If any exception occurs, the
 * envelope is still built, with an empty body.
 */
package com.yy.mobile.framework.revenuesdk.gift.protocol;

import com.yy.mobile.framework.revenuesdk.baseapi.log.RLog;
import com.yy.mobile.framework.revenuesdk.baseapi.protocolbase.BaseJsonRequest;
import com.yy.mobile.framework.revenuesdk.baseapi.protocolbase.PSCIMessageRequest;

import org.json.JSONObject;

public class ToInfoRequest extends BaseJsonRequest {
    private static final String TAG = "ToInfoRequest";
    public String seq;
    public long uid;
    public long sid;
    public long ssid;
    public int appId;
    public int usedChannel;

    @Override
    public void constructPSCIMessageRequest() {
        JSONObject jsonObject = new JSONObject();
        String body = "";
        try {
            // 1001 is repeated in the envelope below, and the two values must match.
            jsonObject.put("cmd", 1001);
            jsonObject.put("seq", seq);
            jsonObject.put("uid", uid);
            jsonObject.put("sid", sid);
            jsonObject.put("ssid", ssid);
            jsonObject.put("appId", appId);
            jsonObject.put("usedChannel", usedChannel);
            body = jsonObject.toString();

        } catch (Exception e) {
            RLog.error(TAG, "constructPSCIMessageRequest error.", e);
        }

        psciMessageRequest = new PSCIMessageRequest(1001, appId, 0, body);
    }
}
