package com.dorvarex.datinglive.commonbusiness.widget

import android.util.Log

import com.dorvarex.datinglive.common.proto.nano.CommonPbConfig
import com.dorvarex.datinglive.commonbusiness.bean.ShouhuUserVo
import com.dorvarex.datinglive.commonbusiness.service.DlThrowable
import com.dorvarex.datinglive.commonbusiness.service.IMessageCallback3
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.framework.service.IMessageCallback2
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.google.protobuf.nano.MessageNano
import tv.athena.service.api.ServiceFailResult
import tv.athena.service.api.ServiceResponse

class ShouhuInfoCallback(private val callback: IMessageCallback3<ShouhuUserVo>?, private val module: String, private val method: String) : IMessageCallback2<CommonPbConfig.ConfigItem> {
    override fun get(): CommonPbConfig.ConfigItem {
        return createRequest()
    }

    override fun onMessageFail(errorCode: ServiceFailResult, e: Exception?) {
        // The request built here is always a fresh, empty ConfigItem, so the msg passed to
        // DlThrowable comes from it and not from the server.
        callback?.onMessageFail(errorCode.code, DlThrowable(errorCode.code, createRequest().msg, module, method, e))
    }

    override fun onMessageSuccess(response: ServiceResponse<CommonPbConfig.ConfigItem>) {
        // The payload is JSON text inside a protobuf ConfigItem; a response of any other message
        // type throws ClassCastException here.
        val originData = (response.message as CommonPbConfig.ConfigItem).data
        val resultType = object : TypeToken<ShouhuUserVo>() {}.type
        DatingLogger.info("ServiceWorker", "gsonConvert type R is ${ShouhuUserVo::class.java.simpleName}")
        // Malformed JSON yields null instead of throwing, and the callback still gets
        // onMessageSuccess with a null result.
        val resultData: ShouhuUserVo? = try {
            Gson().fromJson<ShouhuUserVo>(originData, resultType)
        } catch (e: JsonSyntaxException) {
            DatingLogger.info("ServiceWorker", "gsonConvert error with error : ${Log.getStackTraceString(e)}")
            DatingLogger.error("ServiceWorker", "gsonConvert error, source json --> $originData")
            null
        }
        DatingLogger.debug("ServiceWorker", "IMessageCallback2 resultJson to gson success,   resultData = $resultData origin =${(response.message as CommonPbConfig.ConfigItem).data}")
        // The code and msg come from the ConfigItem, not from the transport result, so a
        // server-side error still arrives through onMessageSuccess.
        callback?.onMessageSuccess(resultData, (response.message as CommonPbConfig.ConfigItem).code, (response.message as CommonPbConfig.ConfigItem).msg)
    }

    fun createRequest(): CommonPbConfig.ConfigItem {
            return CommonPbConfig.ConfigItem()
    }
}
