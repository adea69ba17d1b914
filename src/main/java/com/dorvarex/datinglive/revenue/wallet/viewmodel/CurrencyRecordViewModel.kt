/*
 * Backs the wallet screens: it reads the user's balance, exchanges currency, pages through account
 * history, builds the recharge product list paired with payback settings, and starts payments. The
 * pay and gift services are looked up lazily through AxisCenter and cached in fields, so most
 * methods first run an ensure helper and then reach the service through a null-safe call. Results
 * leave in two ways: SDK results are forwarded to the caller's callback, while balance, history
 * pages, the payback list and history errors are also posted to LiveData for the UI. Rx
 * subscriptions are gathered in a CompositeDisposable that onCleared clears, and
 * recordQueryInProgress keeps at most one history request pending.
 */
package com.dorvarex.datinglive.revenue.wallet.viewmodel

import android.app.Activity
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.dorvarex.datinglive.commonbusiness.service.DlThrowable
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.framework.util.AppVersionProvider
import com.dorvarex.datinglive.framework.util.ToastHelper
import com.dorvarex.datinglive.personal.IUserInfoService
import com.dorvarex.datinglive.reven.PayBackConfig
import com.dorvarex.datinglive.reven.ProductPayBackRose
import com.dorvarex.datinglive.reven.ProductPaybackRoseList
import com.dorvarex.datinglive.reven.WalletApi
import com.dorvarex.datinglive.revenue.R
import com.dorvarex.datinglive.revenue.util.PriceFormatter
import com.dorvarex.datinglive.revenue.wallet.data.CurrencyRecordRespData
import com.yy.mobile.framework.revenuesdk.baseapi.IResult
import com.yy.mobile.framework.revenuesdk.gift.IGiftRequestCallback
import com.yy.mobile.framework.revenuesdk.gift.IGiftService
import com.yy.mobile.framework.revenuesdk.gift.callbackresult.ToInfoResult
import com.yy.mobile.framework.revenuesdk.gift.requestparam.GetToInfoParam
import com.yy.mobile.framework.revenuesdk.payapi.IAppPayService
import com.yy.mobile.framework.revenuesdk.payapi.IPayCallback
import com.yy.mobile.framework.revenuesdk.payapi.PayType
import com.yy.mobile.framework.revenuesdk.payapi.bean.ProductInfo
import com.yy.mobile.framework.revenuesdk.payapi.callbackresult.ExchangeResult
import com.yy.mobile.framework.revenuesdk.payapi.callbackresult.ProductListResult
import com.yy.mobile.framework.revenuesdk.payapi.callbackresult.RevenueRecordResult
import com.yy.mobile.framework.revenuesdk.payapi.request.ChargeCurrencyReqParams
import com.yy.mobile.framework.revenuesdk.payapi.request.ExchangeCurrencyReqParams
import com.yy.mobile.framework.revenuesdk.payapi.request.QueryCurrencyReqParams
import com.yy.mobile.framework.revenuesdk.payapi.request.QueryUserAccountHistoryReqParams
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList
import tv.athena.auth.api.AuthApi
import tv.athena.auth.api.AuthModelHolder
import tv.athena.core.axis.AxisCenter
import tv.athena.live.api.revenue.pay.PayStatus
import tv.athena.revenue.api.IRevenueService

/**
 * 货币配置使用记录
 *
 */
class CurrencyRecordViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Cached pay service; it stays null until ensureAppPayService finds one, and stays null if no
     * revenue service is registered.
     */
    private var appPayService: IAppPayService? = null
    private var giftService: IGiftService? = null
    private val disposables = CompositeDisposable()
    /**
     * Set to true when payWithProductInfo starts a payment and reset to false by both its success
     * and its fail callbacks.
     */
    private var payInProgress = false
    /**
     * Guard for queryCurrencyRecord. It is set before the request and cleared in both callbacks,
     * so calls made while a page is pending are dropped rather than queued.
     */
    var recordQueryInProgress = false
    val toInfoResult: MutableLiveData<ToInfoResult> = MutableLiveData()
    /**
     * Each value pairs the startIndex of the request with its result, so an observer knows which
     * offset the page belongs to.
     */
    val currencyRecord = MutableLiveData<CurrencyRecordRespData?>()
    /**
     * Only history-query failures are posted here; the other methods report through callbacks or a
     * toast.
     */
    val error = MutableLiveData<DlThrowable>()
    //首充回血档
    val productPaybackRoseList: MutableLiveData<ProductPaybackRoseList> = MutableLiveData()

    companion object {
        private val TAG = CurrencyRecordViewModel::class.java.simpleName
    }

    /**
     * Resolves the service once from revenue instance 32 and caches it. If it is still null, the
     * helper reports -1 "PayService is null" to the callback; it neither throws nor returns a
     * flag, so callers check appPayService themselves afterwards.
     */
    private fun ensureAppPayService(callback: IResult<*>? = null) {
        if (appPayService == null) {
            val service = AxisCenter.getService(IRevenueService::class.java)
            appPayService = service?.getRevenue(32)?.appPayService
        }
        if (appPayService == null) {
            callback?.onFail(-1, "PayService is null")
        }
    }

    /**
     * Same pattern as ensureAppPayService, for the gift service: cache on first success, otherwise
     * report -1 "GiftService is null" to the callback.
     */
    private fun ensureGiftService(callback: IGiftRequestCallback<*>? = null) {
        if (giftService == null) {
            val service = AxisCenter.getService(IRevenueService::class.java)
            giftService = service?.getRevenue(32)?.giftService
        }
        if (giftService == null) {
            callback?.onFail(-1, "GiftService is null")
        }
    }

    /**
     * 查询用户余额
     */
    fun queryUserBalance(callback: IGiftRequestCallback<ToInfoResult>? = null) {
        // If the gift service is missing, the callback has already received onFail and the ?. call
        // below skips the request, so the callback fires only once.
        ensureGiftService(callback)
        val param = GetToInfoParam.GetToInfoParamBuilder.aGetToInfoParam()
            .setUid(AuthModelHolder.getUid())
            .setChannelId(10002)
            .setAppId(32).build()
        // Success goes to both the LiveData and the callback. Failure goes only to the callback,
        // so toInfoResult keeps its previous value.
        giftService?.getToInfo(param, object : IGiftRequestCallback<ToInfoResult> {
            override fun onSuccess(result: ToInfoResult?) {
                DatingLogger.info(TAG, "queryUserBalance success,result:$result")
                // setValue must run on the main thread, so this relies on the SDK delivering the
                // callback there.
                toInfoResult.setValue(result)
                callback?.onSuccess(result)
            }

            override fun onFail(code: Int, failReason: String?) {
                DatingLogger.info(
                    TAG,
                    "queryUserBalance fail,code:$code,failReason:$failReason"
                )
                callback?.onFail(code, failReason)
            }
        })

    }

    /**
     * 余额兑换金币
     *
     * @param currencyType  要兑换的货币的类型
     * @param buyCurrency   要兑换的货币的类型
     * @param exchangeCount 具体兑换数量
     * @param callback      结果回调
     */
    fun exchangeCurrency(
        currencyType: Int,
        buyCurrency: Int,
        exchangeCount: Int,
        callback: IResult<ExchangeResult>
    ) {
        // When the service is missing, the callback gets onFail from the helper and the exchange
        // call below is skipped by the ?. operator.
        ensureAppPayService(callback)
        val params = ExchangeCurrencyReqParams(currencyType, buyCurrency, exchangeCount)
        params.uid = AuthModelHolder.getUid()
        params.appId = 32
        params.setUsedChannel(10002)
        params.setIpAddress("")
        params.configId = 0
        appPayService?.exchangeCurrency(params, callback)
    }

    /**
     * 查询购买记录
     *
     * @param currencyType 货币类型
     * @param startIndex   开始位置
     */
    fun queryCurrencyRecord(currencyType: Int, startIndex: Long) {
        // A second call while one request is pending returns at once; it is neither queued nor
        // reported.
        if (recordQueryInProgress) {
            return
        }
        ensureAppPayService()
        // Returns without posting to error and without setting the flag, so a missing service
        // gives the UI no signal.
        if (appPayService == null) {
            return
        }
        // The flag is set only after the service check, so a missing service cannot leave it stuck
        // at true.
        recordQueryInProgress = true
        val params = QueryUserAccountHistoryReqParams()
        params.uid = AuthModelHolder.getUid()
        params.appId = 32
        params.setUsedChannel(10002)
        params.currencyType = currencyType
        params.startIndex = startIndex
        DatingLogger.debug(TAG, "getUserAccountCurrencyRecord call currencyType = $currencyType")
        appPayService?.queryRevenueRecordByUid(
            params,
            object : IResult<RevenueRecordResult> {
                override fun onSuccess(result: RevenueRecordResult?) {
                    DatingLogger.info(
                        TAG,
                        "getUserAccountCurrencyRecord currencyType = $currencyType, success,result:$result"
                    )
                    // For example, a call with startIndex 20 posts CurrencyRecordRespData(20,
                    // result). A null result is passed through unchanged.
                    currencyRecord.setValue(CurrencyRecordRespData(startIndex, result))
                    recordQueryInProgress = false
                }

                override fun onFail(code: Int, failReason: String?) {
                    DatingLogger.info(
                        TAG,
                        "getUserAccountCurrencyRecord currencyType = " + currencyType + " onFail," +
                                "code:" + code + ",failReason = " + failReason
                    )
                    recordQueryInProgress = false
                    // A null failReason becomes an empty string through orEmpty, so DlThrowable
                    // always receives a non-null message.
                    error.setValue(DlThrowable(code, failReason.orEmpty()))
                }
            })
    }

    /**
     * 获取前端配置点击充值回血档次
     */
    fun observeProductPaybackRoses(): Observable<ProductPaybackRoseList> {
        // Returns a cold stream that zips the product list with the payback config; nothing runs
        // until it is subscribed, and the caller picks the schedulers and handles disposal. If
        // WalletApi is not registered, the zip errors with IllegalStateException.
        return Observable.zip(
            createProductListObservable(), AxisCenter.getService(WalletApi::class.java)?.getPayBackConfig()
                ?: Observable.error<PayBackConfig>(IllegalStateException("WalletApi is null"))
        ) { productListResult, payBackConfig ->
            buildPaybackRoseList(productListResult, payBackConfig)
        }
    }

    fun requestProductPaybackRose() {
        // Builds the same pipeline as observeProductPaybackRoses but subscribes here: work runs on
        // io and results arrive on the main thread, which is where setValue requires them.
        val disposable = Observable.zip(
            createProductListObservable(), AxisCenter.getService(WalletApi::class.java)?.getPayBackConfig()
                ?: Observable.error<PayBackConfig>(IllegalStateException("WalletApi is null"))
        ) { productListResult, payBackConfig ->
            buildPaybackRoseList(productListResult, payBackConfig)
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                Consumer {
                    DatingLogger.debug(

                        TAG, "getProductPayBackRose 拉取充值列表成功 success = $it"
                    )
                    // Only the success path updates productPaybackRoseList.
                    productPaybackRoseList.setValue(it)
                }, Consumer<Throwable> {
                    it.printStackTrace()
                    DatingLogger.debug(
                        TAG,
                        "getProductPayBackRose 拉取充值列表失败 error = $it"
                    )
                    // On failure the stack trace is logged and a toast is shown, while the
                    // LiveData keeps its old value.
                    ToastHelper.showResText(R.string.commonresource_network_error_try_later)
                }
            )
        // Tracked so that onCleared disposes the subscription if the ViewModel goes away before
        // the response arrives.
        disposables.add(disposable)
    }

    /**
     * Keeps the product order and attaches to each product the payback entry whose key is its cid
     * as a string; cid 3, for example, looks up configs["3"], and a missing key gives a null rose.
     * The description is filled only when openGiveAway is true; otherwise it is an empty string.
     */
    private fun buildPaybackRoseList(
        productListResult: ProductListResult,
        payBackConfig: PayBackConfig
    ): ProductPaybackRoseList {
        val productRoseList = ArrayList<ProductPayBackRose>()
        for (info in productListResult.productInfoList) {
            val rose = payBackConfig.configs[info.cid.toString()]
            val productRose = ProductPayBackRose(info, rose)
            productRoseList.add(productRose)
        }

        var roseDesc = ""
        if (payBackConfig.openGiveAway) {
            roseDesc = payBackConfig.giveAwayDesc
        }
        return ProductPaybackRoseList(productRoseList, roseDesc)
    }

    private fun createProductListObservable(): Observable<ProductListResult> {
        // Wraps the callback API in an Observable that emits one ProductListResult and then
        // completes. Both a null result and a failure become ProductListResult(52, null) instead
        // of onError, so the zip still combines with the config, and only a config failure errors
        // the stream.
        return Observable.create { emitter: ObservableEmitter<ProductListResult> ->
            ensureAppPayService()
            val productListParams = QueryCurrencyReqParams()
            productListParams.setUid(AuthModelHolder.getUid())
            productListParams.setToken(AuthApi.getOtp(""))
            productListParams.setAppId(32)
            productListParams.usedChannel = 10002
            // Currency type 52 also appears in the fallback results below and in the charge params
            // of payWithProductInfo; keep these in step.
            productListParams.currencyType = 52
            appPayService?.queryProductList(
                productListParams,
                object : IResult<ProductListResult> {
                    override fun onSuccess(result: ProductListResult?) {
                        DatingLogger.info(TAG, "getProductInfoList onMessageSuccess: $result")
                        if (result != null) {
                            emitter.onNext(result)
                            emitter.onComplete()
                        } else {
                            emitter.onNext(ProductListResult(52, null))
                            emitter.onComplete()
                        }
                    }

                    override fun onFail(code: Int, failReason: String?) {
                        DatingLogger.info(
                            TAG,
                            "getProductInfoList onMessageFail: code:$code, failReason:$failReason"
                        )
                        //发生错误
                        emitter.onNext(ProductListResult(52, null))
                        emitter.onComplete()
                    }
                })
        }
    }

    /**
     * Looks up the middle pay service on every call instead of caching it, and pays for the
     * product from PriceFormatter.createTestProduct, passing the current uid and nickname in both
     * the payer and recipient positions. It returns silently when the activity is null or
     * finishing, and a missing service skips the call without invoking the callback.
     */
    fun payWithProducts(activity: Activity?, payType: PayType, callback: IPayCallback<String>?) {
        if (activity == null || activity.isFinishing) {
            return
        }
        val userInfoService = AxisCenter.getService(IUserInfoService::class.java)
        // The nickname falls back to an empty string when the user service or the user info is
        // missing.
        val name = userInfoService?.getMyUserInfo()?.nickName.orEmpty()
        val service = AxisCenter.getService(IRevenueService::class.java)
        val middlePayService = service?.getMiddleRevenue()?.middlePayService
        middlePayService?.payWithProducts(
            activity,
            payType,
            AuthModelHolder.getUid(),
            AuthApi.getOtp(""),
            name,
            320037,
            PriceFormatter.createTestProduct(),
            AuthModelHolder.getUid(),
            name,
            0,
            object : IPayCallback<String?> {
                override fun onSuccess(result: String?) {
                    DatingLogger.info(TAG, "payFirst onSuccess,result=$result")
                    callback?.onSuccess(result)
                }

                override fun onFail(code: Int, failReason: String?) {
                    DatingLogger.info(TAG, "payFirst onFail,code=$code, failReason=$failReason")
                    if (callback != null) {
                        callback.onFail(code, failReason)
                    }
                }

                override fun onPayStart() {
                    DatingLogger.info(TAG, "payFirst onPayStart 支付开始")
                    callback?.onPayStart()
                }
            })
    }

    /**
     * 开始支付
     *
     * @param activity 当前Activity
     * @param payType  支付类型
     * @param callback 支付结果回调
     */
    fun payWithProductInfo(
        activity: Activity?,
        payType: PayType,
        info: ProductInfo,
        callback: IPayCallback<String>?
    ) {
        // Checks run in order: a live activity, a non-null callback, a pay service, and platform
        // support. The first three return silently, although a missing service is also reported by
        // ensureAppPayService. An unsupported pay type is reported as PayStatus.NOT_SUPPORT.
        if (activity == null || activity.isFinishing) {
            return
        }
        if (callback == null) {
            return
        }
        ensureAppPayService(callback)
        if (appPayService == null) {
            return
        }
        if (!appPayService!!.isSupported(activity, payType)) {
            callback.onFail(
                PayStatus.NOT_SUPPORT.code,
                PayStatus.NOT_SUPPORT.message
            )
            return
        }
        payInProgress = true
        // Charge params use channel 10002 and currency 52, the same values as the product-list
        // query, so a product listed there is charged under matching settings.
        val params: ChargeCurrencyReqParams = buildChargeParams(
            activity, payType,
            AuthModelHolder.getUid(), AuthApi.getOtp(""), info,
            10002,
            52
        )
        // Both outcomes reset payInProgress before forwarding to the caller; onPayStart is
        // forwarded without changing it.
        appPayService?.payWithProductInfo(
            activity,
            params, info, payType,
            5,
            3000,
            10000,
            object : IPayCallback<String?> {
                override fun onSuccess(result: String?) {
                    payInProgress = false
                    DatingLogger.info(TAG, "payWithProductInfo onSuccess,result=$result")
                    callback.onSuccess(result)
                }

                override fun onFail(code: Int, failReason: String?) {
                    payInProgress = false
                    DatingLogger.info(TAG, "payWithProductInfo onFail,code=$code, failReason=$failReason")
                    callback.onFail(code, failReason)
                }

                override fun onPayStart() {
                    DatingLogger.info(TAG, "payWithProductInfo onPayStart 支付开始")
                    callback.onPayStart()
                }
            })
    }

    /**
     * 构建向服务器请求的参数
     *
     * @param payType     付款渠道类型
     * @param uid         支付人uid
     * @param otp         验证otp
     * @param productInfo 购买的虚拟货币产品内容
     * @param usedChannel 使用渠道号
     * @param currencyType 支付方货币类型
     * @return 请求参数
     */
    private fun buildChargeParams(
        activity: Activity,
        payType: PayType,
        uid: Long,
        otp: String,
        productInfo: ProductInfo,
        usedChannel: Int,
        currencyType: Int
    ): ChargeCurrencyReqParams {
        // Copies productId, srcAmount and cid from the chosen ProductInfo, so the charge matches
        // the listed product. sid is fixed at 0, and clientVersion is read from the activity's
        // version info.
        val params = ChargeCurrencyReqParams()
        params.uid = uid
        params.token = otp
        params.appId = 32
        params.sid = 0
        params.usedChannel = usedChannel
        params.currencyType = currencyType
        params.payType = payType
        params.productId = productInfo.productId
        params.srcAmount = productInfo.srcAmount
        params.cid = productInfo.cid
        params.clientVersion = AppVersionProvider.getVersionInfo(activity).version
        return params
    }

    /**
     * clear disposes the tracked Rx subscriptions and leaves the container usable. Requests made
     * through SDK callbacks are not cancelled here.
     */
    override fun onCleared() {
        super.onCleared()
        disposables.clear()
    }
}
