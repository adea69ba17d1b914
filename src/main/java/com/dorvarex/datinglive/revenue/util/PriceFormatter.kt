/*
 * Formats prices as a currency symbol followed by two decimals, for both products and raw amounts.
 * It also builds a fixed sample product, whose id isTestProduct compares against.
 */
package com.dorvarex.datinglive.revenue.util

import android.text.TextUtils
import com.yy.mobile.framework.revenuesdk.payapi.bean.ProductInfo
import java.util.Currency
import java.util.Locale

object PriceFormatter {

    fun createTestProduct(): ProductInfo {
        var product = ProductInfo()
        product.productId = "320000"
        product.srcAmount = 0.1
        product.srcCurrencySymbol = ""
        product.name = "Android-0.1元"
        return product
    }

    fun formatProductPrice(info: ProductInfo?): String {
        return if (info == null) {
            ""
        } else getString(info.srcAmount, info.srcCurrencySymbol)
    }

    fun formatAmount(amount: Double, symbol: String?): String {
        return getString(amount, symbol)
    }

    fun isTestProduct(productInfo: ProductInfo): Boolean {
        // Only the id is compared, so any product with id 320000 counts, whatever its amount or
        // name.
        return productInfo.productId == createTestProduct().productId
    }

    /** The product's id as the statistics report name it. */
    fun getReportId(productInfo: ProductInfo): String = productInfo.productId ?: ""

    private fun getString(amount: Double, symbol: String?): String {
        var symbol: String? = symbol
        // A null or empty symbol falls back to the China locale's currency symbol, which covers
        // the sample product's blank symbol.
        if (TextUtils.isEmpty(symbol)) {
            symbol = Currency.getInstance(Locale.CHINA).getSymbol(Locale.CHINA)
        }
        // Rounds to two decimals, so amount 0.1 with symbol "$" gives "$0.10".
        return String.format(Locale.CHINESE, "%s%.2f", symbol, amount)
    }


}
