/*
 * Carries a gift-bag add message: the user id, the bag id and name, the added count and an extra
 * string. All fields are public and mutable, and toString prints each one.
 */
package com.yy.mobile.framework.revenuesdk.gift.bean;

/**
 * 专属礼包赠送消息
 */

public class GiftBagAddMessage {
    public long uid;
    public long giftBagId;
    public String giftBagName;
    public long addCount;
    public String expand;

    @Override
    public String toString() {
        return "GiftBagAddMessage{" +
                "uid=" + uid +
                ", giftBagId=" + giftBagId +
                ", giftBagName='" + giftBagName + '\'' +
                ", addCount=" + addCount +
                ", expand='" + expand + '\'' +
                '}';
    }
}
