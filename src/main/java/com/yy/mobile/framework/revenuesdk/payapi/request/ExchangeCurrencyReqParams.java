/*
 * Carries the parameters of exchangeCurrency. Unlike the other request classes here it has no
 * no-argument constructor, so the source currency, amount and destination currency are always
 * given at creation. The remaining fields keep Java defaults until their setters run, and nothing
 * checks any value.
 */
package com.yy.mobile.framework.revenuesdk.payapi.request;

/** Request parameters: exchanging one currency for another. */
public class ExchangeCurrencyReqParams {
    /**
     * uid through clientVersion match the first seven fields of every other request class here,
     * field for field.
     */
    private long uid;
    private String token;
    private int appId;
    private int usedChannel;
    private int currencyType;
    private long sid;
    private String clientVersion;
    private int srcCurrencyType;
    /**
     * An int here, while the ExchangeResult.destAmount reported back is a long.
     */
    private int srcAmount;
    private int destCurrencyType;
    /**
     * Stored as given; nothing here parses or checks the address format.
     */
    private String ipAddress;
    private int configId;

    /**
     * No validation happens: a zero or negative amount, or equal source and destination types, is
     * stored as is, and the setters below can still change all three afterwards.
     */
    public ExchangeCurrencyReqParams(int srcCurrencyType, int srcAmount, int destCurrencyType) {
        this.srcCurrencyType = srcCurrencyType;
        this.srcAmount = srcAmount;
        this.destCurrencyType = destCurrencyType;
    }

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

    public int getSrcCurrencyType() {
        return srcCurrencyType;
    }

    public void setSrcCurrencyType(int srcCurrencyType) {
        this.srcCurrencyType = srcCurrencyType;
    }

    public int getSrcAmount() {
        return srcAmount;
    }

    public void setSrcAmount(int srcAmount) {
        this.srcAmount = srcAmount;
    }

    public int getDestCurrencyType() {
        return destCurrencyType;
    }

    public void setDestCurrencyType(int destCurrencyType) {
        this.destCurrencyType = destCurrencyType;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public int getConfigId() {
        return configId;
    }

    public void setConfigId(int configId) {
        this.configId = configId;
    }
}
