/*
 * Callback payload for received-gift amounts: the app and channel ids, the per-gift entries and an
 * extra string. toString labels its output LoadAllGiftResult and omits expand. Its log lines
 * therefore read like those of the full-list result.
 */
package com.yy.mobile.framework.revenuesdk.gift.callbackresult;

import com.yy.mobile.framework.revenuesdk.gift.bean.ReceiveGiftAmountInfo;

import java.util.List;

/**
 * 加载收礼数量的结果
 */

public class LoadReceiveGiftAmountResult {

    /**
     * 加载礼物的产品业务线id
     */
    public int appId;

    /**
     * 加载礼物的产品渠道id
     */
    public int channelId;

    /**
     * 收礼信息
     */
    public List<ReceiveGiftAmountInfo> giftList;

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
