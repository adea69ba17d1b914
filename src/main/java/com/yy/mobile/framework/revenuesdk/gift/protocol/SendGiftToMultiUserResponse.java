/*
 * Turns the server's JSON reply to a multi-receiver gift send into fields exposed through getters.
 * The constructor parses at once, so an instance is already filled in, fully or partly, when it is
 * created. The getters only return what parserResponse stored. Any exception during parsing is
 * logged and swallowed, so fields set before the failure keep their values and the rest keep Java
 * defaults.
 */
package com.yy.mobile.framework.revenuesdk.gift.protocol;

import com.yy.mobile.framework.revenuesdk.baseapi.log.RLog;
import com.yy.mobile.framework.revenuesdk.baseapi.protocolbase.IBaseJsonResponse;
import com.yy.mobile.framework.revenuesdk.gift.requestparam.SendGiftParamV2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SendGiftToMultiUserResponse implements IBaseJsonResponse {
    private String seq;
    private long uid;
    private int result;
    private String message;
    private int propsId;
    private int count;
    private int appId;
    private int usedChannel;
    private long senderUid;
    private String sendernickname;
    /**
     * Starts empty so getTargetUsers never returns null, even when parsing fails or the receiver
     * array is absent.
     */
    private List<SendGiftParamV2.TargetUser> targetUsers = new ArrayList<>();
    private String expend;
    private String confirmUrl;

    public SendGiftToMultiUserResponse(String jsonStr) {
        parserResponse(jsonStr);
    }

    @Override
    public void parserResponse(String responseString) {
        try {
            // If the string is not valid JSON this throws before any field is set. In that case
            // result reads 0 rather than the -1 default below, and the string fields stay null.
            JSONObject resObj = new JSONObject(responseString);
            seq = resObj.optString("seq", "");
            uid = resObj.optLong("uid", 0);
            // A missing result key gives -1, and so does a missing usedChannel key.
            result = resObj.optInt("result", -1);
            usedChannel = resObj.optInt("usedChannel", -1);
            message = resObj.optString("message", "");
            propsId = resObj.optInt("propsId", 0);
            count = resObj.optInt("count", 0);
            appId = resObj.optInt("appId", 0);

            JSONObject senderUserInfoObject = resObj.optJSONObject("senderUserInfo");
            // Without a senderUserInfo object, senderUid stays 0 and sendernickname stays null.
            if (senderUserInfoObject != null) {
                senderUid = senderUserInfoObject.optLong("uid", 0);
                sendernickname = senderUserInfoObject.optString("nickName", "");
            }

            JSONArray receverUsersArray = resObj.optJSONArray("recverUserInfos");
            if (receverUsersArray != null) {
                for (int i = 0; i < receverUsersArray.length(); i++) {
                    // Receivers are appended in array order, and yyNum and nickName default to
                    // empty strings when their keys are missing.
                    JSONObject receverUserObject = receverUsersArray.optJSONObject(i);
                    SendGiftParamV2.TargetUser targetUser = new SendGiftParamV2.TargetUser(receverUserObject.optLong("uid"));
                    targetUser.yyNum = receverUserObject.optString("yyno", "");
                    targetUser.nickName = receverUserObject.optString("nickName", "");
                    targetUsers.add(targetUser);
                }
            }
            // Read from the key "expand" into the field named expend.
            expend = resObj.optString("expand", "");
            confirmUrl = resObj.optString("confirmUrl", "");
        } catch (Exception e) {
            RLog.error("SendGiftToMultiUserResponse", "parserResponse error.", e);
        }

    }

    public String getSeq() {
        return seq;
    }

    public long getUid() {
        return uid;
    }

    public int getUsedChannel() {
        return usedChannel;
    }

    public int getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public int getPropsId() {
        return propsId;
    }

    public int getCount() {
        return count;
    }

    public int getAppId() {
        return appId;
    }

    public long getSenderUid() {
        return senderUid;
    }

    public String getSendernickname() {
        return sendernickname;
    }

    public String getExpend() {
        return expend;
    }

    public String getConfirmUrl() {
        return confirmUrl;
    }

    /**
     * Returns the internal list itself, so changes a caller makes to it alter this response's
     * data.
     */
    public List<SendGiftParamV2.TargetUser> getTargetUsers() {
        return targetUsers;
    }
}
