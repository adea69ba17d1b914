/*
 * Sends protobuf requests through ServiceApi with a retry schedule, and offers small
 * ISubscribeCallback wrappers for subscribe results. doSend wraps the caller's IMessageCallback in
 * an IMessageCusRetryCallback that builds the retry Bundle. If a success arrives while the service
 * is not yet BINDED and the network is up, the wrapper sends the same request again instead of
 * reporting it. One counter in the object caps those resends across all requests. The adapter
 * classes hand results to lambdas, and the log classes log results before passing them to an
 * optional delegate.
 */
package com.duowan.momentbase.service

import android.os.Bundle
import com.dorvarex.datinglive.framework.util.NetTypeUtils
import com.google.protobuf.nano.MessageNano
import tv.athena.klog.api.KLog
import tv.athena.service.api.ConnectStatus
import tv.athena.service.api.IMessageCallback
import tv.athena.service.api.IMessageCusRetryCallback
import tv.athena.service.api.ServiceFailResult
import tv.athena.service.api.ServiceApi
import tv.athena.service.api.ServiceResponse
import tv.athena.util.AppContext

/**
 * 带重试的服务请求通道
 */
object ServiceChannel2 {
    /**
     * Gates the request dump in doSend and the success logs of the subscribe log callbacks;
     * failures and onMessageSuccess are logged regardless.
     */
    private val DEBUG = false
    private var maxServiceRetryTimes = 50
    /**
     * Shared by every doSend call and only ever incremented here. After 50 unbound resends in
     * total, later unbound successes go straight to the caller.
     */
    private var initServiceRetryTimes = 0
    /**
     * Fallback schedule of two intervals of 3000, used when retryTimes is zero or negative.
     */
    private fun getRetryIntervals(): ArrayList<Int> {
        return ArrayList<Int>().apply {
            add(3000)
            add(3000)
        }
    }

    private fun <T : MessageNano> doSend(
        context: String,
        serverName: String,
        functionName: String,
        message: MessageNano,
        requestParams: Map<String, String>,
        retryTimes: Int,
        retryIntervalTime: Int,
        callback: IMessageCallback<T>
    ) {
        if (DEBUG) {
            KLog.i(
                "ServiceChannel",
                " start send service  -----> \n context --> $context    serverName= $serverName funcName = $functionName retryTimes = $retryTimes  retryIntervalTime = $retryIntervalTime\n message = $message   "
            )
            requestParams.forEach {
                KLog.i("ServiceChannel", " requestParams header--> key = ${it.key}  value = ${it.value}")
            }
        }
        ServiceApi.send(context, serverName, functionName, message, requestParams, object :
            IMessageCusRetryCallback<MessageNano> {
            // Delegates to the caller's callback, so ServiceApi receives whatever object the
            // caller supplies.
            override fun get(): MessageNano {
                return callback.get()
            }

            // Builds one interval per retry under the key "retrystrategy". For example, retryTimes
            // 3 and retryIntervalTime 2000 give [2000, 2000, 2000]; a list that would be empty
            // takes the default instead.
            override fun getRetryStrategy(): Bundle {
                val dataBundle = Bundle()
                val retryIntervals = arrayListOf<Int>()
                for (i in 0 until retryTimes) {
                    retryIntervals.add(retryIntervalTime)
                }
                if (retryIntervals.isNotEmpty()) {
                    dataBundle.putIntegerArrayList("retrystrategy", retryIntervals)
                } else {
                    dataBundle.putIntegerArrayList("retrystrategy", getRetryIntervals())
                }
                return dataBundle
            }

            override fun onMessageSuccess(response: ServiceResponse<MessageNano>) {
                val isServiceBinded = ServiceApi.connectStatus == ConnectStatus.BINDED
                KLog.i(
                    "ServiceChannel",
                    " onMessageSuccess， response message --> ${response.message} resultCode = ${response.resultCode}  isServiceBinded = $isServiceBinded initServiceRetryTimes=${initServiceRetryTimes}"
                )
                // A success received before the service is BINDED is not passed on. Instead the
                // whole request is sent again with the same arguments and a new wrapper, as long
                // as the shared counter is below maxServiceRetryTimes and the network is
                // available.
                if (!isServiceBinded && initServiceRetryTimes < maxServiceRetryTimes && NetTypeUtils.isNetworkAvailable(
                        AppContext.getContext()
                    )
                ) {
                    initServiceRetryTimes = initServiceRetryTimes + 1
                    doSend(
                        context,
                        serverName,
                        functionName,
                        message,
                        requestParams,
                        retryTimes,
                        retryIntervalTime,
                        callback
                    )
                } else {
                    // The wrapper is typed on MessageNano, so the response is cast back to the
                    // caller's T. Because of type erasure the cast is not checked here, and a
                    // mismatch would surface only where the caller reads the message as T.
                    @Suppress("UNCHECKED_CAST")
                    callback.onMessageSuccess(response as ServiceResponse<T>)
                }
            }

            // Failures skip the unbound resend check and are forwarded to the caller at once.
            override fun onMessageFail(errorCode: ServiceFailResult, ex: Exception?) {
                val isServiceBinded = ServiceApi.connectStatus == ConnectStatus.BINDED
                KLog.e(
                    "ServiceChannel",
                    " onMessageFail with retry --> errorCode = $errorCode  error msg = ${ex?.message} isServiceBinded=$isServiceBinded"
                )
                callback.onMessageFail(errorCode, ex)
            }
        })
    }


    /**
     * 把订阅结果转交给函数处理的ISubscribeCallback
     */
    class SubscribeCallbackAdapter : ISubscribeCallback {
        /**
         * Optional: when null, failures are dropped without any call.
         */
        private val failCallback: ((failResult: ServiceFailResult, ex: Exception?) -> Unit)?
        private val successCallback: (context: String, resultCode: Int) -> Unit

        override fun onSuccess(context: String, resultCode: Int) {
            successCallback(context, resultCode)
        }

        override fun onFail(resultCode: ServiceFailResult, ex: Exception?) {
            failCallback?.invoke(resultCode, ex)
        }

        constructor(
            failCallback: ((failResult: ServiceFailResult, ex: Exception?) -> Unit)?,
            successCallback: (context: String, resultCode: Int) -> Unit
        ) {
            this.failCallback = failCallback
            this.successCallback = successCallback
        }
    }

    /**
     * 把取消订阅结果转交给函数处理的ISubscribeCallback
     */
    class UnsubscribeCallbackAdapter : ISubscribeCallback {
        /**
         * Same forwarding rule as SubscribeCallbackAdapter: a null failCallback drops failures.
         */
        private val failCallback: ((failResult: ServiceFailResult, ex: Exception?) -> Unit)?
        private val successCallback: (context: String, resultCode: Int) -> Unit

        constructor(
            failCallback: ((failResult: ServiceFailResult, ex: Exception?) -> Unit)?,
            successCallback: (context: String, resultCode: Int) -> Unit

        ) {
            this.failCallback = failCallback
            this.successCallback = successCallback
        }

        override fun onSuccess(context: String, resultCode: Int) {
            successCallback(context, resultCode)
        }

        override fun onFail(resultCode: ServiceFailResult, ex: Exception?) {
            failCallback?.invoke(resultCode, ex)
        }
    }

    /**
     * Always logs a failure with its code, but logs successes only when DEBUG is set. Either
     * result is then forwarded to delegate, which may be null.
     */
    class SubscribeLogCallback(private val delegate: ISubscribeCallback?) : ISubscribeCallback {
        override fun onSuccess(context: String, resultCode: Int) {
            if (DEBUG) {
                KLog.i("ServiceChannel", "service success,context:$context,resultCode:$resultCode")
            }
            delegate?.onSuccess(context, resultCode)
        }

        override fun onFail(failResult: ServiceFailResult, ex: Exception?) {
            KLog.e(
                "ServiceChannel",
                "service fail,resultCode:${failResult.code}"
            )
            delegate?.onFail(failResult, ex)
        }
    }

    /**
     * Same behaviour as SubscribeLogCallback, with unsubscribe wording in the log text.
     */
    class UnsubscribeLogCallback(private val delegate: ISubscribeCallback?) : ISubscribeCallback {
        override fun onSuccess(context: String, resultCode: Int) {
            if (DEBUG) {
                KLog.i(
                    "ServiceChannel",
                    "unScribebroadcast service success,context:$context,resultCode:$resultCode"
                )
            }
            delegate?.onSuccess(context, resultCode)
        }

        override fun onFail(failResult: ServiceFailResult, ex: Exception?) {
            KLog.e(
                "ServiceChannel",
                "unScribebroadcast service fail,resultCode:${failResult.code}"
            )
            delegate?.onFail(failResult, ex)
        }
    }

    private val headerCache = hashMapOf<String, String>()
}
