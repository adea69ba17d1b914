/*
 * Builds the rank-entrance request for a contribution list. Callers fill in the user, app and
 * channel, plus the rank type, client type, whether to take the latest list, the entry count and a
 * time parameter. constructPSCIMessageRequest then serialises these into JSON with the
 * RankEntranceRequest code and stores the result in psciMessageRequest.
 */
package com.yy.mobile.framework.revenuesdk.gift.protocol;

import com.yy.mobile.framework.revenuesdk.baseapi.log.RLog;
import com.yy.mobile.framework.revenuesdk.baseapi.protocolbase.BaseJsonRequest;
import com.yy.mobile.framework.revenuesdk.baseapi.protocolbase.PSCIMessageRequest;
import com.yy.mobile.framework.revenuesdk.gift.cmd.ProtocolCmd;

import org.json.JSONObject;

public class RankEntranceRequest extends BaseJsonRequest {

    private static final String TAG = "RankEntranceRequest";

    /**
     * 协议序列号
     */
    public String seq;

    /**
     * 用户uid
     */
    public long uid;

    /**
     * 产品ID
     */
    public int appId;

    /**
     * 使用渠道(业务透传)
     */
    public int usedChannel;

    /**
     * 业务参数
     */
    public String code;
    /**
     * rankType 贡献榜类型
     */
    public String rtype;

    /**
     * clientType 客户端类型
     */
    public String ctype;

    /**
     * latest 是否取最新实时榜单
     */
    public boolean latest;

    /**
     * size 取的榜单项数量
     */
    public int size;

    /**
     * timeParam 标识榜单的获取的参数
     */
    public int timeParam;

    @Override
    public void constructPSCIMessageRequest() {
        // Starts empty so the message below is still built if any put throws.
        String payload = "";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cmd", ProtocolCmd.RankEntranceRequest);
            jsonObject.put("seq", seq);
            jsonObject.put("uid", uid);
            jsonObject.put("appId", appId);
            jsonObject.put("usedChannel", usedChannel);
            jsonObject.put("code", code);
            jsonObject.put("rtype", rtype);
            jsonObject.put("ctype", ctype);
            // latest is written as a JSON boolean, size and timeParam as numbers, and code, rtype
            // and ctype as strings.
            jsonObject.put("latest", latest);
            jsonObject.put("size", size);
            jsonObject.put("timeParam", timeParam);

            payload = jsonObject.toString();
        } catch (Exception e) {
            RLog.error(TAG, "constructPSCIMessageRequest error.", e);
        }

        // Created after the try block on every call, overwriting any earlier message with the
        // current field values.
        psciMessageRequest = new PSCIMessageRequest(ProtocolCmd.RankEntranceRequest, appId, 0, payload);
    }
}
