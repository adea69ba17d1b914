/*
 * Parses the JSON answer to sending a gift into flat fields. These cover the status, the gift and
 * count, how many were bought, the sender and receiver ids and nicknames, a real receiver, extra
 * data and a confirm URL. Every field starts at 0 or "" and is read with a default, so a missing
 * key or unreadable content leaves that default. Errors are logged and never thrown.
 */
package com.yy.mobile.framework.revenuesdk.gift.protocol;

import com.yy.mobile.framework.revenuesdk.baseapi.log.RLog;
import com.yy.mobile.framework.revenuesdk.baseapi.protocolbase.IBaseJsonResponse;

import org.json.JSONObject;

/** The answer to sending a gift to one user (cmd 2007, or 2009 when the gift was bought on the way). */
public class UseItemResponse implements IBaseJsonResponse {
    private String seq = "";
    private int result = 0;
    private String message = "";
    private int appId = 0;
    private int propsId = 0;
    private int count = 0;
    private int buyCount = 0;
    private long senderUid = 0;
    private String sendernickname = "";
    private long recveruid = 0;
    private String recvernickname = "";
    private long realRecveruid = 0;
    private String realRecvernickname = "";
    private String expend = "";
    private String confirmUrl = "";

    public UseItemResponse(String content) {
        parserResponse(content);
    }

    @Override
    public void parserResponse(String content) {
        try {
            // Null or non-JSON content throws here, before any field is set, so every getter
            // returns its starting value.
            JSONObject json = new JSONObject(content);
            seq = json.optString("seq", "");
            result = json.optInt("result", 0);
            message = json.optString("message", "");
            appId = json.optInt("appId", 0);
            propsId = json.optInt("propsId", 0);
            count = json.optInt("count", 0);
            buyCount = json.optInt("buyCount", 0);
            // The JSON key is the lowercase senderuid, while the field and getter use senderUid.
            senderUid = json.optLong("senderuid", 0);
            sendernickname = json.optString("sendernickname", "");
            recveruid = json.optLong("recveruid", 0);
            recvernickname = json.optString("recvernickname", "");
            // realRecveruid and realRecvernickname are read from their own keys. Nothing in this
            // code links them to recveruid or recvernickname.
            realRecveruid = json.optLong("realRecveruid", 0);
            realRecvernickname = json.optString("realRecvernickname", "");
            // The field and getter are named expend, but the key read is expand.
            expend = json.optString("expand", "");
            confirmUrl = json.optString("confirmUrl", "");
        } catch (Exception e) {
            RLog.error("UseItemResponse", "parserResponse error.", e);
        }
    }

    public String getSeq() {
        return seq;
    }

    public int getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public int getAppId() {
        return appId;
    }

    public int getPropsId() {
        return propsId;
    }

    public int getCount() {
        return count;
    }

    public int getBuyCount() {
        return buyCount;
    }

    public long getSenderUid() {
        return senderUid;
    }

    public String getSendernickname() {
        return sendernickname;
    }

    public long getRecveruid() {
        return recveruid;
    }

    public String getRecvernickname() {
        return recvernickname;
    }

    public long getRealRecveruid() {
        return realRecveruid;
    }

    public String getRealRecvernickname() {
        return realRecvernickname;
    }

    public String getExpend() {
        return expend;
    }

    public String getConfirmUrl() {
        return confirmUrl;
    }
}
