package com.yy.mobile.framework.revenuesdk.payapi.bean;

/** One change of a user's account. */
public class RevenueRecord {
    public long id;
    public int currencyType;
    /**
     * optName starts empty rather than null, and the numbers start at zero.
     */
    public String optName = "";
    public long amountChange;
    public long optTime;
    public long orderTime;
}
