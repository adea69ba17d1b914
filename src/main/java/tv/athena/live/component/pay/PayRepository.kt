/*
 * Wraps the revenue service that AxisCenter looks up for config.appId. Each query method copies
 * its arguments and config.appId into a request object, then hands that request and the caller's
 * callback to the service. Payment is the stateful path. pay checks and sets the volatile
 * recharging flag, may settle a leftover GOOGLE_PLAY purchase through doHangJobAndPayProduct, and
 * then calls doPayProduct. The flag is cleared when the Activity is no longer alive, when the
 * pending-order query fails, and in doPayProduct's success and fail callbacks. While it stays set,
 * pay turns down new calls with RECHARGING.
 */
package tv.athena.live.component.pay

import android.app.Activity
import android.os.Handler
import android.os.Looper

import com.yy.mobile.framework.revenuesdk.RevenueConfigCenter
import com.yy.mobile.framework.revenuesdk.baseapi.IResult
import com.yy.mobile.framework.revenuesdk.baseapi.log.RLog
import com.yy.mobile.framework.revenuesdk.gift.IGiftRequestCallback
import com.yy.mobile.framework.revenuesdk.gift.callbackresult.ToInfoResult
import com.yy.mobile.framework.revenuesdk.gift.requestparam.GetToInfoParam
import com.yy.mobile.framework.revenuesdk.payapi.IPayCallback
import com.yy.mobile.framework.revenuesdk.payapi.PayType
import com.yy.mobile.framework.revenuesdk.payapi.bean.ProductInfo
import com.yy.mobile.framework.revenuesdk.payapi.bean.PurchaseInfo
import com.yy.mobile.framework.revenuesdk.payapi.callbackresult.ExchangeResult
import com.yy.mobile.framework.revenuesdk.payapi.callbackresult.ProductListResult
import com.yy.mobile.framework.revenuesdk.payapi.callbackresult.RevenueRecordResult
import com.yy.mobile.framework.revenuesdk.payapi.request.ChargeCurrencyReqParams
import com.yy.mobile.framework.revenuesdk.payapi.request.ExchangeCurrencyReqParams
import com.yy.mobile.framework.revenuesdk.payapi.request.QueryCurrencyReqParams
import com.yy.mobile.framework.revenuesdk.payapi.request.QueryUserAccountHistoryReqParams
import com.yy.mobile.framework.revenuesdk.payapi.request.ReportPurchaseReqParams

import org.json.JSONException
import org.json.JSONObject

import tv.athena.core.axis.AxisCenter
import tv.athena.klog.api.KLog
import tv.athena.live.api.revenue.RevenueConfig
import tv.athena.live.api.revenue.pay.PayStatus
import tv.athena.revenue.api.IRevenueService

/**
 * @description: 支付SDK数据仓库
 */
class PayRepository(private val config: RevenueConfig) {

    companion object {
        private const val TAG = "PayRepository"
    }

    /**
     * Marks that a payment is in progress. It is volatile so that writes from SDK callbacks and
     * from main-thread runnables are seen by whichever thread calls pay next.
     */
    @Volatile
    private var recharging = false
    /**
     * Runs on the main looper. It moves the pending-purchase success callback onto the main thread
     * before the Activity is checked and payment goes on.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Lets callers set or clear the flag from outside. It is also used inside the class when the
     * pending-order path ends without paying.
     */
    fun setRecharging(recharging: Boolean) {
        this.recharging = recharging
    }

    /**
     *获取商品列表
     * @param uid 用户Uid
     * @param token 用户Token
     * @param usedChannel 区别不同的支付渠道
     * @param currencyType 区别不同的虚拟币币种
     * @param callback 回调结果
     */
    fun queryProductList(
        uid: Long,
        token: String,
        usedChannel: Int,
        currencyType: Int,
        callback: IResult<ProductListResult>
    ) {
        // The request carries config.appId, and the same appId picks the revenue instance in the
        // lookup below, so the two always match.
        val request = QueryCurrencyReqParams().apply {
            this.uid = uid
            this.token = token
            this.appId = config.appId
            this.usedChannel = usedChannel
            this.currencyType = currencyType
        }
        // Each ?. means that a missing service, revenue instance or appPayService ends the call
        // quietly, and the callback is never invoked.
        AxisCenter.getService(IRevenueService::class.java)?.getRevenue(config.appId)?.appPayService?.queryProductList(request, callback)
    }

    /**
     *送礼对象数据获取接口
     * @param anchorId 主播uid
     * @param periodId 期数ID
     * @param callback 回调结果
     */
    fun getToInfo(anchorId: Long, periodId: Int, callback: IGiftRequestCallback<ToInfoResult>) {
        // anchorId is stored as the param's uid and periodId as its channel id.
        val getToInfoParam = GetToInfoParam.GetToInfoParamBuilder.aGetToInfoParam()
            .setUid(anchorId)
            .setChannelId(periodId)
            .setAppId(config.appId)
            .build()

        AxisCenter.getService(IRevenueService::class.java)?.getRevenue(config.appId)?.giftService?.getToInfo(getToInfoParam, callback)
    }

    /**
     *查询当前用户的流水情况
     * @param uid 用户Uid
     * @param usedChannel 区别不同的支付渠道
     * @param currencyType 区别不同的虚拟币币种
     * @param pageIndex 起始索引
     * @param callback 回调结果
     */
    fun queryRevenueRecordByUid(
        uid: Long,
        usedChannel: Int,
        currencyType: Int,
        pageIndex: Long,
        callback: IResult<RevenueRecordResult>
    ) {
        // pageIndex goes into startIndex. Unlike queryProductList, this request sets no token.
        val request = QueryUserAccountHistoryReqParams().apply {
            this.uid = uid
            this.appId = config.appId
            this.usedChannel = usedChannel
            this.currencyType = currencyType
            this.startIndex = pageIndex
        }
        AxisCenter.getService(IRevenueService::class.java)?.getRevenue(config.appId)?.appPayService?.queryRevenueRecordByUid(request, callback)
    }

    /**
     *货币兑换
     * @param uid 用户Uid
     * @param usedChannel 区别不同的支付渠道
     * @param ip 用户ip地址
     * @param exchangePlanId 兑换方案id
     * @param exchangeCurrencyType 兑换货币的类型
     * @param exchangeCurrencyAmount 兑换货币的数量
     * @param exchangeToCurrencyType 兑换成的货币类型
     * @param callback 回调结果
     */
    fun exchangeCurrency(
        uid: Long,
        usedChannel: Int,
        ip: String,
        exchangePlanId: Int,
        exchangeCurrencyType: Int,
        exchangeCurrencyAmount: Int,
        exchangeToCurrencyType: Int,
        callback: IResult<ExchangeResult>
    ) {
        // The three currency arguments go to the constructor, and exchangePlanId is stored in
        // configId.
        val exchangeCurrencyReqParams =
            ExchangeCurrencyReqParams(exchangeCurrencyType, exchangeCurrencyAmount, exchangeToCurrencyType).apply {
                //用户UID
                this.uid = uid
                //appId
                this.appId = config.appId
                //用户渠道
                this.usedChannel = usedChannel
                //ipAddress
                this.ipAddress = ip
                // planId
                this.configId = exchangePlanId
            }
        AxisCenter.getService(IRevenueService::class.java)?.getRevenue(config.appId)?.appPayService?.exchangeCurrency(exchangeCurrencyReqParams, callback)
    }

    /**
     * Starts buying info through payType and reports to callback. It fails at once if a payment is
     * already marked in progress or if payType is not supported on act. Otherwise it sets
     * recharging before any async work, so a second call made in the meantime is turned down.
     */
    fun pay(
        act: Activity,
        payType: PayType,
        uid: Long,
        token: String,
        info: ProductInfo,
        usedChannel: Int,
        currencyType: Int,
        subscriptionType: Int,
        chargeSource: String,
        callback: IPayCallback<String>
    ) {
        // !! throws if no IRevenueService is registered, whereas the query methods just skip. A
        // null revenue or appPayService skips the whole let block, and the callback is not called.
        val revenue = AxisCenter.getService(IRevenueService::class.java)!!.getRevenue(config.appId)
        revenue?.appPayService?.let { payService ->
            if (recharging) {
                callback.onFail(PayStatus.RECHARGING.code, PayStatus.RECHARGING.message)
                return
            }
            if (!payService.isSupported(act, payType)) {
                callback.onFail(PayStatus.NOT_SUPPORT.code, PayStatus.NOT_SUPPORT.message)
                return
            }
            // The flag is set only after both checks pass, so the early-fail paths leave it as it
            // was.
            recharging = true
            // Only GOOGLE_PLAY first looks for a purchase left unconsumed; every other type goes
            // straight to doPayProduct.
            if (payType == PayType.GOOGLE_PLAY) {
                payService.hasHangPayJob(act, PayType.GOOGLE_PLAY, object : IResult<PurchaseInfo> {
                    override fun onSuccess(result: PurchaseInfo) {
                        // The success result is posted to the main thread, and the Activity is
                        // checked again there because it may have finished while the query ran.
                        mainHandler.post(object : Runnable {
                            override fun run() {
                                if (!isActivityAlive(act)) {
                                    // Only the flag is reset here; the caller's callback gets
                                    // neither success nor failure.
                                    setRecharging(false)
                                    return
                                }
                                KLog.i(TAG, "有未消耗的订单，result=$result")
                                doHangJobAndPayProduct(
                                    act, payType, uid, token, info,
                                    usedChannel, currencyType, subscriptionType, chargeSource, result, callback
                                )
                            }
                        })
                    }

                    // Code 0 means nothing is pending, so payment goes on. Unlike onSuccess, this
                    // path is not posted to mainHandler and runs on whatever thread the SDK calls
                    // back on.
                    override fun onFail(code: Int, failReason: String) {
                        KLog.i(TAG, "没有未消耗的订单，调起支付界面,=$code, failReason=$failReason")
                        //code 非0 表示查询出错，不再继续调用支付接口，直接返回支付失败
                        if (code != 0) {
                            setRecharging(false)
                            KLog.i(TAG, "出现异常")
                            // Any query error is reported as PayStatus.UNKNOWN, and the SDK's own
                            // code and reason are dropped.
                            callback.onFail(PayStatus.UNKNOWN.code, PayStatus.UNKNOWN.message)
                        } else {
                            doPayProduct(act, payType, uid, token, info, usedChannel, currencyType, subscriptionType, chargeSource, callback)
                        }
                    }
                })
            } else {
                doPayProduct(act, payType, uid, token, info, usedChannel, currencyType, subscriptionType, chargeSource, callback)
            }
        }
    }

    /**
     * A null, finishing or destroyed Activity all count as not alive. This check gates both points
     * where a payment continues.
     */
    private fun isActivityAlive(activity: Activity?): Boolean {
        return if (activity == null || activity.isFinishing || activity.isDestroyed) {
            KLog.i(TAG, "act not alive")
            false
        } else {
            true
        }
    }

    /**
     * Reports the leftover purchase through doHangJob, then starts the new payment whatever the
     * report's outcome; both callbacks only log and call doPayProduct.
     */
    private fun doHangJobAndPayProduct(
        activity: Activity,
        payType: PayType,
        uid: Long,
        token: String,
        productInfo: ProductInfo,
        usedChannel: Int,
        currencyType: Int,
        subscriptionType: Int,
        chargeSource: String,
        purchaseInfo: PurchaseInfo,
        payCallback: IPayCallback<String>
    ) {
        // !! throws when no IRevenueService is registered. If revenue or appPayService is null,
        // neither doHangJob nor doPayProduct runs.
        val revenue = AxisCenter.getService(IRevenueService::class.java)!!.getRevenue(config.appId)
        revenue?.appPayService?.let { payService ->
            KLog.i(TAG, "doHangJobAndPayProduct")
            val request = buildReportParams(activity, uid, token, usedChannel, currencyType, purchaseInfo).apply {
                // from is set to 3 only for this report; buildReportParams leaves it unset.
                from = 3
            }
            // Passes GOOGLE_PLAY rather than payType; pay only reaches this point when the two are
            // equal.
            payService.doHangJob(activity, request, PayType.GOOGLE_PLAY, object : IResult<String> {
                override fun onSuccess(result: String) {
                    KLog.i(TAG, "doHangJobAndPayProduct onSuccess result=$result")
                    doPayProduct(activity, payType, uid, token, productInfo, usedChannel, currencyType, subscriptionType, chargeSource, payCallback)
                }

                override fun onFail(code: Int, failReason: String) {
                    KLog.i(TAG, "doHangJobAndPayProduct onFail code=$code,failReason=$failReason")
                    doPayProduct(activity, payType, uid, token, productInfo, usedChannel, currencyType, subscriptionType, chargeSource, payCallback)
                }
            })
        }
    }

    /**
     * Copies the user, channel and currency fields, plus config.appId and config.version, into a
     * purchase report, with sid fixed at 0.
     */
    private fun buildReportParams(activity: Activity, uid: Long, token: String, usedChannel: Int, currencyType: Int, purchaseInfo: PurchaseInfo): ReportPurchaseReqParams {
        return ReportPurchaseReqParams().apply {
            this.uid = uid
            this.token = token
            this.appId = config.appId
            this.sid = 0
            this.usedChannel = usedChannel
            this.currencyType = currencyType
            this.clientVersion = config.version
            this.purchaseInfo = purchaseInfo
        }
    }

    private fun doPayProduct(
        activity: Activity,
        payType: PayType,
        uid: Long,
        token: String,
        productInfo: ProductInfo,
        usedChannel: Int,
        currencyType: Int,
        subscriptionType: Int,
        chargeSource: String?,
        payCallback: IPayCallback<String>
    ) {
        KLog.i(TAG, "doPayProduct")
        // Last liveness check before the payment UI. A dead Activity clears recharging and returns
        // without calling payCallback.
        if (!isActivityAlive(activity)) {
            recharging = false
            return;
        }
        // quantity is always 1, unitPrice is the product's srcAmount, and hdid comes from the
        // revenue config for this appId. For example, chargeSource "banner" adds a chargeSource
        // key, while null or "" leaves that key out.
        val expand = buildExpandJson(1, productInfo.srcAmount, productInfo.productId, RevenueConfigCenter.getConfig(config.appId).hdid, productInfo.srcCurrencySymbol, chargeSource)
        val request = buildChargeParams(activity, payType, productInfo, uid, token, usedChannel, currencyType, subscriptionType, expand)
        val revenue = AxisCenter.getService(IRevenueService::class.java)!!.getRevenue(config.appId)
        // Both final callbacks clear recharging, which lets the next pay call go through;
        // onPayStart only forwards to payCallback.
        revenue?.appPayService?.payWithProductInfo(activity, request, productInfo, payType, 5, 3000, 10000, object : IPayCallback<String> {
            override fun onSuccess(result: String?) {
                KLog.d(TAG, "doPayProduct onSuccess")
                // On success the caller hears before the flag is cleared, while onFail clears it
                // first, so a pay call made from inside onSuccess is still turned down with
                // RECHARGING.
                payCallback.onSuccess(result)
                recharging = false
            }

            override fun onFail(code: Int, failReason: String?) {
                KLog.d(TAG, "doPayProduct onFail [code = $code, failReason=$failReason]")
                recharging = false
                payCallback.onFail(code, failReason)
            }

            override fun onPayStart() {
                KLog.d(TAG, "doPayProduct onPayStart")
                payCallback.onPayStart()
            }
        })
    }

    /**
     * Combines fixed fields (sid 0, from 1, and config's appId and version) with the product's id,
     * srcAmount and cid and the prebuilt expand JSON.
     */
    private fun buildChargeParams(
        activity: Activity,
        payType: PayType,
        productInfo: ProductInfo,
        uid: Long,
        token: String,
        usedChannel: Int,
        currencyType: Int,
        subscriptionType: Int,
        expand: String
    ): ChargeCurrencyReqParams {
        return ChargeCurrencyReqParams().apply {
            this.uid = uid
            this.token = token
            this.appId = config.appId
            this.sid = 0
            this.usedChannel = usedChannel
            this.currencyType = currencyType
            this.clientVersion = config.version
            this.subscriptionType = subscriptionType
            this.expand = expand
            this.payType = payType
            this.productId = productInfo.productId
            this.srcAmount = productInfo.srcAmount
            this.cid = productInfo.cid
            this.from = 1
        }
    }

    /**
     * Returns the object as a JSON string. A null unitPrice removes that key instead of writing
     * null. If a put throws JSONException, the error is logged and the string still holds the keys
     * added before the failure.
     */
    private fun buildExpandJson(quantity: Int, unitPrice: Double?, productId: String, hdid: String, currencySymbol: String, chargeSource: String?): String {
        val json = JSONObject()
        try {
            json.put("quantity", quantity)
            json.put("unitPrice", unitPrice)
            json.put("product_id", productId)
            json.put("hdid", hdid)
            json.put("srcCurrencySymbol", currencySymbol)
            if (!chargeSource.isNullOrEmpty()) {
                json.put("chargeSource", chargeSource)
            }
        } catch (e: JSONException) {
            RLog.error("ChargeCurrencyRequest", "ExpandBuilder.toJson", e)
        }
        return json.toString()
    }

    /**
     * Passes its nullable arguments straight to appPayService; unlike pay, it never reads or
     * changes recharging.
     */
    fun hasHangSubscribeJob(activity: Activity?, payType: PayType?, callback: IResult<PurchaseInfo>?) {
        AxisCenter.getService(IRevenueService::class.java)?.getRevenue(config.appId)?.appPayService?.hasHangSubscribeJob(activity, payType, callback)
    }
}
