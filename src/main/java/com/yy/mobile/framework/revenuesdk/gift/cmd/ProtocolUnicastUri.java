/*
 * Long URI values that identify unicast messages for gift-bag adds, gift-bag acquires and wallet
 * updates.
 */
package com.yy.mobile.framework.revenuesdk.gift.cmd;

/**
 * 礼包相关的uri
 */
public class ProtocolUnicastUri {
    public static final long GiftBagAddMessageUri = 4042324323L;

    public static final long GiftBagAcquireMessageUri = 4042389603L;

    public static final long URI_UPDATE_WALLET = 4042390371L;
}
