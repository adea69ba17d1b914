/*
 * Plain data holder for a broadcast gift event. It keeps the ids and nicknames of the sender, the
 * addressed receiver and the actual receiver, plus the count, pass-through channel and business
 * values, extra text, the currency amount and the use time. It also holds optional combo and gift
 * detail objects, and callers set all fields directly.
 */
package com.yy.mobile.framework.revenuesdk.gift.bean;

/**
 * 广播的礼物信息
 */

public class GiftBroInfo {

    /**
     * 礼物id
     */
    public int propsId;

    /**
     * 礼物数量
     */
    public int count;

    /**
     * 使用渠道（业务值透传）
     */
    public int usedChannel;

    /**
     * 发送者uid
     */
    public long senderuid;

    /**
     * 发送者昵称
     */
    public String sendernickname;

    /**
     * 接收者uid
     */
    public long recveruid;

    /**
     * 接收者昵称
     */
    public String recvernickname;

    /**
     * 实际接收者uid
     */
    public long realRecveruid;

    /**
     * 实际接收者昵称
     */
    public String realRecvernickname;

    /**
     * 业务类型（业务值透传）
     */
    public int business_type;

    /**
     * 扩展字段
     */
    public String expend;

    /**
     * 兑换虚拟币返回字段
     */
    public long props_currency_amount;

    /**
     * 使用时间
     */
    public long used_time;

    public GiftComboInfo giftComboInfo;

    public GiftInfo giftInfo;

    /**
     * Prints only a subset of fields for logs. usedChannel, the real receiver, used_time and the
     * two nested objects are left out, and expend appears under the label expand.
     */
    @Override
    public String toString() {
        return "GiftBroInfo{" +
                "propsId=" + propsId +
                ", count=" + count +
                ", senderuid=" + senderuid +
                ", sendernickname='" + sendernickname + '\'' +
                ", recveruid=" + recveruid +
                ", recvernickname='" + recvernickname + '\'' +
                ", business_type=" + business_type +
                ", expand='" + expend + '\'' +
                ", props_currency_amount=" + props_currency_amount +
                '}';
    }
}
