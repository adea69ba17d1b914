/*
 * Receives a service reply whose payload is a JSON string and delivers it to an IMessageCallback3
 * as a nullable Boolean. The messaging layer calls get for an empty ConfigItem and reports through
 * onMessageFail or onMessageSuccess. Each outcome is forwarded to the optional callback. Because
 * service and method are lateinit and are read when a failure is wrapped in DlThrowable, both must
 * be assigned before any failure arrives.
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

class BooleanCallback : IMessageCallback2<CommonPbConfig.ConfigItem> {
    /**
     * Optional receiver; when it is null, both outcomes are silently dropped.
     */
    var callback: IMessageCallback3<Boolean?>? = null
    lateinit var service: String
    lateinit var method: String

    override fun get(): CommonPbConfig.ConfigItem {
        return createMessage()
    }

    fun createMessage(): CommonPbConfig.ConfigItem {
        return CommonPbConfig.ConfigItem()
    }

    /**
     * The DlThrowable takes its message from a freshly created ConfigItem rather than from any
     * server reply, together with the failure code and the caller-set service and method.
     */
    override fun onMessageFail(errorCode: ServiceFailResult, e: Exception?) {
        callback.apply {
            this?.onMessageFail(
                errorCode.code, DlThrowable(errorCode.code, createMessage().msg, service, method, e)
            )
        }
    }

    override fun onMessageSuccess(response: ServiceResponse<CommonPbConfig.ConfigItem>) {
        val resultJson = (response.message as CommonPbConfig.ConfigItem).data
        val type = object : TypeToken<Boolean>() {}.type
        DatingLogger.info("ServiceWorker", "gsonConvert type R is " + Boolean::class.javaObjectType.simpleName)
        // A parse failure becomes null instead of an exception, so the callback still gets the
        // reply's code and msg. For example, data "true" yields true, while "{}" throws
        // JsonSyntaxException and yields null.
        val resultData: Boolean? = try {
            Gson().fromJson<Boolean>(resultJson, type)
        } catch (ex: JsonSyntaxException) {
            DatingLogger.info("ServiceWorker", "gsonConvert error with error : " + Log.getStackTraceString(ex))
            DatingLogger.error("ServiceWorker", "gsonConvert error, source json --> $resultJson")
            null
        }
        DatingLogger.debug(
            "ServiceWorker", "IMessageCallback2 resultJson to gson success,  " +
                " resultData = $resultData origin =${(response.message as CommonPbConfig.ConfigItem).data}"
        )
        callback.apply {
            this?.onMessageSuccess(
                resultData,
                (response.message as CommonPbConfig.ConfigItem).code,
                (response.message as CommonPbConfig.ConfigItem).msg
            )
        }
    }
}
