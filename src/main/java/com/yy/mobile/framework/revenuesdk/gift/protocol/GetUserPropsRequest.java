/*
 * Builds the request for a user's gifts in one app. constructPSCIMessageRequest writes cmd, seq,
 * uid, sid, ssid, appId and usedChannel into a JSON object. It then wraps that string in a
 * PSCIMessageRequest with the GetUserPropsRequest code and appId.
 */
package com.yy.mobile.framework.revenuesdk.gift.protocol;

import com.yy.mobile.framework.revenuesdk.baseapi.log.RLog;
import com.yy.mobile.framework.revenuesdk.baseapi.protocolbase.BaseJsonRequest;
import com.yy.mobile.framework.revenuesdk.baseapi.protocolbase.PSCIMessageRequest;
import com.yy.mobile.framework.revenuesdk.gift.cmd.ProtocolCmd;

import org.json.JSONObject;

/**
 * 根据appId 索取条件取得用户礼物
 */
public class GetUserPropsRequest extends BaseJsonRequest {


    private static final String TAG = "GetUserPropsRequest";
    /**
     * uri序列号
     */
    public String seq;

    /**
     * uid
     */
    public long uid;

    /**
     * sid
     */
    public long sid;

    /**
     * ssid
     */
    public long ssid;

    /**
     * 业务线id
     */
    public int appId;

    /**
     * 使用渠道
     */
    public int usedChannel;

    public GetUserPropsRequest() {

    }

    @Override
    public void constructPSCIMessageRequest() {
        JSONObject jsonObject = new JSONObject();
        String payload = "";
        try {
            jsonObject.put("cmd", ProtocolCmd.GetUserPropsRequest);
            jsonObject.put("seq", seq);
            jsonObject.put("uid", uid);
            jsonObject.put("sid", sid);
            jsonObject.put("ssid", ssid);
            jsonObject.put("appId", appId);
            jsonObject.put("usedChannel",usedChannel);
            payload = jsonObject.toString();
        }  catch (Exception e) {
            RLog.error(TAG,"constructPSCIMessageRequest error.",e);
        }
        // Built outside the try block, so a message exists after every call, even when
        // serialisation failed.
        psciMessageRequest = new PSCIMessageRequest(ProtocolCmd.GetUserPropsRequest, appId, 0, payload);
    }


}
