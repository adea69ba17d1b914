/*
 * Does the same decoding as the constructor-based callbacks but is set up through mutable
 * properties. A caller creates it, then sets callback, serviceName and methodName before a reply
 * can arrive. A reply's JSON becomes a LoveBoardBean that is handed on with the reply's code and
 * detail, and a failure becomes a DlThrowable.
 */
package com.galbeto.live.apply

import android.util.Log
import com.galbeto.live.bean.LoveBoardBean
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

class LoveBoardCallback : IMessageCallback2<CommonPbConfig.ConfigItem> {
    /**
     * While this is null, every reply is decoded and logged but delivered to no one.
     */
    var callback: IMessageCallback3<LoveBoardBean>? = null
    /**
     * Only onMessageFail reads this or methodName. If either is unset when a failure arrives, the
     * read throws UninitializedPropertyAccessException and the listener hears nothing; success
     * does not need them.
     */
    lateinit var serviceName: String
    lateinit var methodName: String

    //解码
    override fun get(): CommonPbConfig.ConfigItem {
        // A fresh item each time, so the failure detail never reflects the server reply.
        return CommonPbConfig.ConfigItem()
    }

    override fun onMessageFail(errorCode: ServiceFailResult, e: Exception?) {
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
        var resultData: LoveBoardBean?
        val resultType = object : TypeToken<LoveBoardBean>() {}.type
        DatingLogger.info(
            "ServiceWorker",
            "gsonConvert type R is " + LoveBoardBean::class.java.simpleName
        )
        try {
            // An unparsable body gives a JsonSyntaxException; other Gson exceptions are not caught
            // and escape.
            resultData = Gson().fromJson<LoveBoardBean>(resultJson, resultType)
        } catch (e: JsonSyntaxException) {
            DatingLogger.info(
                "ServiceWorker",
                "gsonConvert error with error : " + Log.getStackTraceString(e)
            )
            DatingLogger.error("ServiceWorker", "gsonConvert error, source json --> $resultJson")
            // Null still goes out through onMessageSuccess with the reply's code and detail.
            resultData = null
        }
        DatingLogger.debug(
            "ServiceWorker", "IMessageCallback2 resultJson to gson success,  " +
                    " resultData = $resultData" +
                    " origin =" + (response.message as CommonPbConfig.ConfigItem).message
        )
        callback?.onMessageSuccess(resultData, (response.message as CommonPbConfig.ConfigItem).code, (response.message as CommonPbConfig.ConfigItem).detail)
    }
}
