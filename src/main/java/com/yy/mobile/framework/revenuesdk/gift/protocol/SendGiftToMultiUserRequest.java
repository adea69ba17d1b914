/*
 * Builds the JSON body for a gift request aimed at several receivers at once and wraps it in a
 * PSCIMessageRequest envelope stored in the inherited psciMessageRequest field. Callers fill the
 * public fields first, then call constructPSCIMessageRequest. That method reads the fields once
 * and copies them into the payload, so a later field change needs another call.
 */
package com.yy.mobile.framework.revenuesdk.gift.protocol;

import com.yy.mobile.framework.revenuesdk.baseapi.log.RLog;
import com.yy.mobile.framework.revenuesdk.baseapi.protocolbase.BaseJsonRequest;
import com.yy.mobile.framework.revenuesdk.baseapi.protocolbase.PSCIMessageRequest;
import com.yy.mobile.framework.revenuesdk.gift.requestparam.SendGiftParamV2;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SendGiftToMultiUserRequest extends BaseJsonRequest {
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
    public List<SendGiftParamV2.TargetUser> targetUsers;
    public String expend;
    public String payGateOrderId;
    public String payWay;
    public String payAdditionInfo;
    public String ticket;
    public boolean isAutoBuy;

    @Override
    public void constructPSCIMessageRequest() {

        // The command number 1042 appears both inside the JSON and in the envelope built below;
        // changing one without the other makes them disagree.
        JSONObject jsonObject = new JSONObject();
        String body = "";
        try {
            jsonObject.put("cmd", 1042);
            jsonObject.put("seq", seq);
            jsonObject.put("ticket", ticket);
            jsonObject.put("uid", uid);
            jsonObject.put("sid", sid);
            jsonObject.put("ssid", ssid);
            jsonObject.put("appId", appId);
            jsonObject.put("usedChannel", usedChannel);
            jsonObject.put("propsId", propsId);
            jsonObject.put("count", count);

            JSONObject senderUserInfo = new JSONObject();
            senderUserInfo.put("uid", senderUid);
            // The sender's yyno is always sent as an empty string; only uid and nickName come from
            // fields.
            senderUserInfo.put("yyno", "");
            senderUserInfo.put("nickName", sendernickname);
            jsonObject.put("senderUserInfo", senderUserInfo);

            JSONArray recverUserInfos = new JSONArray();
            // targetUsers must be non-null, because a null list throws NullPointerException, which
            // the JSONException handler does not catch. Each receiver becomes one object with uid,
            // yyno, nickName and expand, in list order, and an empty list sends an empty array.
            for (int i = 0; i < targetUsers.size(); i++) {
                JSONObject temp = new JSONObject();
                temp.put("uid", targetUsers.get(i).uid);
                temp.put("yyno", targetUsers.get(i).yyNum);
                temp.put("nickName", targetUsers.get(i).nickName);
                temp.put("expand", targetUsers.get(i).expand);
                recverUserInfos.put(temp);
            }
            jsonObject.put("recverUserInfos", recverUserInfos);
            // The field is spelled expend but goes out under the key "expand".
            jsonObject.put("expand", expend);
            jsonObject.put("payGateOrderId", payGateOrderId);
            jsonObject.put("payWay", payWay);
            jsonObject.put("payAdditionInfo", payAdditionInfo);

            body = jsonObject.toString();
        } catch (JSONException e) {
            // If building the JSON fails, body stays the empty string and the envelope below is
            // still created with it.
            RLog.error("SendGiftToMultiUserRequest", "constructPSCIMessageRequest error.", e);
        }

        psciMessageRequest = new PSCIMessageRequest(1042, appId, 0, body);

    }
}
