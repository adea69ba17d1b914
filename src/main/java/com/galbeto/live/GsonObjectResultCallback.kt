/*
 * Adapts a service reply carrying a CommonPbConfig.ConfigItem to a nullable
 * IMessageCallback3<Any?>. On success, ServiceMessenger.gsonConvert turns the item's data into an
 * untyped value, which is logged and then passed on with the item's code and msg. On failure, the
 * error code is wrapped in a DlThrowable tagged with serviceName and methodName. When the callback
 * is null, a reply is still converted and logged but goes nowhere.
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

class GsonObjectResultCallback(
    private val callback: IMessageCallback3<Any?>?, private val serviceName: String,
    private val methodName: String
) : IMessageCallback2<CommonPbConfig.ConfigItem> {

    /**
     * Builds a new empty ConfigItem on every call instead of reusing one.
     */
    override fun get(): CommonPbConfig.ConfigItem {

        return createMessage()
    }

    fun createMessage(): CommonPbConfig.ConfigItem = CommonPbConfig.ConfigItem()


    override fun onMessageFail(errorCode: ServiceFailResult, exception: Exception?) {
        // The DlThrowable's message comes from a freshly built ConfigItem and not from the reply,
        // so only errorCode.code and exception describe the failure.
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
        // The cast throws ClassCastException if the reply is not a ConfigItem, and TypeToken<Any?>
        // leaves the target type unspecified.
        val gson = ServiceMessenger.gsonConvert<Any>(
            (response.message as CommonPbConfig.ConfigItem).data, object : TypeToken<Any?>() {}.type)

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
