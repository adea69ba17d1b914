package com.yy.mobile.framework.revenuesdk.gift.cmd;

/**
 * 礼物的广播信息
 */

public class ProtocolBroUri {

    /**
     * 礼物广播
     */
    public static final long GiftBroadcastUri = 4042323043L;

    /**
     * 礼物连击中断
     */
    public static final long ComboFinishMessage = 4042392419L;

    /**
     * 多人送礼广播消息
     */
    public static final long MultiGIftBroadcastUri = 4042393955L;
}
