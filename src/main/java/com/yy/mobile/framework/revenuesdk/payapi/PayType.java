/*
 * Each value fixes a channel string at declaration; getChannel returns it unchanged, and nothing
 * here sets it later.
 */
package com.yy.mobile.framework.revenuesdk.payapi;

/** How a recharge is paid. */
public enum PayType {
    GOOGLE_PLAY("Google"),
    WECHAT_PAY("Weixin"),
    ALI_PAY("Zfb");

    private final String channel;

    PayType(String channel) {
        this.channel = channel;
    }

    public String getChannel() {
        return channel;
    }
}
