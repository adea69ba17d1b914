/*
 * Adapts a CommonPbConfig.ConfigItem service reply to a nullable IMessageCallback3<String>. On
 * success, the item's data is converted to a String through ServiceMessenger.gsonConvert, logged,
 * and handed on with the item's code and msg. On failure, the code is wrapped in a DlThrowable
 * that names the service and method.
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

class GsonStringMessageCallback(
    private val callback: IMessageCallback3<String>?, private val serviceName: String, private val methodName: String) : IMessageCallback2<CommonPbConfig.ConfigItem> {

    /**
     * Returns a new empty ConfigItem on every call.
     */
    override fun get(): CommonPbConfig.ConfigItem {
        return createMessage()
    }

    fun createMessage() = CommonPbConfig.ConfigItem()

    override fun onMessageFail(errorCode: ServiceFailResult, exception: Exception?) {
        // The msg comes from a new ConfigItem rather than from the reply; a null callback drops
        // the failure.
        callback?.onMessageFail(
            errorCode.code,DlThrowable(errorCode.code,createMessage().msg,serviceName,methodName
                ,exception))
    }

    override fun onMessageSuccess(response: ServiceResponse<CommonPbConfig.ConfigItem>) {
        // The cast fails with ClassCastException when the reply message is not a ConfigItem.
        val gson = ServiceMessenger.gsonConvert<String>(
            (response.message as CommonPbConfig.ConfigItem).data, object :
                TypeToken<String>() {}.type)

        DatingLogger.debug(
            "ServiceWorker", "IMessageCallback2 resultJson to gson success,  " +
                " resultData = $gson origin =${(response.message as CommonPbConfig.ConfigItem).data}"
        )

        callback?.onMessageSuccess(gson, (response.message as CommonPbConfig.ConfigItem).code, (response.message as CommonPbConfig.ConfigItem).msg)
    }
}
