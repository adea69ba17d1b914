/*
 * Wraps ServiceApi calls: each request is sent with a merged header map and a RetryMessageCallback
 * that supplies a retry schedule and, on success, resends while the service connection is not yet
 * bound. Subscriptions are wrapped so that results are logged and then forwarded. Process-wide
 * headers build up in commonHeaders and are copied into each request at send time, so they must be
 * added before the sends that need them. Both send and sendRequest end in sendWithRetry, the only
 * caller of ServiceApi.send, and every request shares the bind-resend counter initRetryTimes.
 */
package com.dorvarex.datinglive.framework.service

import android.os.Bundle
import com.google.protobuf.nano.MessageNano
import com.dorvarex.datinglive.framework.common.AppConfig2
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.framework.util.NetTypeUtils
import tv.athena.service.api.ConnectStatus
import tv.athena.service.api.IMessageCallback
import tv.athena.service.api.IMessageCusRetryCallback
import tv.athena.service.api.ServiceFailResult
import tv.athena.service.api.BroadcastGroup
import tv.athena.service.api.ServiceApi
import tv.athena.service.api.ServiceResponse

object ServiceChannel2 {
    /**
     * Gates the verbose request and subscribe logging; while false, those branches are skipped and
     * only the failure and response logs run.
     */
    private val debugEnabled = false
    /**
     * Shared by every send; later puts replace earlier values for the same key, and
     * request-specific headers are layered on a copy rather than written here.
     */
    private val commonHeaders = HashMap<String, String>()
    /**
     * Counts resends made because the connection was not bound; it only ever increases, so across
     * all requests at most maxInitRetryTimes such resends happen.
     */
    private var initRetryTimes = 0
    private var maxInitRetryTimes = 50                        //服务绑定相关

    @JvmStatic
    fun addClientHeaders(clientHeaders: Map<String, String>) {
        // Keys already present are overwritten; only requests sent afterwards see the change,
        // because each send copies the map.
        commonHeaders.putAll(clientHeaders)
    }

    @JvmStatic
    fun appendDeviceInfosHeaders(imei: String, androidId: String) {
        DatingLogger.debug(
            "ServiceChannel",
            "appendDeviceInfosHeaders imei = $imei,androidId = $androidId"
        )
        commonHeaders["imei"] = imei
        commonHeaders["androidId"] = androidId
    }

    @JvmOverloads
    @JvmStatic
    fun <T : MessageNano> send(
        serverName: String,
        funcName: String,
        message: MessageNano, callback: IMessageCallback2<T>,
        context: String = "",
        clientHeader: Map<String, String> = HashMap()
    ) {
        // A fresh map per call: common headers go in first so entries in clientHeader with the
        // same key win, e.g. common {a=1} plus client {a=2} sends a=2.
        val headers = HashMap<String, String>()
        headers.putAll(commonHeaders)
        if (clientHeader.isNotEmpty()) {
            headers.putAll(clientHeader)
        }
        // Goes through sendOnce, so this path always uses the default schedule from
        // createRetryStrategy.
        sendOnce(context, serverName, funcName, message, headers, callback)
    }


    @JvmStatic
    fun <T : MessageNano> sendRequest(req: SvcRequest<*>, callback: IMessageCallback2<T>) {
        // Both values must be positive for a custom schedule; e.g. retryTimes=3 with
        // retryIntervalTime=0 falls to sendOnce and gets the default two-entry schedule instead.
        if (req.retryTimes > 0 && req.retryIntervalTime > 0) {
            sendWithRetry(
                req.context,
                req.serverName, req.functionName,
                req.reqParams, req.buildHeaders(), req.retryTimes, req.retryIntervalTime, callback
            )
        } else
            sendOnce(
                req.context,
                req.serverName, req.functionName, req.reqParams,
                req.buildHeaders(), callback
            )

    }

    private fun <T : MessageNano> sendOnce(
        context: String, serverName: String, funcName: String, message: MessageNano,
        headers: Map<String, String>, callback: IMessageCallback<T>
    ) {
        // Zero retries makes getRetryStrategy fall back to createRetryStrategy, so sending once
        // still uses the default retry schedule rather than none.
        sendWithRetry(context, serverName, funcName, message, headers, 0, 0, callback)
    }

    private fun SvcRequest<*>.buildHeaders(): HashMap<String, String> {
        val cHeaders = HashMap<String, String>()
        // With appendCommonHeaders false, only the request's own headers are sent.
        if (appendCommonHeaders) {
            cHeaders.putAll(commonHeaders)
        }
        // Null or empty client headers leave the map as built; otherwise they override common keys
        // with the same name.
        clientHeaders?.let { header ->
            if (header.isNotEmpty()) {
                cHeaders.putAll(header)
            }
        }
        return cHeaders
    }


    /**
     * Default schedule used whenever a request asks for no retries: two entries of 3000, one per
     * retry.
     */
    private fun createRetryStrategy(): java.util.ArrayList<Int> {
        val retryShips = java.util.ArrayList<Int>()
        retryShips.add(3000)
        retryShips.add(3000)
        return retryShips
    }

    /**
     * @param context 透传参数
     * @param serverName 微服务提供方的serverName
     * @param funcName 微服务对应的接口名
     * @param message protobuf的消息体，[com.google.protobuf.nano.MessageNano]的实现类
     * @param headers 附带的headers
     * @param retryIntervalTime 重试间隔，重试次数为0时使用默认的重试策略
     * @param retryTimes 重试次数
     * @param callback 调用结果回调。
     */
    private fun <T : MessageNano> sendWithRetry(
        context: String,
        serverName: String,
        funcName: String,
        message: MessageNano,
        headers: Map<String, String>,
        retryTimes: Int,
        retryIntervalTime: Int,
        callback: IMessageCallback<T>
    ) {
        if (debugEnabled) {
            DatingLogger.info(
                "ServiceChannel", " start send service  -----> \n" +
                        " context --> $context   " +
                        " serverName= $serverName " +
                        "funcName = $funcName " +
                        "retryTimes = $retryTimes  " +
                        "retryIntervalTime = $retryIntervalTime\n" +
                        " message = $message   "
            )
            headers.entries.forEach {
                DatingLogger.info("ServiceChannel", " requestParams header-" + "-> key = ${it.key}  value = ${it.value}")
            }
        }
        // The wrapper, not the caller's callback, is registered, so every result passes through
        // RetryMessageCallback first; it keeps the same arguments so it can reissue this exact
        // call.
        ServiceApi.send<MessageNano>(
            context,
            serverName,
            funcName,
            message,
            headers,
            RetryMessageCallback<T>(
                callback,
                retryTimes,
                retryIntervalTime,
                serverName,
                funcName,
                context,
                message,
                headers
            )
        )
    }

    @JvmOverloads
    @JvmStatic
    fun subscribe(
        topId: Long,
        vararg groupIDs: Long,
        callback: ISubscribeCallback?
    ) {
        val broadcasts = java.util.ArrayList<BroadcastGroup>()
        // One group per ID, all under topId; e.g. topId 5 with IDs 1 and 2 gives (5,1) and (5,2).
        // With no IDs an empty list is submitted.
        groupIDs.forEach { broadcasts.add(BroadcastGroup(topId, it)) }
        // The nullable callback is wrapped so failures are always logged and results still reach
        // the caller when one is given.
        ServiceApi.subscribeBroadcast(broadcasts, object : ISubscribeCallback {
            override fun onSuccess(context: String, resultCode: Int) {
                if (debugEnabled)
                    DatingLogger.info(
                        "ServiceChannel",
                        "service success,context:$context,resultCode:$resultCode"
                    )
                callback?.onSuccess(context, resultCode)
            }

            override fun onFail(failResult: ServiceFailResult, ex: Exception?) {
                DatingLogger.error("ServiceChannel", "service fail,resultCode:${failResult.code}")
                callback?.onFail(failResult, ex)
            }
        })
    }

    /**
     * Sits between ServiceApi and the caller's callback: it supplies the retry schedule, logs each
     * outcome, and on success may reissue the request through sendWithRetry with the stored
     * arguments instead of reporting it.
     */
    class RetryMessageCallback<T : com.google.protobuf.nano.MessageNano>(
        private val callback: IMessageCallback<T>,
        private val retryTimes: Int,
        private val retryIntervalTime: Int,
        private val serverName: String,
        private val funcName: String,
        private val context: String,
        private val message: MessageNano,
        private val clientHeaders: Map<String, String>
    ) : IMessageCusRetryCallback<MessageNano> {
        /**
         * Forwarded so the library gets whatever the wrapped callback supplies for get().
         */
        override fun get(): MessageNano {
            return callback.get()
        }

        override fun getRetryStrategy(): Bundle {
            val bundle = Bundle()
            val retryShips = java.util.ArrayList<Int>()
            //构建RetryShip
            for (i in 0 until retryTimes) {
                retryShips.add(retryIntervalTime)
            }
            if (retryShips.isNotEmpty())
                bundle.putIntegerArrayList("retrystrategy", retryShips)
            else bundle.putIntegerArrayList("retrystrategy", createRetryStrategy())
            return bundle
        }

        override fun onMessageFail(errorCode: ServiceFailResult, ex: Exception?) {
            val isserviceBinded = ServiceApi.connectStatus == ConnectStatus.BINDED
            DatingLogger.error(
                "ServiceChannel",
                " onMessageFail with retry -->" +
                        " errorCode = $errorCode " +
                        " error msg = ${ex?.message} " +
                        "isServiceBinded=$isserviceBinded，" +
                        "serverName = $serverName,funcName = $funcName,retryTimes = $retryTimes,retryIntervalTime = $retryIntervalTime"
            )
            // Failures are passed on directly; no extra resend happens here, and only the schedule
            // from getRetryStrategy applies.
            callback.onMessageFail(errorCode, ex)
        }

        override fun onMessageSuccess(response: ServiceResponse<MessageNano>) {

            val isServiceBinded = ServiceApi.connectStatus == ConnectStatus.BINDED
            DatingLogger.info(
                "ServiceChannel", " onMessageSuccess， response message --> ${response.message} " +
                        "resultCode = ${response.resultCode} " +
                        " isServiceBinded = ${isServiceBinded} initServiceRetryTimes=$initRetryTimes"
            )
            //如果服务没有绑定而且小于最大值，那么可以认为服务没有绑定成功，重试，次数加1
            if (!isServiceBinded && initRetryTimes < maxInitRetryTimes && NetTypeUtils.isNetworkAvailable(AppConfig2.getAppContext())) {
                initRetryTimes += 1
                sendWithRetry<T>(
                    context, serverName, funcName,
                    message, clientHeaders, retryTimes, retryIntervalTime, callback
                )
            } else
                @Suppress("UNCHECKED_CAST")
                callback.onMessageSuccess(response as ServiceResponse<T>)
        }

    }

    /**
     * Adapts a pair of functions to ISubscribeCallback; successFunction is always called, while a
     * null failFunction means failures are ignored.
     */
    class FunctionSubscribeCallback(
        private val failFunction: ((ServiceFailResult, Exception?) -> Unit)?,
        private val successFunction: (String?, Int) -> Unit
    ) : ISubscribeCallback {
        override fun onSuccess(context: String, resultCode: Int) {
            successFunction.invoke(context, resultCode)
        }

        override fun onFail(resultCode: ServiceFailResult, ex: Exception?) {
            failFunction?.invoke(resultCode, ex)
        }
    }

    /**
     * Same adaptation as FunctionSubscribeCallback: a null failFunction drops failures silently,
     * and success always reaches successFunction.
     */
    class LambdaSubscribeCallback(
        private val failFunction: ((ServiceFailResult, Exception?) -> Unit)?,
        private val successFunction: (String?, Int) -> Unit
    ) : ISubscribeCallback {
        override fun onSuccess(context: String, resultCode: Int) {
            successFunction.invoke(context, resultCode)
        }

        override fun onFail(resultCode: ServiceFailResult, ex: Exception?) {
            failFunction?.invoke(resultCode, ex)
        }
    }

    /**
     * Wraps an optional callback for unsubscribe results; failures are always logged and successes
     * only when debugEnabled, and both are forwarded when a callback is given.
     */
    class UnsubscribeCallback(private val callback: ISubscribeCallback?) : ISubscribeCallback {
        override fun onSuccess(context: String, resultCode: Int) {
            if (debugEnabled)
                DatingLogger.info(
                    "ServiceChannel",
                    "unScribebroadcast service success,context:$context,resultCode:$resultCode"
                )
            callback?.onSuccess(context, resultCode)
        }

        override fun onFail(failResult: ServiceFailResult, ex: Exception?) {
            DatingLogger.error("ServiceChannel", "unScribebroadcast service fail,resultCode:${failResult.code}")
            callback?.onFail(failResult, ex)
        }


    }
}
