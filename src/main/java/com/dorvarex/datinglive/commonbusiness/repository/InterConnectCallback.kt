/*
 * Turns a service reply whose data field holds JSON into a nullable String for an optional
 * IMessageCallback3. Unlike BooleanCallback, it receives the service and method used to label
 * failures through the constructor, so no property has to be set before use. Both the failure path
 * and the success path do nothing when the callback is null.
 */
package com.dorvarex.datinglive.commonbusiness.repository

import android.util.Log
import com.dorvarex.datinglive.common.proto.nano.CommonPbConfig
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

class InterConnectCallback(
    private val callback: IMessageCallback3<String?>?,
    private val service: String,
    private val method: String
) :
    IMessageCallback2<CommonPbConfig.ConfigItem> {
    override fun get(): CommonPbConfig.ConfigItem {
        return createMessage()
    }

    fun createMessage(): CommonPbConfig.ConfigItem {
        return CommonPbConfig.ConfigItem()
    }

    /**
     * Builds the DlThrowable from the transport code, the msg of a fresh ConfigItem, and this
     * instance's service and method.
     */
    override fun onMessageFail(errorCode: ServiceFailResult, e: Exception?) {
        callback?.apply {
            onMessageFail(
                errorCode.code, DlThrowable(errorCode.code, createMessage().msg, service, method, e)
            )
        }
    }

    override fun onMessageSuccess(response: ServiceResponse<CommonPbConfig.ConfigItem>) {
        val resultJson = (response.message as CommonPbConfig.ConfigItem).data
        val type = object : TypeToken<String>() {}.type
        DatingLogger.info("ServiceWorker", "gsonConvert type R is " + String::class.java.simpleName)
        // Data "\"abc\"" gives abc and a bare number such as 5 gives "5", while an object such as
        // "{}" throws JsonSyntaxException and gives null.
        val resultData: String? = try {
            Gson().fromJson<String>(resultJson, type)
        } catch (ex: JsonSyntaxException) {
            DatingLogger.info("ServiceWorker", "gsonConvert error with error : " + Log.getStackTraceString(ex))
            DatingLogger.error("ServiceWorker", "gsonConvert error, source json --> $resultJson")
            null
        }
        DatingLogger.debug("ServiceWorker", "IMessageCallback2 resultJson to gson success,  " +
            " resultData = $resultData origin =${(response.message as CommonPbConfig.ConfigItem).data}")
        // code and msg come from the reply regardless of whether parsing succeeded.
        callback?.run {
            onMessageSuccess(
                resultData,
                (response.message as CommonPbConfig.ConfigItem).code,
                (response.message as CommonPbConfig.ConfigItem).msg
            )
        }
    }


}
