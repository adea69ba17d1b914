/*
 * Parses the JSON string carried in a ConfigItem service response into a HasBindPhone and passes
 * it to an optional typed callback, together with the response code and message. Failures are
 * wrapped in a DlThrowable that carries the service and method names given to the constructor.
 */
package com.dorvarex.datinglive.login.viewmodel

import android.util.Log
import com.dorvarex.datinglive.common.proto.nano.CommonPbConfig.ConfigItem
import com.dorvarex.datinglive.commonbusiness.service.DlThrowable
import com.dorvarex.datinglive.commonbusiness.service.IMessageCallback3
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.framework.service.IMessageCallback2
import com.dorvarex.datinglive.login.bean.HasBindPhone
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import java.lang.reflect.Type
import tv.athena.service.api.ServiceFailResult
import tv.athena.service.api.ServiceResponse

/**
 *
 * 以下为 协议 -- 》 gson 实体类的转换
 *
 */
class BindPhoneResponseCallback(private val callback: IMessageCallback3<HasBindPhone?>?, private val service: String, private val method: String) : IMessageCallback2<ConfigItem> {

    /**
     * Supplies a fresh empty message instance; onMessageFail also builds one through this method.
     */
    override fun get(): ConfigItem {
        return ConfigItem()
    }

    override fun onMessageSuccess(response: ServiceResponse<ConfigItem>) {
        val resultJson: String = response.message.data
        // The type token keeps the HasBindPhone type for Gson.
        val resultDataType: Type = HasBindPhoneTypeToken().type

        DatingLogger.info("ServiceWorker", "gsonConvert type R is " + HasBindPhone::class.java.simpleName)
        var resultData: HasBindPhone? = null
        try {
            // On malformed JSON the exception is logged and resultData stays null, so the callback
            // still gets a success call, with a null payload.
            resultData = Gson().fromJson(resultJson, resultDataType)
        } catch (error: JsonSyntaxException) {
            DatingLogger.info("ServiceWorker", "gsonConvert error with error : " + Log.getStackTraceString(error))
            DatingLogger.error("ServiceWorker", "gsonConvert error, source json --> $resultJson")
        }
        DatingLogger.debug("ServiceWorker", "IMessageCallback2 resultJson to gson success,   resultData = $resultData origin =${response.message.data}")
        callback?.onMessageSuccess(resultData, response.message.code, response.message.msg)
    }

    override fun onMessageFail(errorCode: ServiceFailResult, e: Exception?) {
        // The service failure code is passed both as the error code and inside the DlThrowable,
        // together with the service name, the method name and the original exception.
        callback?.onMessageFail(errorCode.code, DlThrowable(errorCode.code, get().msg, service, method, e))
    }
}
