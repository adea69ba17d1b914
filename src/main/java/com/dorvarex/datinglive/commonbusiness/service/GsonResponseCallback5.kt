/*
 * Adapts replies shaped as CommonPbConfig.ConfigItem for an IMessageCallback3<Any> listener. get()
 * gives the framework an empty item for each request. On success, the data string is parsed into a
 * generic object and delivered with the item's code and msg. On failure, the code is delivered
 * with a DlThrowable tagged by service and method name.
 */
package com.dorvarex.datinglive.commonbusiness.service

import com.dorvarex.datinglive.common.proto.nano.CommonPbConfig
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.framework.service.IMessageCallback2
import com.google.gson.reflect.TypeToken
import com.google.protobuf.nano.MessageNano
import tv.athena.service.api.ServiceFailResult
import tv.athena.service.api.ServiceResponse

class GsonResponseCallback5(
        private val callback: IMessageCallback3<Any>?,
        private val serviceName: String,
        private val methodName: String
) : IMessageCallback2<CommonPbConfig.ConfigItem> {

    override fun get(): CommonPbConfig.ConfigItem {
        return createMessage()
    }

    fun createMessage(): CommonPbConfig.ConfigItem {
        return CommonPbConfig.ConfigItem()
    }

    override fun onMessageFail(errorCode: ServiceFailResult, e: Exception?) {
        // The error text is taken from a newly created ConfigItem instead of a server reply. The
        // service and method names in the DlThrowable identify the failing call.
        callback?.onMessageFail(errorCode.code, DlThrowable(errorCode.code, createMessage().msg, serviceName, methodName, e))
    }

    override fun onMessageSuccess(response: ServiceResponse<CommonPbConfig.ConfigItem>) {
        // The cast throws if the reply message is not a ConfigItem, so no parsing or logging
        // happens in that case.
        val message = response.message as CommonPbConfig.ConfigItem
        val json = message.data
        // Parses the JSON payload; yields null when it is not valid JSON
        val result = ServiceMessenger.gsonConvert<Any>(json, object : TypeToken<Any>() {}.type)
        DatingLogger.debug("ServiceWorker", "IMessageCallback2 resultJson to gson success,   resultData = ${result} origin =${(response.message as CommonPbConfig.ConfigItem).data}")
        // code and msg come straight from the reply item. When callback is null, parsing and
        // logging still occur but nothing is delivered.
        callback?.onMessageSuccess(result, (response.message as CommonPbConfig.ConfigItem).code, (response.message as CommonPbConfig.ConfigItem).msg)
    }
}
