/*
 * Decodes a room-title reply into a String for an IMessageCallback3 listener. The ConfigItem
 * message must hold a JSON string value, which Gson unwraps and passes on with the reply's code
 * and detail. A transport failure becomes a DlThrowable with the failure code and the service and
 * method names given at construction.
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

class RoomTitleCallback(private val callback: IMessageCallback3<String>?, private val serviceName: String, private val methodName: String) :
    IMessageCallback2<CommonPbConfig.ConfigItem> {

    //解码
    override fun get(): CommonPbConfig.ConfigItem {
        // A fresh item per call, so the detail used on failure is never server text.
        return CommonPbConfig.ConfigItem()
    }

    override fun onMessageFail(errorCode: ServiceFailResult, e: Exception?) {
        // Nothing is reported when no listener was given.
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
        var resultData: String?
        val resultType = object : TypeToken<String>() {}.type
        DatingLogger.info("ServiceWorker", "gsonConvert type R is " + String::class.java.simpleName)
        try {
            // The body must be JSON-encoded, so "Room A" with its quotes decodes to Room A, and a
            // JSON null gives null.
            resultData = Gson().fromJson<String>(resultJson, resultType)
        } catch (e: JsonSyntaxException) {
            DatingLogger.info("ServiceWorker", "gsonConvert error with error : " + Log.getStackTraceString(e))
            DatingLogger.error("ServiceWorker", "gsonConvert error, source json --> $resultJson")
            // A parse failure gives a null title, still delivered as a success with the reply's
            // code and detail.
            resultData = null
        }
        DatingLogger.debug("ServiceWorker", "IMessageCallback2 resultJson to gson success,  " +
                " resultData = $resultData" +
                " origin =" + (response.message as CommonPbConfig.ConfigItem).message)
        callback?.onMessageSuccess(resultData, (response.message as CommonPbConfig.ConfigItem).code, (response.message as CommonPbConfig.ConfigItem).detail)
    }
}
