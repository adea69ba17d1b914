/*
 * Adapts a raw service reply into the typed IMessageCallback3<List<ProblemBean>> used by the
 * reason query. A success reply carries a JSON array as a string in message.data. Gson parses it
 * into a list of ProblemBean and forwards it together with the reply's code and msg. A failure is
 * wrapped into a DlThrowable that records the failure code, the service name and the method.
 */
package com.galbeto.live.viewmodel

import android.util.Log
import com.galbeto.live.bean.ProblemBean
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

class QueryCallback(private val callback: IMessageCallback3<List<ProblemBean>>?, private val serviceName: String, private val method: String) : IMessageCallback2<CommonPbConfig.ConfigItem> {

    /**
     * Returns a newly built ConfigItem on every call, and onMessageFail reads its msg from it.
     */
    override fun get(): CommonPbConfig.ConfigItem = CommonPbConfig.ConfigItem()

    override fun onMessageSuccess(response: ServiceResponse<CommonPbConfig.ConfigItem>) {
        // 解析json
        val json = response.message.data
        // The TypeToken keeps the ProblemBean element type despite erasure. Without it, Gson would
        // build the list elements as generic maps instead of ProblemBean objects.
        val type: Type = object : TypeToken<List<ProblemBean>>() {}.type
        DatingLogger.info("ServiceWorker", "gsonConvert type R is ${List::class.java.simpleName}")
        val resultData: List<ProblemBean>? = try {
            // Malformed JSON throws JsonSyntaxException. The catch below turns it into a null
            // list.
            Gson().fromJson<List<ProblemBean>>(json, type)
        } catch (e: JsonSyntaxException) {
            DatingLogger.info("ServiceWorker", "gsonConvert error with error : ${Log.getStackTraceString(e)}")
            DatingLogger.error("ServiceWorker", "gsonConvert error, source json --> $json")
            null
        }
        DatingLogger.debug("ServiceWorker", "IMessageCallback2 resultJson to gson success,   resultData = $resultData origin =${response.message.data}")
        // A parse failure still arrives as a success with a null list. The view model ignores the
        // null and keeps its previous list.
        callback?.onMessageSuccess(resultData, response.message.code, response.message.msg)
    }

    override fun onMessageFail(errorCode: ServiceFailResult, e: Exception?) {
        // The numeric code from ServiceFailResult appears both as the errorCode argument and
        // inside the DlThrowable, and the original exception is kept as its cause.
        callback?.onMessageFail(errorCode.code, DlThrowable(errorCode.code, get().msg, serviceName, method, e))
    }
}
