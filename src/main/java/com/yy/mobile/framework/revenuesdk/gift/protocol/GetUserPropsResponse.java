/*
 * Parses the JSON reply to a user-gift query. The constructor hands the raw string to
 * parserResponse, which reads the top-level fields with defaults. It then turns propsList into a
 * UserProps holding PropsItem entries, and the getters expose the parsed values. Any parse
 * exception is logged and swallowed: fields set before the failure keep their values and the rest
 * stay at Java defaults.
 */
package com.yy.mobile.framework.revenuesdk.gift.protocol;

import com.yy.mobile.framework.revenuesdk.baseapi.log.RLog;
import com.yy.mobile.framework.revenuesdk.baseapi.protocolbase.IBaseJsonResponse;
import com.yy.mobile.framework.revenuesdk.gift.bean.UserProps;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetUserPropsResponse implements IBaseJsonResponse {

    /**
     * uri序列号
     */
    private String seq;

    /**
     * 用户uid
     */
    private long uid;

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
     * 用户所有礼物信息
     */
    private UserProps userProps;

    /**
     * Parsing happens here at construction; there is no separate parse step to call.
     */
    public GetUserPropsResponse(String content) {
        super();
        parserResponse(content);
    }

    @Override
    public void parserResponse(String content) {
        try {
            JSONObject jsonObject = new JSONObject(content);
            // Missing fields fall back to an empty string or 0 instead of failing.
            seq = jsonObject.optString("seq","");
            uid = jsonObject.optLong("uid",0);
            result = jsonObject.optInt("result",0);
            message = jsonObject.optString("message","");
            appId = jsonObject.optInt("appId",0);
            usedChannel = jsonObject.optInt("usedChannel",0);

            // Created only after the header fields parse. If content is not valid JSON,
            // getUserProps returns null.
            userProps = new UserProps();
            JSONArray jsonArray = jsonObject.optJSONArray("propsList");
            List<UserProps.PropsItem> propsItemList = new ArrayList<>();
            // Once this point is reached, a missing or empty propsList yields an empty list, never
            // null.
            if (null != jsonArray && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.optJSONObject(i);
                    // Entries that are not objects are skipped. For example,
                    // [{"propsId":3,"count":2}, 7] gives one item with propsId 3, count 2 and
                    // expireCount 0.
                    if (null != object) {
                        UserProps.PropsItem propsItem = new UserProps.PropsItem();
                        propsItem.propsId = object.optInt("propsId",0);
                        propsItem.count = object.optInt("count",0);
                        propsItem.expireCount = object.optInt("expireCount",0);
                        propsItemList.add(propsItem);
                    }
                }
            }
            // The inventory's appId is copied from the top-level appId.
            userProps.appId = appId;
            userProps.propsItemList = propsItemList;
        } catch (Exception e) {
            RLog.error("","parserResponse error.",e);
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

    public UserProps getUserProps() {
        return userProps;
    }

    public int getUsedChannel() {
        return usedChannel;
    }
}
