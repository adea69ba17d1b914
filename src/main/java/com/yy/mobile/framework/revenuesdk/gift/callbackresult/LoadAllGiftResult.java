/*
 * Callback payload for loading the full gift list: the app and channel ids, the gifts and an extra
 * string. toString prints appId, channelId and giftList, but not expand.
 */
package com.yy.mobile.framework.revenuesdk.gift.callbackresult;

import com.yy.mobile.framework.revenuesdk.gift.bean.GiftInfo;

import java.util.List;

/**
 * 加载所有礼物的结果
 */

public class LoadAllGiftResult {

    /**
     * 加载礼物的产品业务线id
     */
    public int appId;

    /**
     * 加载礼物的产品渠道id
     */
    public int channelId;

    /**
     * 礼物信息
     */
    public List<GiftInfo> giftList;

    /**
     * 扩展字段
     */
    public String expand;

    @Override
    public String toString() {
        return "LoadAllGiftResult{" +
                "appId=" + appId +
                ", channelId=" + channelId +
                ", giftList=" + giftList +
                '}';
    }
}
