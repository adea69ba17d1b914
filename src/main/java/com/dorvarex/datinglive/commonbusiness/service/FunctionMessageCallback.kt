/*
 * Connects a service call that answers with a CommonPbConfig.ConfigItem to two lambdas supplied by
 * the caller. The service first obtains an empty item to fill and then reports through
 * onMessageFail or onMessageSuccess. On success, the item's data string goes through
 * ServiceMessenger.gsonConvert, and the result is passed to onSuccess with the item's code and
 * msg. On failure, onFail gets only the numeric code taken from the ServiceFailResult.
 */
package com.dorvarex.datinglive.commonbusiness.service

import com.dorvarex.datinglive.common.proto.nano.CommonPbConfig
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.framework.service.IMessageCallback2
import com.google.protobuf.nano.MessageNano
import tv.athena.service.api.ServiceFailResult
import tv.athena.service.api.ServiceResponse

/**
 * 通过函数回调结果的 IMessageCallback2
 */
class FunctionMessageCallback(
    private val onFail: (code: Int, e: Exception?) -> Unit,
    private val onSuccess: (result: Any?, code: Int, msg: String) -> Unit
) : IMessageCallback2<CommonPbConfig.ConfigItem> {

    /**
     * get() builds a fresh empty ConfigItem, which the service fills with the response, so the
     * response message is always a ConfigItem.
     */
    override fun get(): CommonPbConfig.ConfigItem = createMessage()

    fun createMessage(): CommonPbConfig.ConfigItem {
        return CommonPbConfig.ConfigItem()
    }

    /**
     * Unlike the Gson callbacks, this passes no serverName or functionName, only the code and the
     * raw exception.
     */
    override fun onMessageFail(errorCode: ServiceFailResult, e: Exception?) {
        onFail(errorCode.code, e)
    }

    /**
     * Both lambdas are non-null, so every success reaches onSuccess. A message that is not a
     * ConfigItem throws ClassCastException before that.
     */
    override fun onMessageSuccess(response: ServiceResponse<CommonPbConfig.ConfigItem>) {
        // 用 gson 解析 data
        val resultData: Any? = ServiceMessenger.gsonConvert<Any>(
            (response.message as CommonPbConfig.ConfigItem).data
        )
        // Logged at debug level with both the converted value and the raw data string it came
        // from, so a surprising result can be checked against its source.
        DatingLogger.debug(
            "ServiceWorker",
            " resultJson to gson success,   resultData = $resultData origin =${(response.message as CommonPbConfig.ConfigItem).data}"
        )
        //往下层回调
        onSuccess(
            resultData,
            (response.message as CommonPbConfig.ConfigItem).code,
            (response.message as CommonPbConfig.ConfigItem).msg
        )
    }
}
