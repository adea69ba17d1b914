/*
 * Builds the request for how many gifts a user has received, scoped by an anchor uid.
 * constructPSCIMessageRequest serialises seq, uid, sid, ssid, appId, usedChannel and anchorUid as
 * JSON under the ConsumeUserReceivePropsAmountRequest code. It stores the result in
 * psciMessageRequest.
 */
package com.yy.mobile.framework.revenuesdk.gift.protocol;

import com.yy.mobile.framework.revenuesdk.baseapi.log.RLog;
import com.yy.mobile.framework.revenuesdk.baseapi.protocolbase.BaseJsonRequest;
import com.yy.mobile.framework.revenuesdk.baseapi.protocolbase.PSCIMessageRequest;
import com.yy.mobile.framework.revenuesdk.gift.cmd.ProtocolCmd;

import org.json.JSONObject;

/**
 * 获取用户收礼数量
 */

public class GetUserReceivePropsAmountRequest extends BaseJsonRequest {


    private static final String TAG = "GetUserReceivePropsAmountRequest";
    /**
     * uri序列号
     */
    public String seq;

    /**
     * 用户的uid
     */
    public long uid;

    /**
     * 主播的uid
     */
    public long anchorUid;

    /**
     * 用户的sid
     */
    public long sid;

    /**
     * 用户的ssid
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

    public GetUserReceivePropsAmountRequest() {

    }

    @Override
    public void constructPSCIMessageRequest() {
        JSONObject jsonObject = new JSONObject();
        String payload = "";
        try {
            // The command name differs from the class name. This request uses
            // ConsumeUserReceivePropsAmountRequest in both the JSON cmd field and the message
            // header.
            jsonObject.put("cmd", ProtocolCmd.ConsumeUserReceivePropsAmountRequest);
            jsonObject.put("seq", seq);
            jsonObject.put("uid", uid);
            jsonObject.put("sid", sid);
            jsonObject.put("ssid", ssid);
            jsonObject.put("appId", appId);
            jsonObject.put("usedChannel",usedChannel);

            jsonObject.put("anchorUid",anchorUid);
            payload = jsonObject.toString();
        }  catch (Exception e) {
            RLog.error(TAG,"constructPSCIMessageRequest error.",e);
        }
        // Built after the try block, so it is replaced on every call. It carries an empty payload
        // if serialisation threw.
        psciMessageRequest = new PSCIMessageRequest(ProtocolCmd.ConsumeUserReceivePropsAmountRequest, appId, 0, payload);
    }


}
