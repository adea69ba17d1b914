/*
 * Carries the parameters of a recharge for payWithProductInfo as plain getter and setter pairs
 * with no constructor. Every field starts at Java's default (0, 0.0 or null) until it is set, and
 * no setter checks its value. The first seven fields are the ones every request class here opens
 * with.
 */
package com.yy.mobile.framework.revenuesdk.payapi.request;

import com.yy.mobile.framework.revenuesdk.payapi.PayType;

/** Request parameters: a recharge. */
public class ChargeCurrencyReqParams {
    private long uid;
    private String token;
    private int appId;
    private int usedChannel;
    private int currencyType;
    private long sid;
    private String clientVersion;
    private int subscriptionType;
    private String expand;
    /**
     * payWithProductInfo also takes a PayType argument of its own; this field is held separately
     * from that argument.
     */
    private PayType payType;
    /**
     * productId, srcAmount and cid share name and type with ProductInfo's fields, so they can be
     * copied straight from the product being bought.
     */
    private String productId;
    /**
     * A double, like ProductInfo.srcAmount, whereas ExchangeCurrencyReqParams keeps its srcAmount
     * as an int.
     */
    private double srcAmount;
    private int cid;
    /**
     * ReportPurchaseReqParams also carries an int of the same name and type.
     */
    private int from;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public int getUsedChannel() {
        return usedChannel;
    }

    public void setUsedChannel(int usedChannel) {
        this.usedChannel = usedChannel;
    }

    public int getCurrencyType() {
        return currencyType;
    }

    public void setCurrencyType(int currencyType) {
        this.currencyType = currencyType;
    }

    public long getSid() {
        return sid;
    }

    public void setSid(long sid) {
        this.sid = sid;
    }

    public String getClientVersion() {
        return clientVersion;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public int getSubscriptionType() {
        return subscriptionType;
    }

    public void setSubscriptionType(int subscriptionType) {
        this.subscriptionType = subscriptionType;
    }

    public String getExpand() {
        return expand;
    }

    public void setExpand(String expand) {
        this.expand = expand;
    }

    public PayType getPayType() {
        return payType;
    }

    public void setPayType(PayType payType) {
        this.payType = payType;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public double getSrcAmount() {
        return srcAmount;
    }

    public void setSrcAmount(double srcAmount) {
        this.srcAmount = srcAmount;
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }
}
