/*
 * Callback payload for the gifts held in a package: the app and channel ids plus the list of
 * GiftInfo entries. toString prints all three, and each GiftInfo shows in Object's default form.
 */
package com.yy.mobile.framework.revenuesdk.gift.callbackresult;

import com.yy.mobile.framework.revenuesdk.gift.bean.GiftInfo;

import java.util.List;

/**
 * 礼物包的礼物信息
 */

public class LoadPackageGiftResult {

    /**
     * 加载礼物包礼物的产品业务线id
     */
    public int appId;

    /**
     * 加载礼物包礼物的产品渠道id
     */
    public int channelId;

    /**
     * 礼物包内礼物信息
     */
    public List<GiftInfo> packageGiftList;

    @Override
    public String toString() {
        return "LoadPackageGiftResult{" +
                "appId=" + appId +
                ", channelId=" + channelId +
                ", packageGiftList=" + packageGiftList +
                '}';
    }
}
