/*
 * Adapts the raw service reply to the typed IMessageCallback3. The reply arrives as a
 * CommonPbConfig.ConfigItem whose message field holds JSON; Gson decodes it into a list of
 * LiveNewsBean, which is forwarded along with the item's code and detail. A failure is forwarded
 * with the service fail code, wrapped in a DlThrowable that records the service and method names
 * and the original exception.
 */
package com.dorvarex.datinglive.home.live

import android.util.Log
import com.dorvarex.datinglive.common.proto.nano.CommonPbConfig
import com.dorvarex.datinglive.commonbusiness.service.DlThrowable
import com.dorvarex.datinglive.commonbusiness.service.IMessageCallback3
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.framework.service.IMessageCallback2
import com.dorvarex.datinglive.home.live.LoveFloatingWindow.LiveNewsBean
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import tv.athena.service.api.ServiceFailResult
import tv.athena.service.api.ServiceResponse

class NewsMessageCallback(
    private val callback: IMessageCallback3<List<LiveNewsBean>>?,
    private val serviceName: String,
    private val methodName: String
) : IMessageCallback2<CommonPbConfig.ConfigItem> {

    override fun get(): CommonPbConfig.ConfigItem {
        return CommonPbConfig.ConfigItem()
    }

    override fun onMessageFail(errorCode: ServiceFailResult, ex: Exception?) {
        callback?.run {
            onMessageFail(
                errorCode.code,
                DlThrowable(
                    errorCode.code,
                    get().detail,
                    serviceName,
                    methodName,
                    ex
                )
            )
        }
    }

    override fun onMessageSuccess(response: ServiceResponse<CommonPbConfig.ConfigItem>) {
        val resultJson = (response.message as CommonPbConfig.ConfigItem).message
        // The anonymous TypeToken subclass keeps the generic List<LiveNewsBean> type at runtime,
        // so Gson builds LiveNewsBean elements rather than generic maps.
        val type = object : TypeToken<List<LiveNewsBean>>() {}.type

        DatingLogger.info("ServiceWorker", "gsonConvert type R is ${List::class.java.simpleName}")
        // Malformed JSON is logged and yields null instead of throwing, so the flow still
        // continues to onMessageSuccess.
        val resultData: List<LiveNewsBean>? = try {
            Gson().fromJson<List<LiveNewsBean>>(resultJson, type)
        } catch (e: JsonSyntaxException) {
            DatingLogger.info("ServiceWorker", "gsonConvert error with error : ${Log.getStackTraceString(e)}")
            DatingLogger.error("ServiceWorker", "gsonConvert error, source json --> $resultJson")
            null
        }

        DatingLogger.debug(
            "ServiceWorker",
            "IMessageCallback2 resultJson to gson success,   resultData = $resultData origin =${(response.message as CommonPbConfig.ConfigItem).message}"
        )
        // Success is reported even when decoding failed, with null data plus the ConfigItem's code
        // and detail, so callers must handle a null list.
        callback?.run {
            onMessageSuccess(
                resultData,
                (response.message as CommonPbConfig.ConfigItem).code,
                (response.message as CommonPbConfig.ConfigItem).detail
            )
        }
    }
}
