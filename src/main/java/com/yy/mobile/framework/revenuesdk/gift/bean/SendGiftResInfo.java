package com.yy.mobile.framework.revenuesdk.gift.bean;

/**
 * 发送礼物信息
 */

public class SendGiftResInfo {

    /**
     * 业务线id
     */
    public int appId;

    /**
     * 数量
     */
    public int count;

    /**
     * 购买的礼物的数量
     */
    public int buyCount;

    /**
     * 充值确认的url
     */
    public String confirmUrl;

    /**
     * 送礼id
     */
    public int propsId;

    /**
     * 扩展字段
     */
    public String expend;

    /**
     * 发送者uid
     */
    public long senderuid;

    /**
     * 发送者昵称
     */
    public  String sendernickname;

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
     *  实际接收者昵称
     */
    public String realRecvernickname;
}
