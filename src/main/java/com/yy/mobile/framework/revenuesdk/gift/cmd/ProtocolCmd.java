/*
 * Integer command codes for the gift protocol, grouped as request and response pairs. The request
 * builders put the request code into both the JSON cmd field and the PSCIMessageRequest. In every
 * pair the response value is the request value plus 1000: for example 0x3e9 is 1001 and 0x7d1 is
 * 2001.
 */
package com.yy.mobile.framework.revenuesdk.gift.cmd;

/**
 * 礼物协议的命令字
 */

public class ProtocolCmd {

    /**
     * 字典接口
     */
    public static final int ToInfoRequest = 0x000003e9;
    public static final int ToInfoResponse = 0x000007d1;

    /**
     * 消耗与使用的接口
     */
    public static final int ConsumeAndUseRequest = 0x000003f1;
    public static final int ConsumeAndUseResponse = 0x000007d9;

    /**
     * 获取用户收礼接口
     */
    public static final int ConsumeUserReceivePropsAmountRequest = 0x000003ee;
    public static final int ConsumeUserReceivePropsAmountResponse = 0x000007d6;

    /**
     * 使用道具接口
     */
    public static final int UseItemRequest = 0x000003ef;
    public static final int UseItemResponse = 0x000007d7;

    /**
     * 根据业务线id获取所有礼物接口
     */
    public static final int GetPropsByAppIdRequest = 0x000003f2;
    public static final int GetPropsByAppIdResponse = 0x000007da;

    /**
     * 获取用户所有礼物接口
     */
    public static final int GetUserPropsRequest = 0x000003f4;
    public static final int GetUserPropsResponse = 0x000007dc;

    /**
     * 多人送礼接口请求和回复
     */
    public static final int ConsumeAndUseMultipleRequest = 0x00000412;
    /**
     * The same pairing holds here: 0x412 is 1042 and 0x7fa is 2042.
     */
    public static final int ConsumeAndUseMultipleResponse = 0x000007fa;

    /**
     * 专属礼包列表
     */
    public static final int GetUserCouponStoreRequest = 0x00000417;
    public static final int GetUserCouponStoreResponse = 0x000007ff;

    /**
     * 贡献榜
     */
    public static final int RankEntranceRequest = 0x00000418;
    /**
     * 0x418 is 1048 and 0x800 is 2048, matching the other pairs.
     */
    public static final int RankEntranceResponse = 0x00000800;


}
