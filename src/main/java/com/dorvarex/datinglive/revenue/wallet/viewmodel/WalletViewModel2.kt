/*
 * Fetches a host's live-streaming statistics for a time range from a remote service and turns them
 * into a flat list of wallet display items for an observer. loadStatistics sends the request
 * through ServiceMessenger, and ServiceCallback receives the reply. ServiceCallback parses the
 * JSON payload with Gson and passes it to StatCallback, which pushes it into an RxJava emitter.
 * ErrorMapper and StatListSubscriber then carry either an error or the parsed statistics down the
 * chain. Results land in matchMakerItems and failures in errors, both on the main thread. Only the
 * most recent request stays subscribed.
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
import com.dorvarex.datinglive.commonbusiness.util.TimeFormatter2
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.framework.service.IMessageCallback2
import com.dorvarex.datinglive.revenue.util.MoneyFormatter
import com.dorvarex.datinglive.revenue.wallet.adapter.MatchMakerDescItem
import com.dorvarex.datinglive.revenue.wallet.adapter.MatchMakerDescItemDaily
import com.dorvarex.datinglive.revenue.wallet.adapter.MatchMakerDescItemTitle
import com.dorvarex.datinglive.revenue.wallet.adapter.MatchMakerDescItemTotal
import com.dorvarex.datinglive.revenue.wallet.data.UserLiveStatInfoVO
import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.disposables.Disposable
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale
import tv.athena.service.api.ServiceFailResult
import tv.athena.service.api.ServiceResponse

class WalletViewModel2(application: Application) : AndroidViewModel(application) {

    companion object {
        private val TAG = WalletViewModel2::class.java.simpleName
    }

    /**
     * Filled with one total entry followed by a title and a daily entry for each detail row.
     */
    val matchMakerItems = MutableLiveData<List<MatchMakerDescItem>>()
    val errors = MutableLiveData<Throwable>()

    /**
     * Holds the chain for the request in flight; it is replaced by each loadStatistics call and
     * disposed in onCleared, so a cleared model receives no further results.
     */
    private var disposable: Disposable? = null

    override fun onCleared() {
        super.onCleared()
        disposable?.dispose()
    }

    /**
     * Carries either a parsed payload with code 0 from StatCallback, or code -1 with the caught
     * throwable from ErrorMapper.
     */
    private data class Response(
        val code: Int,
        val response: UserLiveStatInfoVO?,
        val throwable: Throwable? = null
    )

    /**
     * Used only for the debug log; SimpleDateFormat formats a Long argument as epoch milliseconds,
     * in the device's default locale.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

    fun loadStatistics(begTime: Long, endTime: Long) {
        /**
         * Disposing the previous chain first stops an older, slower reply from overwriting the
         * items of a newer range.
         */
        disposable?.dispose()
        disposable = Observable.create(ObservableOnSubscribe<Response> { emitter ->
            val request = hashMapOf("begTime" to begTime, "endTime" to endTime)
            DatingLogger.debug(
                TAG,
                "startTime: ${dateFormat.format(begTime)}, endTime = ${dateFormat.format(endTime)}"
            )
            // StatCallback is the only link between the service reply and this chain:
            // ServiceCallback parses the payload and forwards it, and StatCallback pushes it into
            // the emitter.
            val messageCallback = StatCallback(emitter)
            ServiceMessenger.sendMessage(
                "dating_live_info",
                "queryAnchorLiveStatInfo",
                getJsonString(request),
                ServiceCallback(messageCallback, "dating_live_info", "queryAnchorLiveStatInfo"),
                "",
                HashMap<String, String>()
            )
        }).observeOn(io.reactivex.schedulers.Schedulers.io())
            .onErrorReturn(ErrorMapper)
            .flatMap(object : Function<Response, Observable<List<MatchMakerDescItem>>> {
                // Because of onErrorReturn, an upstream error arrives here as a Response with code
                // -1, and buildStatList turns it back into an error for the error consumer.
                override fun apply(it: Response): Observable<List<MatchMakerDescItem>> {
                    DatingLogger.debug(TAG, "receive Response = $it")
                    return buildStatList(it)
                }
            })
            .compose(applySchedulers())
            .subscribe(Consumer<List<MatchMakerDescItem>> {
                DatingLogger.debug(TAG, "receive List<MatchMakerDescItem> = $it")
                // postValue is used here, while the error branch uses setValue; both run on the
                // main thread after applySchedulers.
                matchMakerItems.postValue(it)
            }, Consumer<Throwable> {
                errors.setValue(it)
                it.printStackTrace()
            })
    }

    // Serializes the request map to JSON, falling back to an empty object.
    private fun getJsonString(messageMap: Map<String, Any>): String {
        // An empty map, or a JsonIOException during serialization, yields "{}" so the service
        // always receives a JSON object.
        return if (messageMap.isNotEmpty()) {
            try {
                Gson().toJson(messageMap)
            } catch (e: JsonIOException) {
                DatingLogger.error(
                    "ServiceWorker",
                    " parse map --> $messageMap  to json string failed !!  msg --> ${e.message}"
                )
                e.printStackTrace()
                "{}"
            }
        } else {
            "{}"
        }
    }

    /**
     * Adapts the typed service callback to the emitter; it calls only onNext or onError, never
     * onComplete.
     */
    private class StatCallback(private val emitter: ObservableEmitter<Response>) :
        IMessageCallback3<UserLiveStatInfoVO> {
        override fun onMessageSuccess(responseData: UserLiveStatInfoVO?, code: Int, msg: String) {
            handleResponse(responseData, code, msg)
        }

        private fun handleResponse(response: UserLiveStatInfoVO?, code: Int, msg: String) {
            DatingLogger.debug(TAG, "loadDataFully: response = $response, code = $code, msg = $msg")

            // A null payload, which includes the case where ServiceCallback failed to parse the
            // JSON, becomes an error carrying this fixed code.
            if (response == null) {
                emitter.onError(
                    DlThrowable(
                        -110110,
                        "loadDataFully response == null"
                    )
                )
                return
            }
            emitter.onNext(Response(0, response))
        }

        override fun onMessageFail(errorCode: Int, ex: DlThrowable?) {
            DatingLogger.error(
                TAG,
                "loadDataFully error: errorCode = $errorCode ex = $ex isDisposed = ${emitter.isDisposed}"
            )
            // The error is forwarded only while the chain is still subscribed; ServiceCallback
            // always supplies a non-null DlThrowable.
            if (!emitter.isDisposed) {
                ex?.let {
                    emitter.onError(it)
                }
            }
        }
    }

    /**
     * Builds the list lazily inside a new Observable, so the work runs when flatMap subscribes to
     * it.
     */
    private fun buildStatList(response: Response): Observable<List<MatchMakerDescItem>> {
        return Observable.create(
            StatListSubscriber(response)
        )
    }

    private class StatListSubscriber(private val response: Response) :
        ObservableOnSubscribe<List<MatchMakerDescItem>> {
        override fun subscribe(emitter: ObservableEmitter<List<MatchMakerDescItem>>) {
            // Code -1 comes only from ErrorMapper, so its stored throwable is rethrown to reach
            // the subscriber's error consumer.
            if (response.code == -1) {
                response.throwable?.let { emitter.onError(it) }
                return
            }
            val stat = response.response
            if (stat != null) {
                val matchMakerItems = ArrayList<MatchMakerDescItem>()
                // The good-rating percentage uses integer math and guards against a zero total,
                // e.g. 7 good of 9 gives 700 / 9 = 77, and 0 total gives 0.
                val total = MatchMakerDescItemTotal(
                    MoneyFormatter.formatRmbTwoDecimalsFromThousandths(stat.income ?: 0),
                    stat.interval.let {
                        // Interval is in seconds, e.g. 45 takes the short branch, while 125 goes
                        // to formatLongDuration as 125000 ms.
                        val seconds = it ?: 0
                        // Durations under a minute are shown in seconds
                        if (seconds < 60) "$seconds\u79D2" else {
                            TimeFormatter2.formatLongDuration(seconds * 1000)
                        }
                    },
                    stat.totalEvaluation ?: 0,
                    stat.goodEvaluation ?: 0,
                    if ((stat.totalEvaluation ?: 0) == 0) 0 else (stat.goodEvaluation ?: 0) * 100 / (stat.totalEvaluation ?: 1)
                )
                // The total entry is always added first, ahead of any per-day rows.
                matchMakerItems.add(MatchMakerDescItem(2, total))

                // When details is null, the list holds only the total entry.
                stat.details?.let {
                    for (detail in it) {
                        val title = MatchMakerDescItemTitle(
                            detail.date ?: ""
                        )
                        // Daily intervals are likewise seconds multiplied into milliseconds, e.g.
                        // 90 becomes 90000, and missing numbers default to 0.
                        val daily = MatchMakerDescItemDaily(
                            MoneyFormatter.formatRmbTwoDecimalsFromThousandths(detail.income ?: 0),
                            TimeFormatter2.formatShortDuration((detail.interval ?: 0) * 1000),
                            detail.totalEvaluation ?: 0,
                            detail.goodEvaluation ?: 0
                        )
                        // Each detail adds two items, a title and then its daily figures, so n
                        // details give 2n + 1 items in all.
                        matchMakerItems.add(
                            MatchMakerDescItem(
                                1,
                                title
                            )
                        )
                        matchMakerItems.add(
                            MatchMakerDescItem(
                                3,
                                daily
                            )
                        )
                    }
                }
                emitter.onNext(matchMakerItems)
            }
        }

    }

    /**
     * Used with onErrorReturn, which replaces an upstream error with one code -1 Response and then
     * completes the stream.
     */
    private object ErrorMapper : Function<Throwable, Response> {
        override fun apply(it: Throwable): Response {
            return toResponse(it)
        }

        private fun toResponse(it: Throwable): Response {
            return Response(
                -1,
                null,
                it
            )
        }
    }

    /**
     * Declared over Any so that one instance can serve every element type through applySchedulers.
     */
    private object SchedulerTransformer : ObservableTransformer<Any, Any> {
        override fun apply(upstream: Observable<Any>): ObservableSource<Any> {
            return transform(upstream)
        }

        fun transform(observable: Observable<Any>): Observable<Any> {
            return observable
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        }
    }

    /**
     * The cast is unchecked because SchedulerTransformer only switches schedulers and never reads
     * or changes the elements.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> applySchedulers(): ObservableTransformer<T, T> =
        SchedulerTransformer as ObservableTransformer<T, T>

    /**
     * Receives the raw ConfigItem reply, decodes its JSON message into UserLiveStatInfoVO and
     * reports to the wrapped IMessageCallback3.
     */
    private class ServiceCallback(
        private val callback: IMessageCallback3<UserLiveStatInfoVO>?,
        private val serviceName: String,
        private val methodName: String
    ) : IMessageCallback2<CommonPbConfig.ConfigItem> {


        private class UserLiveStatInfoTypeToken :
            TypeToken<UserLiveStatInfoVO>()

        // Returns a new, empty ConfigItem on each call.
        override fun get(): CommonPbConfig.ConfigItem {
            return CommonPbConfig.ConfigItem()
        }

        // Wraps the failure code, service name, method name and cause into one DlThrowable, so
        // StatCallback always gets a non-null exception.
        override fun onMessageFail(errorCode: ServiceFailResult, e: Exception?) {
            callback?.onMessageFail(
                errorCode.code,
                DlThrowable(
                    errorCode.code,
                    get().detail,
                    serviceName,
                    methodName,
                    e
                )
            )
        }

        override fun onMessageSuccess(response: ServiceResponse<CommonPbConfig.ConfigItem>) {
            // The reply's message field holds the statistics as a JSON string.
            val payloadMessage = (response.message as CommonPbConfig.ConfigItem).message
            // The anonymous-style TypeToken subclass keeps the generic target type available to
            // Gson at runtime.
            val reflectedType = UserLiveStatInfoTypeToken().type
            DatingLogger.info(
                "ServiceWorker",
                "gsonConvert type R is ${UserLiveStatInfoVO::class.java.simpleName}"
            )
            var resultData: UserLiveStatInfoVO?
            try {
                resultData = Gson().fromJson<UserLiveStatInfoVO>(
                    payloadMessage,
                    reflectedType
                )
            } catch (ex: JsonSyntaxException) {
                DatingLogger.info(
                    "ServiceWorker",
                    "gsonConvert error with error : ${Log.getStackTraceString(ex)}"
                )
                DatingLogger.error(
                    "ServiceWorker",
                    "gsonConvert error, source json --> $payloadMessage"
                )
                // A parse failure is reported as a successful call with null data, which
                // StatCallback then turns into an error.
                resultData = null
            }
            DatingLogger.debug(
                "ServiceWorker",
                "IMessageCallback2 resultJson to gson success,   resultData = $resultData origin =${(response.message as CommonPbConfig.ConfigItem).message}"
            )
            // Forwards the code and detail from the same ConfigItem alongside the parsed data.
            callback?.onMessageSuccess(
                resultData,
                (response.message as CommonPbConfig.ConfigItem).code,
                (response.message as CommonPbConfig.ConfigItem).detail
            )
        }
    }
}
