/*
 * A view model for the wallet screen that runs withdrawal requests and publishes their results
 * through LiveData. Each HTTP call sets up the shared HTTP service on first use and JSON-encodes
 * its request. It signs that exact string with an MD5 of the payload plus a fixed suffix and
 * attaches a one-time token from AuthApi. It then subscribes on the IO scheduler, delivers on the
 * main thread, and keeps the subscription in one CompositeDisposable that onCleared clears. The
 * can-withdraw check goes instead through ServiceMessenger, wrapped in an Observable, with an
 * adapter that parses the reply JSON into CanWithdrawData.
 */
package com.dorvarex.datinglive.revenue.wallet.viewmodel

import android.app.Application
import android.util.Log

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.dorvarex.datinglive.common.proto.nano.CommonPbConfig
import com.dorvarex.datinglive.commonbusiness.service.DlThrowable
import com.dorvarex.datinglive.commonbusiness.service.IMessageCallback3
import com.dorvarex.datinglive.commonbusiness.service.ServiceMessenger
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.framework.service.IMessageCallback2
import com.dorvarex.datinglive.revenue.wallet.data.CanWithdrawData
import com.dorvarex.datinglive.revenue.wallet.http.BindCidRespBean
import com.dorvarex.datinglive.revenue.wallet.http.RevenueCommonData
import com.dorvarex.datinglive.revenue.wallet.http.WithdrawRecordReqData
import com.dorvarex.datinglive.revenue.wallet.http.WithdrawRecordRespBean
import com.dorvarex.datinglive.revenue.wallet.http.WithdrawalApi
import com.dorvarex.datinglive.revenue.wallet.http.WithdrawalBaseHttpUrl
import com.dorvarex.datinglive.revenue.wallet.http.WithdrawalReqData
import com.dorvarex.datinglive.revenue.wallet.http.WithdrawalRespBean
import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import tv.athena.auth.api.AuthApi
import tv.athena.core.axis.AxisCenter
import tv.athena.http.api.IHttpService
import tv.athena.httpadapter.HttpAdapterFactory
import tv.athena.service.api.ServiceFailResult
import tv.athena.service.api.ServiceResponse
import tv.athena.util.encrypt.MD5Utils

import org.json.JSONObject

class WithdrawalViewModel @JvmOverloads constructor(application: Application) : AndroidViewModel(application) {

    companion object {
        private val TAG = WithdrawalViewModel::class.java.simpleName
    }

    /**
     * Stays null until initHttpService first runs; later requests reuse the same configured
     * instance.
     */
    private var httpService: IHttpService? = null
    /**
     * True while a record request is in flight, so overlapping queries are dropped. The success
     * and failure handlers reset it on the main thread.
     */
    private var querying: Boolean = false
    /**
     * Holds every request subscription so onCleared can dispose them all together.
     */
    private val disposables: CompositeDisposable = CompositeDisposable()

    val canWithdrawData = MutableLiveData<CanWithdrawData>()
    val canWithdrawFlag = MutableLiveData<Boolean>()
    /**
     * Receives errors from queryCanWithdraw and also from a failed queryBindAccount.
     */
    val canWithdrawError = MutableLiveData<DlThrowable>()
    val bindAccountData = MutableLiveData<BindCidRespBean>()
    val withdrawRecordData = MutableLiveData<List<WithdrawRecordRespBean>>()
    val withdrawRecordError = MutableLiveData<DlThrowable>()

    /**
     * Starts at 1 and rises only after a successful record response, so after two successes the
     * next request asks for page 3. A failure leaves it unchanged, so a retry asks for the same
     * page.
     */
    var pageIndex = 1

    /**
     * Lets a caller clear the guard by hand; setting it to true blocks queryWithdrawRecord until
     * it is cleared again.
     */
    fun setQuerying(querying: Boolean) {
        this.querying = querying
    }

    fun queryWithdrawRecord() {
        if (querying) {
            return
        }
        querying = true
        // Reads the current page into a local value before the request is built; the shared
        // counter only moves in the success handler.
        val pageIndex = this.pageIndex
        val pageSize = 100 //每次请求返回数据的条数
        // The same JSON string is both signed and sent, so it must not be rebuilt between the two
        // steps.
        val data = Gson().toJson(WithdrawRecordReqData(pageIndex, pageSize)).toString()
        // The signature covers the exact payload text; changing the data after this line would
        // make it no longer match.
        val sign = MD5Utils.getMD5String(data + "turnover")
        val token = AuthApi.getOtp("")
        DatingLogger.debug(TAG, "queryWithdrawRecord data = $data,sign = $sign")
        initHttpService()
        httpService?.create(WithdrawalApi::class.java)?.record(32, data = data, sign = sign, ticket = token)?.run {
            subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ handleRecordSuccess(it) }, { handleRecordFailure(it) })
                    ?.also {
                        disposables.add(it)
                    }
        }
    }

    /**
     * Runs on the main thread because of observeOn, so setValue is allowed here. The page counter
     * moves only after the data has been posted.
     */
    private fun handleRecordSuccess(response: RevenueCommonData<List<WithdrawRecordRespBean>>) {
        DatingLogger.debug(TAG, "queryWithdrawRecord success response = $response")
        withdrawRecordData.setValue(response.data)
        ++pageIndex
        querying = false
    }

    private fun handleRecordFailure(t: Throwable) {
        DatingLogger.debug(TAG, "queryWithdrawRecord fail t=$t")
        querying = false
        // Wraps the failure with code 0, an empty message when the throwable has none, and its
        // cause as the stack.
        withdrawRecordError.setValue(DlThrowable(0, t.message ?: "", stack = t.cause))
    }

    /**
     * 查询提现账号
     */
    fun queryBindAccount() {
        val token = AuthApi.getOtp("")
        DatingLogger.debug(TAG, "queryBindAccount")
        initHttpService()
        // The request body is an empty JSON object, signed in the same way as the other calls.
        val data = JSONObject().toString()
        httpService?.create(WithdrawalApi::class.java)?.run {
            val sign = MD5Utils.getMD5String(data + "turnover")
            bindCid(32, data = data, sign = sign, ticket = token)?.run {
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ handleBindAccountSuccess(it) }, { handleBindAccountFailure(it) })
                        ?.also {
                            disposables.add(it)
                        }
            }
        }
    }

    private fun handleBindAccountSuccess(response: RevenueCommonData<BindCidRespBean>) {
        DatingLogger.debug(TAG, "queryBindAccount success response = $response")
        bindAccountData.setValue(response.data)
    }

    private fun handleBindAccountFailure(t: Throwable) {
        DatingLogger.debug(TAG, "queryBindAccount fail t=$t")
        // The error goes to canWithdrawError with code -110110 and the original throwable, and
        // bindAccountData is left unchanged.
        canWithdrawError.setValue(DlThrowable(-110110, "", stack = t))
    }

    /**
     * The type argument is sent as the amount field. The result goes only to the given callback,
     * which receives the response on success or null on failure.
     */
    fun postWithdrawal(type: Int, withDrawAccount: String, function: ((RevenueCommonData<WithdrawalRespBean>?) -> Unit)?) {
        val data = buildWithdrawalJson(type = type, account = withDrawAccount)
        val sign = MD5Utils.getMD5String(data + "turnover")
        val token = AuthApi.getOtp("")
        DatingLogger.debug(TAG, "postWithdrawal data = $data,sign = $sign")
        initHttpService()
        httpService?.create(WithdrawalApi::class.java)?.withdrawal(32, data = data, sign = sign, ticket = token)?.run {
            subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            { handleWithdrawalSuccess(it, function) },
                            { handleWithdrawalFailure(it, function) })
                    ?.also {
                        disposables.add(it)
                    }
        }
    }

    /**
     * With flagOnly set, only canWithdrawFlag is updated, true just when code equals 1, so a reply
     * with code 0 posts false. Otherwise the whole CanWithdrawData goes to canWithdrawData.
     */
    fun queryCanWithdraw(flagOnly: Boolean) {
        val disposable = Observable.create(CanWithdrawSource)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (!flagOnly) {
                        canWithdrawData.setValue(it)
                    } else {
                        canWithdrawFlag.setValue(it.code == 1)
                    }
                }, {
                    // A DlThrowable raised by the source is passed through unchanged; any other
                    // error is wrapped with code -110110.
                    if (it is DlThrowable) {
                        canWithdrawError.setValue(it)
                    } else {
                        canWithdrawError.setValue(DlThrowable(-110110, "", stack = it))
                    }
                })
        disposables.add(disposable)
    }

    private fun handleWithdrawalSuccess(response: RevenueCommonData<WithdrawalRespBean>, function: ((RevenueCommonData<WithdrawalRespBean>?) -> Unit)?) {
        DatingLogger.debug(TAG, "postWithdrawal success response = $response}")
        function?.invoke(response)
    }

    private fun handleWithdrawalFailure(t: Throwable, function: ((RevenueCommonData<WithdrawalRespBean>?) -> Unit)?) {
        DatingLogger.debug(TAG, "postWithdrawal fail ,t=$t")
        // Failure is reported as null, so a caller tells success from failure by checking for
        // null.
        function?.invoke(null)
    }

    /**
     * The configuration steps run only on the first call. They register the adapter factory and
     * map the withdrawal base-URL key that the WithdrawalApi requests use.
     */
    private fun initHttpService() {
        if (httpService == null) {
            httpService = AxisCenter.getService(IHttpService::class.java)
            httpService?.config()?.addRequestAdapterFactory(HttpAdapterFactory.create())
            httpService?.config()
                    ?.putBaseUrlMapping(
                            WithdrawalBaseHttpUrl.baseUrlKey,
                            WithdrawalBaseHttpUrl.baseUrl
                    )
        }
    }

    private fun buildWithdrawalJson(type: Int, account: String): String {
        // The channel is fixed at 10002, and type is passed through as the amount.
        return Gson().toJson(WithdrawalReqData(usedChannel = 10002, amount = type, withDrawAccount = account)).toString()
    }

    override fun onCleared() {
        super.onCleared()
        // Disposes every pending request, so no LiveData or callback is updated after the view
        // model is cleared.
        disposables.clear()
    }

    /**
     * A single shared object. Each subscription sends a fresh canDeposit message and ends by
     * emitting either one item then completing, or one error.
     */
    private object CanWithdrawSource : ObservableOnSubscribe<CanWithdrawData> {
        override fun subscribe(emitter: ObservableEmitter<CanWithdrawData>) {
            val ext: Map<String, String> = HashMap()
            ServiceMessenger.sendMessage("dating_user", "canDeposit", buildJsonString(), ServiceCallbackAdapter(object : IMessageCallback3<CanWithdrawData> {

                override fun onMessageSuccess(data: CanWithdrawData?, code: Int, msg: String) {
                    DatingLogger.info(TAG, "queryCanWithdraw onMessageSuccess: $data, code:$code, msg:$msg")
                    // A null result becomes an error with code -110110. This includes a reply that
                    // the adapter could not parse.
                    if (data == null) {
                        emitter.onError(DlThrowable(-110110, "response is null"))
                    } else {
                        emitter.onNext(data)
                        emitter.onComplete()
                    }
                }

                override fun onMessageFail(errorCode: Int, ex: DlThrowable?) {
                    DatingLogger.info(TAG, "queryCanWithdraw onMessageFail: errorCode:$errorCode, ex:$ex")
                    emitter.onError(ex!!)
                }
            }, "dating_user", "canDeposit"), "", ext)
        }

        // Serializes the request parameters; an empty parameter map is sent as "{}"
        private fun buildJsonString(): String {
            val messageMap = HashMap<String, Any>()
            var json = "{}"
            if (messageMap.isNotEmpty()) {
                try {
                    json = Gson().toJson(messageMap)
                } catch (e: JsonIOException) {
                    DatingLogger.error("ServiceWorker", " parse map --> $messageMap  to json string failed !!  msg --> ${e.message}")
                    e.printStackTrace()
                }
            }
            return json
        }

    }

    // Converts the raw service reply into CanWithdrawData and forwards it to the callback
    private class ServiceCallbackAdapter(
            private val callback: IMessageCallback3<CanWithdrawData>?,
            private val serverName: String,
            private val funcName: String
    ) : IMessageCallback2<CommonPbConfig.ConfigItem> {

        /**
         * Returns a newly built, empty ConfigItem on every call.
         */
        override fun get(): CommonPbConfig.ConfigItem {
            return CommonPbConfig.ConfigItem()
        }

        override fun onMessageFail(errorCode: ServiceFailResult, e: Exception?) {
            // The DlThrowable's message is read from the fresh ConfigItem built by get(), not from
            // the failed reply. The server and function names are recorded alongside the
            // exception.
            callback?.onMessageFail(errorCode.code, DlThrowable(errorCode.code, get().msg, serverName, funcName, e))
        }

        override fun onMessageSuccess(response: ServiceResponse<CommonPbConfig.ConfigItem>) {
            val json = response.message.data
            // An anonymous TypeToken subclass captures CanWithdrawData as the target type for
            // Gson.
            val type = object : TypeToken<CanWithdrawData>() {}.type
            DatingLogger.info("ServiceWorker", "gsonConvert type R is " + CanWithdrawData::class.java.simpleName)
            val data: CanWithdrawData? = try {
                Gson().fromJson<CanWithdrawData>(json, type)
            } catch (e: JsonSyntaxException) {
                DatingLogger.info("ServiceWorker", "gsonConvert error with error : " + Log.getStackTraceString(e))
                DatingLogger.error("ServiceWorker", "gsonConvert error, source json --> $json")
                // A JSON syntax error is logged and turned into null rather than thrown, so the
                // callback still runs with the reply's code and message.
                null
            }
            DatingLogger.debug("ServiceWorker", "IMessageCallback2 resultJson to gson success,   resultData = $data origin =${response.message.data}")
            callback?.onMessageSuccess(data, response.message.code, response.message.msg)
        }
    }
}
