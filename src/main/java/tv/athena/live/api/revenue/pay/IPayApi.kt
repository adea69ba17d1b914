/*
 * Wraps the revenue SDK's balance, record, exchange, product list and purchase calls. Results
 * arrive through IGiftRequestCallback, IResult or IPayCallback. A purchase needs the product from
 * queryProductList, plus a subscription type and a charge source, whose values are given by the
 * enums below.
 */
package tv.athena.live.api.revenue.pay

import android.app.Activity
import com.yy.mobile.framework.revenuesdk.baseapi.IResult
import com.yy.mobile.framework.revenuesdk.gift.IGiftRequestCallback
import com.yy.mobile.framework.revenuesdk.gift.callbackresult.ToInfoResult
import com.yy.mobile.framework.revenuesdk.payapi.IPayCallback
import com.yy.mobile.framework.revenuesdk.payapi.PayType
import com.yy.mobile.framework.revenuesdk.payapi.bean.ProductInfo
import com.yy.mobile.framework.revenuesdk.payapi.bean.PurchaseInfo
import com.yy.mobile.framework.revenuesdk.payapi.callbackresult.ExchangeResult
import com.yy.mobile.framework.revenuesdk.payapi.callbackresult.ProductListResult
import com.yy.mobile.framework.revenuesdk.payapi.callbackresult.RevenueRecordResult

/**
 * The user's balance and records, currency exchange and buying a product through the revenue SDK.
 */
interface IPayApi {
    fun queryUserBalance(ownerUid: Long, useChannel: Int, callback: IGiftRequestCallback<ToInfoResult>)

    fun queryCurrencyRecord(ownerUid: Long, useChannel: Int, currencyType: Int, lastId: Long, callback: IResult<RevenueRecordResult>)

    /**
     * Converts amount from srcCurrencyType to destCurrencyType. The outcome arrives as an
     * ExchangeResult.
     */
    fun exchangeCurrency(ownerUid: Long, useChannel: Int, ip: String, configId: Int, srcCurrencyType: Int,
                         destCurrencyType: Int, amount: Int, callback: IResult<ExchangeResult>)

    fun queryProductList(uid: Long, token: String, useChannel: Int, currencyType: Int, callback: IResult<ProductListResult>)

    /**
     * Needs a live Activity for the pay flow. The result string, or a failure, arrives through
     * IPayCallback.
     */
    fun payWithProductInfo(act: Activity, payType: PayType, uid: Long, token: String, info: ProductInfo, useChannel: Int,
                           currencyType: Int, subscriptionType: SubscriptType, chargeSource: ChargeSource, callback: IPayCallback<String>)

    /**
     * Every argument may be null. The answer arrives as a PurchaseInfo through IResult.
     */
    fun hasHangSubscribeJob(act: Activity?, payType: PayType?, iResult: IResult<PurchaseInfo>?)

    /** Whether a purchase is a one-off charge or a subscription. */
    enum class SubscriptType(val value: Int) {
        // NONE (0) is a one-off charge and SUBSCRIPTION (1) is a subscription. The value is the
        // number sent along.
        NONE(0), SUBSCRIPTION(1)
    }

    /** Where a charge was started from. */
    enum class ChargeSource(val value: String) {
        /**
         * The only source, carried as the string "normal".
         */
        NORMAL("normal")
    }
}
