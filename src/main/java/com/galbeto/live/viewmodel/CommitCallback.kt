/*
 * Adapts a raw service reply into the typed IMessageCallback3<AssessResult> used by the evaluation
 * commit. A success reply carries its payload as a JSON string in message.data. That string is
 * parsed into an AssessResult and forwarded together with the reply's code and msg. A failure is
 * wrapped into a DlThrowable that records the failure code, the service name and the method.
 */
package com.galbeto.live.viewmodel

import android.util.Log
import com.galbeto.live.bean.AssessResult
import com.dorvarex.datinglive.common.proto.nano.CommonPbConfig
import com.dorvarex.datinglive.commonbusiness.service.DlThrowable
import com.dorvarex.datinglive.commonbusiness.service.IMessageCallback3
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.framework.service.IMessageCallback2
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import tv.athena.service.api.ServiceFailResult
import tv.athena.service.api.ServiceResponse

class CommitCallback(private val callback: IMessageCallback3<AssessResult>?, private val serviceName: String, private val method: String) : IMessageCallback2<CommonPbConfig.ConfigItem> {

    /**
     * Returns a newly built ConfigItem on every call, and onMessageFail reads its msg from it.
     */
    override fun get(): CommonPbConfig.ConfigItem = CommonPbConfig.ConfigItem()

    override fun onMessageSuccess(response: ServiceResponse<CommonPbConfig.ConfigItem>) {
        // 解析json
        val json = response.message.data
        // For the non-generic AssessResult, this TypeToken resolves to the plain class.
        val type: Type = object : TypeToken<AssessResult>() {}.type
        DatingLogger.info("ServiceWorker", "gsonConvert type R is ${AssessResult::class.java.simpleName}")
        val resultData: AssessResult? = try {
            // If the JSON is malformed, this throws JsonSyntaxException. The catch turns that into
            // a null result instead of letting the exception escape the callback.
            Gson().fromJson<AssessResult>(json, type)
        } catch (e: JsonSyntaxException) {
            DatingLogger.info("ServiceWorker", "gsonConvert error with error : ${Log.getStackTraceString(e)}")
            DatingLogger.error("ServiceWorker", "gsonConvert error, source json --> $json")
            null
        }
        DatingLogger.debug("ServiceWorker", "IMessageCallback2 resultJson to gson success,   resultData = $resultData origin =${response.message.data}")
        // The callback still gets onMessageSuccess when parsing failed, with a null result, so the
        // receiver has to check for null.
        callback?.onMessageSuccess(resultData, response.message.code, response.message.msg)
    }

    override fun onMessageFail(errorCode: ServiceFailResult, e: Exception?) {
        // The numeric code from ServiceFailResult appears both as the errorCode argument and
        // inside the DlThrowable, and the original exception is kept as its cause.
        callback?.onMessageFail(errorCode.code, DlThrowable(errorCode.code, get().msg, serviceName, method, e))
    }
}
