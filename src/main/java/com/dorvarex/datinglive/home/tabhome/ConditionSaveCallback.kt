/*
 * Adapts a raw service reply about saving the friend filter into a Boolean result for an
 * IMessageCallback3. On success it reads the ConfigItem's data field as a Boolean and passes it on
 * with the item's code and msg. On failure it wraps the error in a DlThrowable that carries the
 * service and method names. A null callback drops both outcomes.
 */
package com.dorvarex.datinglive.home.tabhome

import com.dorvarex.datinglive.common.proto.nano.CommonPbConfig
import com.dorvarex.datinglive.commonbusiness.service.DlThrowable
import com.dorvarex.datinglive.commonbusiness.service.IMessageCallback3
import com.dorvarex.datinglive.commonbusiness.service.ServiceMessenger
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.framework.service.IMessageCallback2
import tv.athena.service.api.ServiceFailResult
import tv.athena.service.api.ServiceResponse

class ConditionSaveCallback(val callback: IMessageCallback3<Boolean>?, val serviceName: String, val methodName: String) : IMessageCallback2<CommonPbConfig.ConfigItem> {
    override fun get(): CommonPbConfig.ConfigItem {
        return CommonPbConfig.ConfigItem()
    }

    override fun onMessageFail(errCode: ServiceFailResult, e: Exception?) {
        // The message comes from a fresh ConfigItem built by get(), not from any server reply,
        // while the code comes from the failure result.
        callback?.onMessageFail(errCode.code, DlThrowable(errCode.code, get().msg, serviceName, methodName, e))
    }

    override fun onMessageSuccess(response: ServiceResponse<CommonPbConfig.ConfigItem>) {
        // The ConfigItem's data field is converted to Boolean through ServiceMessenger.gsonConvert
        // before anything is forwarded.
        val resultData = ServiceMessenger.gsonConvert<Boolean>((response.message as CommonPbConfig.ConfigItem).data, Boolean::class.java)
        DatingLogger.debug("ServiceWorker", "IMessageCallback2 resultJson to gson success,   resultData = $resultData origin ="+(response.message as CommonPbConfig.ConfigItem).data)
        callback?.onMessageSuccess(resultData, (response.message as CommonPbConfig.ConfigItem).code, (response.message as CommonPbConfig.ConfigItem).msg)
    }
}
