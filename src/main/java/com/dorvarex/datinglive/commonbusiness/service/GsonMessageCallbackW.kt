/*
 * Turns a ConfigItem reply into a callback on an optional IMessageCallback3<Any>. On success, the
 * item's data string goes through ServiceMessenger.gsonConvert and the converted value is passed
 * on together with the item's code and msg. On failure, the ServiceFailResult code is passed
 * twice: once directly and once inside a DlThrowable that also holds serverName, functionName and
 * the exception, so the receiver can tell which call failed.
 */
package com.dorvarex.datinglive.commonbusiness.service

import com.dorvarex.datinglive.common.proto.nano.CommonPbConfig
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.framework.service.IMessageCallback2
import com.google.protobuf.nano.MessageNano
import tv.athena.service.api.ServiceFailResult
import tv.athena.service.api.ServiceResponse

/**
 * 包含 serverName 及 functionName 的 IMessageCallback2
 */
class GsonMessageCallbackW(
    private val callback: IMessageCallback3<Any>?,
    private val serverName: String,
    private val functionName: String
) : IMessageCallback2<CommonPbConfig.ConfigItem> {

    override fun get(): CommonPbConfig.ConfigItem = createMessage()

    fun createMessage(): CommonPbConfig.ConfigItem {
        return CommonPbConfig.ConfigItem()
    }

    override fun onMessageFail(errorCode: ServiceFailResult, e: Exception?) {
        callback?.onMessageFail(
            errorCode.code, DlThrowable(
                errorCode.code,
                createMessage().msg,
                serverName, functionName, e
            )
        )
    }

    /**
     * The conversion and the debug log run even when callback is null; only the final delivery is
     * skipped.
     */
    override fun onMessageSuccess(response: ServiceResponse<CommonPbConfig.ConfigItem>) {
        // 用 gson 解析 data
        val resultData: Any? = ServiceMessenger.gsonConvert<Any>(
            (response.message as CommonPbConfig.ConfigItem).data
        )
        DatingLogger.debug(
            "ServiceWorker",
            "IMessageCallback2 resultJson to gson success,   resultData = $resultData origin =${(response.message as CommonPbConfig.ConfigItem).data}"
        )
        //往下层回调
        callback?.onMessageSuccess(
            resultData,
            (response.message as CommonPbConfig.ConfigItem).code,
            (response.message as CommonPbConfig.ConfigItem).msg
        )
    }
}
