/*
 * Callback payload for a gift send: the target app id, the channel id and the response detail
 * object. toString nests resInfo, which prints in Object's default form because SendGiftResInfo
 * does not override toString.
 */
package com.yy.mobile.framework.revenuesdk.gift.callbackresult;

import com.yy.mobile.framework.revenuesdk.gift.bean.SendGiftResInfo;

/**
 * 送礼结果的回调
 */

public class SendGiftResult {

    /**
     * 发送礼物到对应appId
     */
    public int appId;

    /**
     * 礼物信息
     */
    public SendGiftResInfo resInfo;

    /**
     * 渠道id
     */
    public int channelId;

    @Override
    public String toString() {
        return "SendGiftResult{" +
                "appId=" + appId +
                ", channelId=" + channelId +
                ", resInfo=" + resInfo +
                '}';
    }
}
