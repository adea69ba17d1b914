/*
 * Turns a ConfigItem reply into calls on an IMessageCallback3<Any>: the data string is parsed by
 * Gson as Any and passed on with code and msg, and a failure becomes a DlThrowable naming
 * serverName and functionName, which have to be assigned before a failure is reported.
 */
package com.dorvarex.datinglive.commonbusiness.service

import com.dorvarex.datinglive.common.proto.nano.CommonPbConfig
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.framework.service.IMessageCallback2
import com.google.gson.reflect.TypeToken
import tv.athena.service.api.ServiceFailResult
import tv.athena.service.api.ServiceResponse

class JsonHeaderCallback : IMessageCallback2<CommonPbConfig.ConfigItem> {
    internal var listener: IMessageCallback3<Any>? = null

    /**
     * lateinit and read only in onMessageFail, so leaving them unset fails only on errors.
     */
    internal lateinit var serverName: String
    internal lateinit var functionName: String

    override fun get(): CommonPbConfig.ConfigItem {
        return createMessage()
    }

    fun createMessage(): CommonPbConfig.ConfigItem {
        return CommonPbConfig.ConfigItem()
    }

    override fun onMessageFail(errorCode: ServiceFailResult, exception: Exception?) {
        // The message text is read from a freshly created ConfigItem, not from the failure result.
        listener?.onMessageFail(errorCode.code, DlThrowable(
                errorCode.code, createMessage().msg, serverName, functionName, exception))
    }

    override fun onMessageSuccess(response: ServiceResponse<CommonPbConfig.ConfigItem>) {
        val resultJson = response.message.data
        // As Any, {"n":2} parses to a map with n mapped to 2.0; malformed JSON becomes null and is
        // forwarded anyway.
        val resultData: Any? = ServiceMessenger.gsonConvert<Any>(resultJson, object : TypeToken<Any>() {}.type)
        DatingLogger.debug("ServiceWorker", "IMessageCallback2 resultJson to gson success,   resultData = $resultData origin =${response.message.data}")
        listener?.onMessageSuccess(resultData, response.message.code, response.message.msg)
    }

}
