package com.yy.mobile.framework.revenuesdk.payapi.bean;

/** A recharge product: what it costs (src) and what it gives (dest). */
public class ProductInfo {
    /**
     * Strings start empty rather than null, and numbers start at zero.
     */
    public String productId = "";
    public String name = "";
    public int cid;
    public double srcAmount;
    public String srcCurrencySymbol = "";
    public long destAmount;
    public int destCurrencyType;
}
