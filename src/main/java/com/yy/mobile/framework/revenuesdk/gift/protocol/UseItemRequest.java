/*
 * Builds the JSON body for a single-receiver props request and stores it as a PSCIMessageRequest
 * in the inherited psciMessageRequest field. The public fields are set first and copied into the
 * payload by constructPSCIMessageRequest. isAutoBuy selects the command number, which goes both
 * into the JSON and into the envelope.
 */
package com.yy.mobile.framework.revenuesdk.gift.protocol;

import com.yy.mobile.framework.revenuesdk.baseapi.log.RLog;
import com.yy.mobile.framework.revenuesdk.baseapi.protocolbase.BaseJsonRequest;
import com.yy.mobile.framework.revenuesdk.baseapi.protocolbase.PSCIMessageRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class UseItemRequest extends BaseJsonRequest {
    public String seq;
    public long uid;
    public long sid;
    public long ssid;
    public int appId;
    public int usedChannel;
    public int propsId;
    public int count;
    public long senderUid;
    public String sendernickname;
    public long recveruid;
    public String recvernickname;
    public long realRecveruid;
    public String realRecvernickname;
    public String expend;
    public String payGateOrderId;
    public String payWay;
    public String payAdditionInfo;
    public long anchorUid;
    public boolean isAutoBuy;

    @Override
    public void constructPSCIMessageRequest() {
        // The default command is 1007. When isAutoBuy is true it becomes 1009 before the JSON is
        // built, so the body and the envelope carry the same value.
        int cmd = 1007;

        JSONObject jsonObject = new JSONObject();
        String body = "";
        if (isAutoBuy) {
            cmd = 1009;
        }
        try {
            jsonObject.put("cmd", cmd);
            jsonObject.put("seq", seq);
            jsonObject.put("uid", uid);
            jsonObject.put("sid", sid);
            jsonObject.put("ssid", ssid);
            jsonObject.put("appId", appId);
            jsonObject.put("usedChannel", usedChannel);
            jsonObject.put("propsId", propsId);
            jsonObject.put("count", count);

            // These keys are flat and lower-case (senderuid, recveruid), unlike the nested uid
            // keys in the multi-user request. The receiver and the real receiver are sent as
            // separate uid and nickname pairs.
            jsonObject.put("senderuid", senderUid);
            jsonObject.put("sendernickname", sendernickname);
            jsonObject.put("recveruid", recveruid);
            jsonObject.put("recvernickname", recvernickname);
            jsonObject.put("realRecveruid", realRecveruid);
            jsonObject.put("realRecvernickname", realRecvernickname);
            jsonObject.put("anchorUid", anchorUid);


            // The field expend is sent under the key "expand".
            jsonObject.put("expand", expend);
            jsonObject.put("payGateOrderId", payGateOrderId);
            jsonObject.put("payWay", payWay);
            jsonObject.put("payAdditionInfo", payAdditionInfo);

            body = jsonObject.toString();
        } catch (JSONException e) {
            // On failure, body stays "" and the envelope below is still built with the chosen
            // command.
            RLog.error("UseItemRequest", "constructPSCIMessageRequest error.", e);
        }

        psciMessageRequest = new PSCIMessageRequest(cmd, appId, 0, body);

    }


}
