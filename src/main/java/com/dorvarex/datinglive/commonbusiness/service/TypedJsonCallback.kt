/*
 * Adapts a service reply whose message is a CommonPbConfig.ConfigItem to an IMessageCallback3<T>.
 * The item's data string is parsed with Gson into the given type and passed on with the item's
 * code and msg. A failure becomes a DlThrowable that carries the failure code, the description,
 * the service and method names, and the exception.
 */
package com.dorvarex.datinglive.commonbusiness.service

import com.dorvarex.datinglive.common.proto.nano.CommonPbConfig
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.framework.service.IMessageCallback2
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import java.lang.reflect.Type
import tv.athena.service.api.ServiceFailResult
import tv.athena.service.api.ServiceResponse

/**
 * Reads the reply's JSON data as [type] and hands it on with the reply's code and msg; JSON that
 * does not parse is handed on as null.
 */
class TypedJsonCallback<T>(
    private val type: Type,
    private val listener: IMessageCallback3<T>?,
    private val serviceName: String,
    private val methodName: String
) : IMessageCallback2<CommonPbConfig.ConfigItem> {

    override fun get(): CommonPbConfig.ConfigItem = CommonPbConfig.ConfigItem()

    override fun onMessageSuccess(response: ServiceResponse<CommonPbConfig.ConfigItem>) {
        val json = response.message.data
        val data: T? = try {
            // For null or empty JSON, Gson returns null rather than throwing, so the listener can
            // get null data together with a success code.
            Gson().fromJson<T>(json, type)
        } catch (e: JsonSyntaxException) {
            DatingLogger.error("ServiceWorker", "gsonConvert error, $serviceName/$methodName source json --> $json")
            null
        }
        listener?.onMessageSuccess(data, response.message.code, response.message.msg)
    }

    override fun onMessageFail(errorCode: ServiceFailResult, ex: Exception?) {
        listener?.onMessageFail(errorCode.code, DlThrowable(errorCode.code, errorCode.description, serviceName, methodName, ex))
    }
}
