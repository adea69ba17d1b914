/*
 * Carries the three lists a user-info request returns to its callback: balances by currency, props
 * held, and amounts limited to a time window. The constructor keeps the lists it is given without
 * copying, and the getters return those same lists, so changes made by either side are shared.
 */
package com.yy.mobile.framework.revenuesdk.gift.callbackresult;

import com.yy.mobile.framework.revenuesdk.gift.bean.AccountCurrencyInfo;
import com.yy.mobile.framework.revenuesdk.gift.bean.AccountPeriodInfo;
import com.yy.mobile.framework.revenuesdk.gift.bean.UserProps;

import java.util.List;

/** A user's accounts (balance by currency), props and time-limited amounts. */
public class ToInfoResult {
    private final List<AccountCurrencyInfo> accountList;
    private final List<UserProps> userPropsList;
    private final List<AccountPeriodInfo> accountPeriodList;

    public ToInfoResult(List<AccountCurrencyInfo> accountList, List<UserProps> userPropsList,
                        List<AccountPeriodInfo> accountPeriodList) {
        this.accountList = accountList;
        this.userPropsList = userPropsList;
        this.accountPeriodList = accountPeriodList;
    }

    public List<AccountCurrencyInfo> getAccountList() {
        return accountList;
    }

    public List<UserProps> getUserPropsList() {
        return userPropsList;
    }

    public List<AccountPeriodInfo> getAccountPeriodList() {
        return accountPeriodList;
    }
}
