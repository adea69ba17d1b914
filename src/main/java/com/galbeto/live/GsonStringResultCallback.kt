/*
 * Adapts a CommonPbConfig.ConfigItem service reply to a nullable IMessageCallback3<String>,
 * following the same flow as GsonStringMessageCallback. On success, the item's data goes through
 * ServiceMessenger.gsonConvert with a String type token and is logged. The converted value is then
 * forwarded with the item's code and msg. On failure, the error code is wrapped in a DlThrowable
 * that carries serviceName, methodName and the exception.
 */
package com.galbeto.live

import com.dorvarex.datinglive.common.proto.nano.CommonPbConfig
import com.dorvarex.datinglive.commonbusiness.service.DlThrowable
import com.dorvarex.datinglive.commonbusiness.service.IMessageCallback3
import com.dorvarex.datinglive.commonbusiness.service.ServiceMessenger
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.framework.service.IMessageCallback2
import com.google.gson.reflect.TypeToken
import com.google.protobuf.nano.MessageNano
import tv.athena.service.api.ServiceFailResult
import tv.athena.service.api.ServiceResponse

class GsonStringResultCallback(
    private val callback: IMessageCallback3<String>?, private val serviceName: String,
    private val methodName: String
) : IMessageCallback2<CommonPbConfig.ConfigItem> {

    /**
     * Each call yields a fresh, empty ConfigItem.
     */
    override fun get(): CommonPbConfig.ConfigItem {

        return createMessage()
    }

    fun createMessage(): CommonPbConfig.ConfigItem = CommonPbConfig.ConfigItem()


    override fun onMessageFail(errorCode: ServiceFailResult, exception: Exception?) {
        // The msg is read from a newly built ConfigItem rather than from the response, so it
        // carries no server text.
        callback?.onMessageFail(
            errorCode.code,
            DlThrowable(
                errorCode.code,
                createMessage().msg,
                serviceName,
                methodName,
                exception
            )
        )
    }


    override fun onMessageSuccess(response: ServiceResponse<CommonPbConfig.ConfigItem>) {
        // Casting response.message throws ClassCastException if the reply holds any other message
        // type.
        val gson = ServiceMessenger.gsonConvert<String>(
            (response.message as CommonPbConfig.ConfigItem).data, object :
                TypeToken<String>() {}.type)

        DatingLogger.debug(
            "ServiceWorker", "IMessageCallback2 resultJson to gson success,  " +
                " resultData = $gson origin =${(response.message as CommonPbConfig.ConfigItem).data}"
        )

        callback?.onMessageSuccess(
            gson,
            (response.message as CommonPbConfig.ConfigItem).code,
            (response.message as CommonPbConfig.ConfigItem).msg
        )
    }


}
