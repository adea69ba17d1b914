/*
 * Decodes a room user-statistics reply into an ApplyUnicatBean for an IMessageCallback3 listener.
 * The ConfigItem message field holds the JSON, which Gson parses before the value goes out with
 * the reply's code and detail. A transport failure becomes a DlThrowable carrying the failure code
 * and the service and method names passed in by ApplyService.
 */
package com.galbeto.live.apply

import android.util.Log
import com.galbeto.live.bean.ApplyUnicatBean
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

class RoomUserStatCallback(private val callback: IMessageCallback3<ApplyUnicatBean>?, private val serviceName: String, private val methodName: String) :
    IMessageCallback2<CommonPbConfig.ConfigItem> {

    //解码
    override fun get(): CommonPbConfig.ConfigItem {
        // A new item per call; its detail fills the failure throwable instead of server text.
        return CommonPbConfig.ConfigItem()
    }

    override fun onMessageFail(errorCode: ServiceFailResult, e: Exception?) {
        // A null listener leaves the failure unreported.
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
        // This cast throws before any logging if the message is null or of another type.
        val resultJson = (response.message as CommonPbConfig.ConfigItem).message
        var resultData: ApplyUnicatBean?
        val resultType = object : TypeToken<ApplyUnicatBean>() {}.type
        DatingLogger.info("ServiceWorker", "gsonConvert type R is " + ApplyUnicatBean::class.java.simpleName)
        try {
            // Gson maps JSON keys onto ApplyUnicatBean fields by name and skips any it does not
            // know.
            resultData = Gson().fromJson<ApplyUnicatBean>(resultJson, resultType)
        } catch (e: JsonSyntaxException) {
            DatingLogger.info("ServiceWorker", "gsonConvert error with error : " + Log.getStackTraceString(e))
            DatingLogger.error("ServiceWorker", "gsonConvert error, source json --> $resultJson")
            // Null is then handed to onMessageSuccess together with the reply's code and detail.
            resultData = null
        }
        DatingLogger.debug("ServiceWorker", "IMessageCallback2 resultJson to gson success,  " +
                " resultData = $resultData" +
                " origin =" + (response.message as CommonPbConfig.ConfigItem).message)
        callback?.onMessageSuccess(resultData, (response.message as CommonPbConfig.ConfigItem).code, (response.message as CommonPbConfig.ConfigItem).detail)
    }
}
