package com.yy.mobile.framework.revenuesdk.payapi.request;

/** Request parameters: reporting a purchase the payment channel made. */
public class ReportPurchaseReqParams {
    private long uid;
    private String token;
    private int appId;
    private int usedChannel;
    private int currencyType;
    private long sid;
    private String clientVersion;
    private String purchaseData;
    private String purchaseSign;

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

    public String getPurchaseData() {
        return purchaseData;
    }

    public void setPurchaseData(String purchaseData) {
        this.purchaseData = purchaseData;
    }

    public String getPurchaseSign() {
        return purchaseSign;
    }

    public void setPurchaseSign(String purchaseSign) {
        this.purchaseSign = purchaseSign;
    }
}
