/*
 * Holds one gift-bag acquire message as plain public fields: the bag's id and name, an acquire
 * count, an extra string and a list of nested prop entries. toString prints every field for
 * logging.
 */
package com.yy.mobile.framework.revenuesdk.gift.bean;

import java.util.List;

/**
 * 礼包领取消息
 */

public class GiftBagAcquireMessage {
    public long giftBagId;
    public String giftBagName;
    public List<GiftBagPropMessage> acquires;
    public long acquireCount;
    public String expand;

    /**
     * One prop entry of the acquired bag, with an id, a name and a count.
     */
    public static class GiftBagPropMessage {
        public int propId;
        public String propName;
        public int count;
    }

    @Override
    public String toString() {
        return "GiftBagAcquireMessage{" +
                "giftBagId=" + giftBagId +
                ", giftBagName='" + giftBagName + '\'' +
                ", acquires=" + acquires +
                ", acquireCount=" + acquireCount +
                ", expand='" + expand + '\'' +
                '}';
    }
}
