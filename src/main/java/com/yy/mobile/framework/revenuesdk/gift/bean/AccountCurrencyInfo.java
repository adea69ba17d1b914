package com.yy.mobile.framework.revenuesdk.gift.bean;

/** One account of a user: the balance of one currency. */
public class AccountCurrencyInfo {
    public int currencyType;
    public long amount;
    /**
     * freezed is held apart from amount; nothing here adds or subtracts the two.
     */
    public long freezed;
    public int accountFrozen;
    public int expireAmount;
    public String expireDate;
}
