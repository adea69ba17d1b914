/*
 * Result of a multi-target gift send. It holds the request sequence and user, a result code and
 * message, the gift id, count and app id, sender details, extra text and a confirm URL. It also
 * holds the gift and combo detail objects and the list of target users, whose element type is
 * declared in the send-parameter class.
 */
package com.yy.mobile.framework.revenuesdk.gift.bean;

import com.yy.mobile.framework.revenuesdk.gift.requestparam.SendGiftParamV2;

import java.util.ArrayList;
import java.util.List;

/**
 * 聚合礼物信息
 */

public class MultiGiftInfo {

    /**
     * 请求序列号
     */
    public String seq;

    /**
     * 用户id
     */
    public long uid;

    /**
     * 使用渠道（业务值透传）
     */
    public int usedChannel;

    /**
     * 结果
     */
    public int result;

    /**
     * 返回错误的message
     */
    public String message;

    /**
     * 礼物id
     */
    public int propsId;

    /**
     * 礼物数量
     */
    public int count;

    /**
     * 产品id
     */
    public int appId;

    /**
     * 发送者uid
     */
    public long senderUid;

    /**
     * 发送者昵称
     */
    public String sendernickname;

    /**
     * 扩展字段
     */
    public String expend;

    /**
     * 礼物数据
     */
    public GiftInfo giftInfo;

    /**
     * 礼物的连击信息
     */
    public GiftComboInfo giftComboInfo;

    /**
     * 充值确认url
     */
    public String confirmUrl;

    /**
     * 目标用户信息
     */
    public List<SendGiftParamV2.TargetUser> targetUsers;

    /**
     * Starts targetUsers as an empty list, so callers can add to it or iterate it without a null
     * check. Every other field keeps its Java default.
     */
    public MultiGiftInfo() {
        targetUsers = new ArrayList<>();
    }

    /**
     * Prints every field. giftInfo and giftComboInfo are wrapped in quotes like strings, and
     * giftInfo shows Object's default form because GiftInfo does not override toString.
     */
    @Override
    public String toString() {
        return "MultiGiftInfo{" +
                "seq='" + seq + '\'' +
                ", uid=" + uid +
                ", usedChannel=" + usedChannel +
                ", result=" + result +
                ", message='" + message + '\'' +
                ", propsId=" + propsId +
                ", count=" + count +
                ", appId=" + appId +
                ", senderUid=" + senderUid +
                ", sendernickname='" + sendernickname + '\'' +
                ", expend='" + expend + '\'' +
                ", giftInfo='" + giftInfo + '\'' +
                ", giftComboInfo='" + giftComboInfo + '\'' +
                ", confirmUrl='" + confirmUrl + '\'' +
                ", targetUsers=" + targetUsers +
                '}';
    }
}
