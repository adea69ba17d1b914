/*
 * Parses the JSON reply listing the gifts a user has received. The constructor passes the string
 * to parserResponse, which reads the header fields with defaults. It then maps each object in
 * recvPropsList to a ReceiveGiftAmountInfo with id, count, name, icon, priority and tag fields.
 * Exceptions are logged and swallowed, leaving whatever was set before the failure.
 */
package com.yy.mobile.framework.revenuesdk.gift.protocol;

import com.yy.mobile.framework.revenuesdk.baseapi.log.RLog;
import com.yy.mobile.framework.revenuesdk.baseapi.protocolbase.IBaseJsonResponse;
import com.yy.mobile.framework.revenuesdk.gift.bean.ReceiveGiftAmountInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetUserReceivePropsAmountResponse implements IBaseJsonResponse {

    /**
     * uri序列号
     */
    private String seq;

    /**
     * 用户uid
     */
    private long uid;

    /**
     * 主播uid
     */
    private int anchorUid;

    /**
     * 处理结果
     */
    private int result;

    /**
     * 结果信息
     */
    private String message;

    /**
     * 业务线id
     */
    private int appId;

    /**
     * 使用渠道
     */
    private int usedChannel;

    /**
     * 用户收礼信息
     */
    private List<ReceiveGiftAmountInfo> recvPropsList;

    /**
     * Parsing runs during construction, so an instance is ready to read as soon as it exists.
     */
    public GetUserReceivePropsAmountResponse(String content) {
        super();
        parserResponse(content);
    }

    @Override
    public void parserResponse(String content) {
        try {
            JSONObject jsonObject = new JSONObject(content);
            seq = jsonObject.optString("seq", "");
            uid = jsonObject.optLong("uid", 0);
            result = jsonObject.optInt("result", 0);
            message = jsonObject.optString("message", "");
            appId = jsonObject.optInt("appId", 0);
            usedChannel = jsonObject.optInt("usedChannel", 0);
            // Set before the array is read, so once header parsing succeeds getRecvPropsList
            // returns a list, possibly empty. If content is not valid JSON, the list stays null.
            recvPropsList = new ArrayList<>();
            JSONArray jsonArray = jsonObject.optJSONArray("recvPropsList");
            if (null != jsonArray && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.optJSONObject(i);
                    // Non-object entries are skipped instead of failing the whole list.
                    if (null != object) {
                        ReceiveGiftAmountInfo receiveGiftAmountInfo = new ReceiveGiftAmountInfo();
                        receiveGiftAmountInfo.propsId = object.optInt("propsId", 0);
                        receiveGiftAmountInfo.count = object.optInt("count", 0);
                        // String fields default to the empty string. For example,
                        // {"propsId":9,"count":4} yields propsId 9, count 4 and empty name, icon,
                        // priority and tag values.
                        receiveGiftAmountInfo.propName = object.optString("propName", "");
                        receiveGiftAmountInfo.iconUrl = object.optString("iconUrl", "");
                        receiveGiftAmountInfo.priority = object.optString("priority","");
                        receiveGiftAmountInfo.tagBgImgUrl = object.optString("tagBgImgUrl","");
                        receiveGiftAmountInfo.tagName = object.optString("tagName","");
                        recvPropsList.add(receiveGiftAmountInfo);
                    }
                }

            }
        } catch (Exception e) {
            RLog.error("", "parserResponse error.", e);
        }
    }

    public String getSeq() {
        return seq;
    }

    public long getUid() {
        return uid;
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

    public int getAnchorUid() {
        return anchorUid;
    }

    public int getUsedChannel() {
        return usedChannel;
    }

    /**
     * Returns the list itself, not a copy, so changes made by the caller affect this response.
     */
    public List<ReceiveGiftAmountInfo> getRecvPropsList() {
        return recvPropsList;
    }
}
