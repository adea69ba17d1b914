/*
 * Passes the reply to a title-change request on to a listener as an untyped result. Gson parses
 * the ConfigItem message text against Any, so the listener gets whatever tree Gson builds,
 * together with the reply's code and detail. A transport failure becomes a DlThrowable that names
 * the service and method passed in.
 */
package com.galbeto.live.apply

import android.util.Log
import com.dorvarex.datinglive.common.proto.nano.CommonPbConfig
import com.dorvarex.datinglive.commonbusiness.service.DlThrowable
import com.dorvarex.datinglive.commonbusiness.service.IMessageCallback3
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.framework.service.IMessageCallback2
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import tv.athena.service.api.ServiceFailResult
import tv.athena.service.api.ServiceResponse

class ApplyModifyTitleCallback(private val callback: IMessageCallback3<Any>?, private val serviceName: String, private val methodName: String) :
    IMessageCallback2<CommonPbConfig.ConfigItem> {

    //解码
    override fun get(): CommonPbConfig.ConfigItem {
        // A fresh item on every call, so the detail that onMessageFail reads is that new object's
        // value and not server text.
        return CommonPbConfig.ConfigItem()
    }

    override fun onMessageFail(errorCode: ServiceFailResult, e: Exception?) {
        // Only the failure code comes from the failed call; the wrapped exception may be null.
        callback?.onMessageFail(
            errorCode.code, DlThrowable(
                errorCode.code,
                get().detail,
                serviceName,
                methodName,
                e
            )
        )
    }

    override fun onMessageSuccess(response: ServiceResponse<CommonPbConfig.ConfigItem>) {
        val resultJson = (response.message as CommonPbConfig.ConfigItem).message
        var resultData: Any?
        val resultType = object : TypeToken<Any>() {}.type
        DatingLogger.info("ServiceWorker", "gsonConvert type R is " + Any::class.java.simpleName)
        try {
            // With Any as the target, no field mapping happens: {"ok":1} becomes a map whose "ok"
            // value is the double 1.0, and a bare "done" string becomes a String.
            resultData = Gson().fromJson<Any>(resultJson, resultType)
        } catch (e: JsonSyntaxException) {
            DatingLogger.info("ServiceWorker", "gsonConvert error with error : " + Log.getStackTraceString(e))
            DatingLogger.error("ServiceWorker", "gsonConvert error, source json --> $resultJson")
            // After a JsonSyntaxException the listener is still called through onMessageSuccess,
            // with null data and the reply's code and detail.
            resultData = null
        }
        DatingLogger.debug("ServiceWorker", "IMessageCallback2 resultJson to gson success,  " +
                " resultData = $resultData" +
                " origin =" + (response.message as CommonPbConfig.ConfigItem).message)
        callback?.onMessageSuccess(resultData, (response.message as CommonPbConfig.ConfigItem).code, (response.message as CommonPbConfig.ConfigItem).detail)
    }
}
