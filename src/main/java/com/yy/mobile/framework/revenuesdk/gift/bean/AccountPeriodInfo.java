package com.yy.mobile.framework.revenuesdk.gift.bean;

/** An amount of a currency valid between two times. */
public class AccountPeriodInfo {
    public int currencyType;
    /**
     * amount is an int here but a long in AccountCurrencyInfo, so widen it before adding the two.
     */
    public int amount;
    public long startTime;
    public long endTime;

    public AccountPeriodInfo(int currencyType, int amount, long startTime, long endTime) {
        this.currencyType = currencyType;
        this.amount = amount;
        this.startTime = startTime;
        this.endTime = endTime;
    }
}
