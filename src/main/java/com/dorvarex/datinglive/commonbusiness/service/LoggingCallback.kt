/*
 * A service callback that reports nowhere but the log. The service fills the ConfigItem handed out
 * by get() and then calls onMessageFail or onMessageSuccess. Each of these writes one line under
 * the ServiceWorker tag and returns.
 */
package com.dorvarex.datinglive.commonbusiness.service

import com.dorvarex.datinglive.common.proto.nano.CommonPbConfig
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.framework.service.IMessageCallback2
import tv.athena.service.api.ServiceFailResult
import tv.athena.service.api.ServiceResponse

/**
 * Fire-and-forget callback: results are only logged and nothing reaches a caller.
 */
class LoggingCallback() : IMessageCallback2<CommonPbConfig.ConfigItem> {

    override fun get(): CommonPbConfig.ConfigItem {
        return createMessage()
    }

    /**
     * 创建用于接收返回数据的消息
     */
    fun createMessage(): CommonPbConfig.ConfigItem {
        // Returns a new ConfigItem on every call, so separate requests never share a message.
        return CommonPbConfig.ConfigItem()
    }

    /**
     * 请求服务失败
     */
    override fun onMessageFail(errorCode: ServiceFailResult, exception: Exception?) {
        // Logged at error level; exception may be null, in which case the message part prints as
        // null.
        DatingLogger.error("ServiceWorker", "onMessageFail errorCode--> $errorCode,msg = --> ${exception?.message}")
    }

    /**
     * 请求服务成功，只打印返回内容
     */
    override fun onMessageSuccess(response: ServiceResponse<CommonPbConfig.ConfigItem>) {
        // Success is also logged at error level, so the response shows up in error-filtered logs.
        DatingLogger.error("ServiceWorker", "onMessageSuccess response --> ${response.message}  ")
    }
}
