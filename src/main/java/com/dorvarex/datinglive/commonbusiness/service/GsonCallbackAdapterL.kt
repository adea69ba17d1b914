/*
 * Adapts a service callback that receives a ConfigItem into calls on an IMessageCallback3<Any>
 * listener. get() hands out a blank item for the reply. A failure goes to the listener as a
 * DlThrowable. On success, the item's data string is parsed by Gson into a generic value and
 * passed on with the item's code and msg.
 */
package com.dorvarex.datinglive.commonbusiness.service

import android.util.Log
import com.dorvarex.datinglive.common.proto.nano.CommonPbConfig
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.framework.service.IMessageCallback2
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import tv.athena.service.api.ServiceFailResult
import tv.athena.service.api.ServiceResponse

class GsonCallbackAdapterL(private val listener: IMessageCallback3<Any>?,
                           private val serviceName: String,
                           private val methodName: String) : IMessageCallback2<CommonPbConfig.ConfigItem> {

    override fun get(): CommonPbConfig.ConfigItem {
        return createMessage()
    }

    /**
     * 创建用于接收返回数据的消息
     */
    fun createMessage(): CommonPbConfig.ConfigItem {
        return CommonPbConfig.ConfigItem()
    }

    /**
     * 请求服务失败
     */
    override fun onMessageFail(errorCode: ServiceFailResult, exception: Exception?) {
        // Nothing happens when listener is null. Otherwise the code is sent twice, once on its own
        // and once inside a DlThrowable that names the service and the method.
        listener?.onMessageFail(errorCode.code, DlThrowable(errorCode.code, get().msg, serviceName, methodName, exception))
    }

    /**
     * 请求服务成功，将 json 转换后回调上层
     */
    override fun onMessageSuccess(response: ServiceResponse<CommonPbConfig.ConfigItem>) {
        val resultJson: String = response.message.data
        // The token's type is Object, so Gson builds generic values: {"a":1} becomes a map of "a"
        // to 1.0.
        val resultType = GsonTypeTokenL().type
        DatingLogger.info("ServiceWorker", "gsonConvert type R is " + Any::class.java.simpleName)
        val resultData: Any? = try {
            Gson().fromJson<Any>(resultJson, resultType)
        } catch (ex: JsonSyntaxException) {
            DatingLogger.info("ServiceWorker", "gsonConvert error with error : " + Log.getStackTraceString(ex))
            DatingLogger.error("ServiceWorker", "gsonConvert error, source json --> $resultJson")
            // Malformed JSON does not stop the call, because the listener still gets
            // onMessageSuccess with null data.
            null
        }

        DatingLogger.debug("ServiceWorker", "IMessageCallback2 resultJson to gson success, "
                + "  resultData = $resultData origin =${response.message.data}")
        listener?.onMessageSuccess(resultData, response.message.code, response.message.msg)
    }
}
