package com.yy.mobile.framework.revenuesdk.payapi.bean;

/** A purchase the payment channel reported: its data and signature, for whom. */
public class PurchaseInfo {
    /**
     * Final fields: a purchase can't change once it is built.
     */
    public final String data;
    public final String signature;
    public final long uid;

    public PurchaseInfo(String data, String signature, long uid) {
        this.data = data;
        this.signature = signature;
        this.uid = uid;
    }
}
