/*
 * Decodes a reply whose ConfigItem message holds a JSON number into an Int for an
 * IMessageCallback3 listener. The parsed value goes to the listener with the reply's code and
 * detail. A transport failure becomes a DlThrowable carrying the failure code and the service and
 * method names given when the callback was built.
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

class QueryApplyInterStatusCallback(private val callback: IMessageCallback3<Int>?, private val serviceName: String, private val methodName: String) :
    IMessageCallback2<CommonPbConfig.ConfigItem> {

    //解码
    override fun get(): CommonPbConfig.ConfigItem {
        // A new item per call; onMessageFail reads its detail, not the server's.
        return CommonPbConfig.ConfigItem()
    }

    override fun onMessageFail(errorCode: ServiceFailResult, e: Exception?) {
        // A null listener makes the failure path a no-op.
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
        var resultData: Int?
        val resultType = object : TypeToken<Int>() {}.type
        // javaObjectType gives the boxed class, so the log reads Integer rather than int.
        DatingLogger.info("ServiceWorker", "gsonConvert type R is " + Int::class.javaObjectType.simpleName)
        try {
            // Gson reads a JSON number or numeric string into an Int: 3 or "3" gives 3, while 1.5
            // or "abc" throws JsonSyntaxException.
            resultData = Gson().fromJson<Int>(resultJson, resultType)
        } catch (e: JsonSyntaxException) {
            DatingLogger.info("ServiceWorker", "gsonConvert error with error : " + Log.getStackTraceString(e))
            DatingLogger.error("ServiceWorker", "gsonConvert error, source json --> $resultJson")
            // After a parse failure the listener still receives a success call, with null as the
            // status.
            resultData = null
        }
        DatingLogger.debug("ServiceWorker", "IMessageCallback2 resultJson to gson success,  " +
                " resultData = $resultData" +
                " origin =" + (response.message as CommonPbConfig.ConfigItem).message)
        callback?.onMessageSuccess(resultData, (response.message as CommonPbConfig.ConfigItem).code, (response.message as CommonPbConfig.ConfigItem).detail)
    }
}
