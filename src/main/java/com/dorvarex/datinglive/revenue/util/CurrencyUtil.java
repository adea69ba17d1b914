/*
 * Helpers that pick one account out of a currency account list and compute its spendable amount.
 */
package com.dorvarex.datinglive.revenue.util;

import com.yy.mobile.framework.revenuesdk.gift.bean.AccountCurrencyInfo;
import com.yy.mobile.framework.revenuesdk.gift.callbackresult.ToInfoResult;

import java.util.List;

public class CurrencyUtil {

    /**
     * 查找钱包
     */
    public static AccountCurrencyInfo findCurrency(ToInfoResult info, int type) {
        if (info == null) {
            return null;
        }

        AccountCurrencyInfo findCurr = null;
        List<AccountCurrencyInfo> currencyList = info.getAccountList();
        // The first account whose type matches wins; with no match the result is null.
        for (AccountCurrencyInfo currency : currencyList) {
            if (currency.currencyType == type) {
                findCurr = currency;
                break;
            }
        }
        return findCurr;
    }

    /**
     * 计算钱包可用金额
     */
    public static long availableBalance(AccountCurrencyInfo info) {
        if (info == null) {
            return 0;
        }
        // Frozen funds are excluded: amount 500 with freezed 120 gives 380; a null account gives
        // 0.
        return info.amount - info.freezed;
    }

}
