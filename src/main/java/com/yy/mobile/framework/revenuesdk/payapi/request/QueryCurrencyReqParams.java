/*
 * Carries the parameters of queryProductList: just the seven fields that every request class here
 * opens with, uid, token, appId, usedChannel, currencyType, sid and clientVersion. No base class
 * is shared, so a change to these fields has to be made in each class by hand. Unset fields hold 0
 * or null.
 */
package com.yy.mobile.framework.revenuesdk.payapi.request;

/** Request parameters: the recharge products of a currency. */
public class QueryCurrencyReqParams {
    private long uid;
    /**
     * Kept as given, so an unset token stays null.
     */
    private String token;
    private int appId;
    private int usedChannel;
    private int currencyType;
    private long sid;
    private String clientVersion;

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
}
