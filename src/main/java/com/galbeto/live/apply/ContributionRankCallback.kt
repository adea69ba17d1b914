/*
 * Decodes a service reply into a PlayContributionRankVO for an IMessageCallback3 listener. The
 * JSON text sits in the message field of the reply's ConfigItem, and the code and detail from that
 * same item go along with the parsed value. A transport failure skips parsing and becomes a
 * DlThrowable carrying the failure code and the service and method names given at construction.
 */
package com.galbeto.live.apply

import android.util.Log
import com.galbeto.live.bean.PlayContributionRankVO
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

class ContributionRankCallback(private val callback: IMessageCallback3<PlayContributionRankVO>?, private val serviceName: String, private val methodName: String) :
    IMessageCallback2<CommonPbConfig.ConfigItem> {

    //解码
    override fun get(): CommonPbConfig.ConfigItem {
        // A new item on every call; its detail is what onMessageFail puts in the throwable.
        return CommonPbConfig.ConfigItem()
    }

    override fun onMessageFail(errorCode: ServiceFailResult, e: Exception?) {
        // With a null listener, the failure is dropped silently.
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
        var resultData: PlayContributionRankVO?
        val resultType = object : TypeToken<PlayContributionRankVO>() {}.type
        DatingLogger.info("ServiceWorker", "gsonConvert type R is " + PlayContributionRankVO::class.java.simpleName)
        try {
            // Gson fills PlayContributionRankVO fields by matching names, and JSON keys with no
            // matching field are skipped.
            resultData = Gson().fromJson<PlayContributionRankVO>(resultJson, resultType)
        } catch (e: JsonSyntaxException) {
            DatingLogger.info("ServiceWorker", "gsonConvert error with error : " + Log.getStackTraceString(e))
            DatingLogger.error("ServiceWorker", "gsonConvert error, source json --> $resultJson")
            // Malformed JSON leaves a null result, which is still delivered as a success.
            resultData = null
        }
        DatingLogger.debug("ServiceWorker", "IMessageCallback2 resultJson to gson success,  " +
                " resultData = $resultData" +
                " origin =" + (response.message as CommonPbConfig.ConfigItem).message)
        // The message is cast again for each read, so code and detail come from the same
        // ConfigItem as the parsed JSON.
        callback?.onMessageSuccess(resultData, (response.message as CommonPbConfig.ConfigItem).code, (response.message as CommonPbConfig.ConfigItem).detail)
    }
}
