/*
 * Passes a ConfigItem service response to one of two lambdas, parsing the item's data field as
 * JSON in this class. The service obtains an empty ConfigItem from get() to fill, then reports
 * failure or success. On success, data is parsed by a fresh Gson instance against the type from
 * GsonFunctionTypeToken. The parsed value then goes to onSuccess together with the item's code and
 * msg. On failure, only the numeric code and the exception go to onFail.
 */
package com.dorvarex.datinglive.commonbusiness.service

import android.util.Log
import com.dorvarex.datinglive.common.proto.nano.CommonPbConfig
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.framework.service.IMessageCallback2
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import tv.athena.service.api.ServiceFailResult
import tv.athena.service.api.ServiceResponse

/**
 * Lambda form of the adapter: onFail gets the raw error code and exception with no DlThrowable
 * wrapping, and both lambdas are always invoked.
 */
class GsonFunctionCallback(private val onFail: (Int, Exception?) -> Unit,
                            private val onSuccess: (Any?, Int?, String?) -> Unit) : IMessageCallback2<CommonPbConfig.ConfigItem> {

    override fun get(): CommonPbConfig.ConfigItem {
        return createMessage()
    }

    /**
     * 创建用于接收返回数据的消息
     */
    fun createMessage(): CommonPbConfig.ConfigItem {
        // A new instance on every call, so each request fills a message of its own.
        return CommonPbConfig.ConfigItem()
    }

    /**
     * 请求服务失败
     */
    override fun onMessageFail(errorCode: ServiceFailResult, exception: Exception?) {
        onFail.invoke(errorCode.code, exception)
    }

    /**
     * 请求服务成功，将 json 转换后回调上层
     */
    override fun onMessageSuccess(response: ServiceResponse<CommonPbConfig.ConfigItem>) {
        val resultJson: String = response.message.data
        // The token is TypeToken<Any>, so Gson yields generic values such as maps, lists, strings
        // or doubles; a JSON number like 3 arrives as 3.0.
        val resultType = GsonFunctionTypeToken().type
        // The logged name always reads Object, because Any maps to java.lang.Object whatever the
        // JSON holds.
        DatingLogger.info("ServiceWorker", "gsonConvert type R is " + Any::class.java.simpleName)
        val resultData: Any? = try {
            // Only JsonSyntaxException is caught; other exceptions from Gson propagate and
            // onSuccess is not invoked.
            Gson().fromJson<Any>(resultJson, resultType)
        } catch (ex: JsonSyntaxException) {
            DatingLogger.info("ServiceWorker", "gsonConvert error with error : " + Log.getStackTraceString(ex))
            DatingLogger.error("ServiceWorker", "gsonConvert error, source json --> $resultJson")
            // On a parse error onSuccess still runs, with null data and the response's code and
            // msg.
            null
        }

        // Logged at debug level even after a parse failure, in which case resultData shows as
        // null.
        DatingLogger.debug("ServiceWorker", " resultJson to gson success, "
                + "  resultData = $resultData origin =${response.message.data}")
        onSuccess.invoke(resultData, response.message.code, response.message.msg)
    }
}
