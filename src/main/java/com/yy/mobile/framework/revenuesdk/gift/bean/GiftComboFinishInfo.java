/*
 * Describes the end of a gift combo between a sender and a receiver: the gift id and count,
 * pass-through channel and business values, extra text, and the combo and gift detail objects.
 * toString prints every field, nesting GiftComboInfo's own output. giftInfo prints in Object's
 * default form, since GiftInfo has no toString of its own.
 */
package com.yy.mobile.framework.revenuesdk.gift.bean;

public class GiftComboFinishInfo {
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
     * 业务类型（业务值透传）
     */
    public int business_type;
    /**
     * 扩展字段
     */
    public String expend;

    /**
     * 礼物连击数据
     */
    public GiftComboInfo giftComboInfo;

    /**
     * 礼物数据
     */
    public GiftInfo giftInfo;

    @Override
    public String toString() {
        return "GiftComboFinishInfo{" +
                "propsId=" + propsId +
                ", count=" + count +
                ", usedChannel=" + usedChannel +
                ", senderuid=" + senderuid +
                ", sendernickname='" + sendernickname + '\'' +
                ", recveruid=" + recveruid +
                ", recvernickname='" + recvernickname + '\'' +
                ", business_type=" + business_type +
                ", expend='" + expend + '\'' +
                ", giftComboInfo=" + giftComboInfo +
                ", giftInfo=" + giftInfo +
                '}';
    }
}
