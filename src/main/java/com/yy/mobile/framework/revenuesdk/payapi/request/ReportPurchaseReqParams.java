/*
 * Carries the parameters of doHangJob: the seven shared request fields, an int from, and the
 * PurchaseInfo to report. That PurchaseInfo is the type hasHangPayJob and hasHangSubscribeJob
 * answer with. All fields are plain getter and setter pairs that check nothing.
 */
package com.yy.mobile.framework.revenuesdk.payapi.request;

import com.yy.mobile.framework.revenuesdk.payapi.bean.PurchaseInfo;

/** Request parameters: reporting a purchase the payment channel made. */
public class ReportPurchaseReqParams {
    /**
     * This uid is separate from PurchaseInfo.uid; nothing here makes the two agree.
     */
    private long uid;
    private String token;
    private int appId;
    private int usedChannel;
    private int currencyType;
    private long sid;
    private String clientVersion;
    private int from;
    /**
     * Kept by reference and null until set. PurchaseInfo's fields are final, so its data,
     * signature and uid cannot change afterwards, though setPurchaseInfo can swap in a whole new
     * object.
     */
    private PurchaseInfo purchaseInfo;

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

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public PurchaseInfo getPurchaseInfo() {
        return purchaseInfo;
    }

    public void setPurchaseInfo(PurchaseInfo purchaseInfo) {
        this.purchaseInfo = purchaseInfo;
    }
}
