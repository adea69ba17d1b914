/*
 * Builds the request for all gift data of an app. Callers set the public fields, then call
 * constructPSCIMessageRequest. That method serialises the fields and the command code into a JSON
 * string and stores it, with the same code and appId, in the inherited psciMessageRequest.
 */
package com.yy.mobile.framework.revenuesdk.gift.protocol;

import com.yy.mobile.framework.revenuesdk.baseapi.log.RLog;
import com.yy.mobile.framework.revenuesdk.baseapi.protocolbase.BaseJsonRequest;
import com.yy.mobile.framework.revenuesdk.baseapi.protocolbase.PSCIMessageRequest;
import com.yy.mobile.framework.revenuesdk.gift.cmd.ProtocolCmd;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 根据appId索取所有礼物资料
 */

public class GetPropsByAppIdRequest extends BaseJsonRequest {

    /**
     * uri序列号
     */
    public String seq;

    /**
     * 用户uid
     */
    public long uid;

    /**
     * 业务线id
     */
    public int appId;

    /**
     * 使用渠道
     */
    public int usedChannel;

    /**
     * 用户sid
     */
    public long sid;

    /**
     * 用户ssid
     */
    public long ssid;

    /**
     * 接收礼物的用户uid
     */
    public long recvUid;

    /**
     * 用户国家
     */
    public String countryCode;

    /**
     * 分类id
     */
    public int liveCategoryId;

    /**
     * 上一次返回 hash
     */
    public String lastMd5Hash;

    /**
     * 客户端版本号
     */
    public String clientVersion;

    /**
     * 过滤的道具类型。多个使用,分割
     */
    public String filterPropsTypes;

    public GetPropsByAppIdRequest() {

    }

    @Override
    public void constructPSCIMessageRequest() {
        JSONObject jsonObject = new JSONObject();
        // Stays empty if a put throws, and the message below is still built with that empty
        // payload.
        String payload = "";
        try {
            jsonObject.put("cmd", ProtocolCmd.GetPropsByAppIdRequest);
            jsonObject.put("seq", seq);
            jsonObject.put("uid", uid);
            jsonObject.put("appId", appId);
            jsonObject.put("usedChannel", usedChannel);
            jsonObject.put("sid", sid);
            jsonObject.put("ssid", ssid);
            jsonObject.put("recvUid", recvUid);
            // md5VersionOnly is always 0 and compress is always 1. Neither has a field, so callers
            // cannot change them.
            jsonObject.put("md5VersionOnly", 0);
            jsonObject.put("filterPropsTypes",filterPropsTypes);
            jsonObject.put("compress", 1);
            jsonObject.put("countryCode",countryCode);
            jsonObject.put("liveCategoryId",liveCategoryId);
            jsonObject.put("lastMd5Hash",lastMd5Hash);
            jsonObject.put("clientVersion",clientVersion);

            payload = jsonObject.toString();
        } catch (JSONException e) {
            RLog.error("GetPropsByAppIdRequest","constructPSCIMessageRequest",e);
        }

        // Runs after the try block in every case, so psciMessageRequest is replaced on each call
        // and reflects the field values at that moment. Call it again after changing a field.
        psciMessageRequest = new PSCIMessageRequest(ProtocolCmd.GetPropsByAppIdRequest, appId, 0, payload);
    }
}
