/*
 * Implements the pay API as a thin layer over the pay repository held by RevenueRepositoryHolder.
 * Each call looks the repository up again and passes on its arguments together with its callback,
 * so results arrive only through those callbacks and this class keeps nothing.
 * RevenueRepositoryHolder.init must have run first, as RevenueApiImpl.initRevenue does. Before
 * that, reading the lateinit repository throws.
 */
package tv.athena.live.component.pay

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

import tv.athena.live.api.revenue.pay.IPayApi
import tv.athena.live.component.revenue.RevenueRepositoryHolder

class PayApiImpl : IPayApi {
    override fun queryUserBalance(
        ownerUid: Long,
        useChannel: Int,
        callback: IGiftRequestCallback<ToInfoResult>
    ) {
        // The balance lookup goes through the repository's getToInfo, with the owner uid and
        // channel passed as given.
        RevenueRepositoryHolder.getPayRepository().getToInfo(ownerUid, useChannel, callback)
    }

    override fun queryCurrencyRecord(
        ownerUid: Long,
        useChannel: Int,
        currencyType: Int,
        lastId: Long,
        callback: IResult<RevenueRecordResult>
    ) {
        RevenueRepositoryHolder.getPayRepository()
            .queryRevenueRecordByUid(ownerUid, useChannel, currencyType, lastId, callback)
    }

    override fun exchangeCurrency(
        ownerUid: Long,
        useChannel: Int,
        ip: String,
        configId: Int,
        srcCurrencyType: Int,
        destCurrencyType: Int,
        amount: Int,
        callback: IResult<ExchangeResult>
    ) {
        // The source currency type, destination currency type and amount reach the repository in
        // the order they were received, and none of them is checked here.
        RevenueRepositoryHolder.getPayRepository()
            .exchangeCurrency(
                ownerUid,
                useChannel,
                ip,
                configId,
                srcCurrencyType,
                destCurrencyType,
                amount,
                callback
            )
    }

    override fun queryProductList(
        uid: Long,
        token: String,
        useChannel: Int,
        currencyType: Int,
        callback: IResult<ProductListResult>
    ) {
        RevenueRepositoryHolder.getPayRepository()
            .queryProductList(uid, token, useChannel, currencyType, callback)
    }

    override fun payWithProductInfo(
        act: Activity,
        payType: PayType,
        uid: Long,
        token: String,
        info: ProductInfo,
        useChannel: Int,
        currencyType: Int,
        subscriptionType: IPayApi.SubscriptType,
        chargeSource: IPayApi.ChargeSource,
        callback: IPayCallback<String>
    ) {
        // The subscription type and the charge source are reduced to their value fields here, so
        // the repository's pay receives plain values and not the IPayApi enums.
        RevenueRepositoryHolder.getPayRepository()
            .pay(act, payType,uid, token, info, useChannel, currencyType, subscriptionType.value, chargeSource.value,callback)
    }

    override fun hasHangSubscribeJob(
        act: Activity?,
        payType: PayType?,
        iResult: IResult<PurchaseInfo>?
    ) {
        // Unlike the other calls, every argument here is nullable and is passed on as it is.
        RevenueRepositoryHolder.getPayRepository().hasHangSubscribeJob(act,payType,iResult)
    }
}
