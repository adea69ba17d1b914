/*
 * Carries what queryProductList reports: a currency type and its products. Both fields stay public
 * and mutable after construction, and the list is kept as passed rather than copied.
 */
package com.yy.mobile.framework.revenuesdk.payapi.callbackresult;

import com.yy.mobile.framework.revenuesdk.payapi.bean.ProductInfo;

import java.util.List;

/** The recharge products of a currency. */
public class ProductListResult {
    public int currencyType;
    public List<ProductInfo> productInfoList;

    public ProductListResult(int currencyType, List<ProductInfo> productInfoList) {
        this.currencyType = currencyType;
        this.productInfoList = productInfoList;
    }
}
