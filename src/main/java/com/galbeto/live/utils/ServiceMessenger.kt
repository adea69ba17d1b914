/*
 * Gives ServiceMessenger a typed call. Gson turns the params map into JSON, and the reply arrives
 * as a config item whose data text is converted to the callback's type. A transport failure is
 * wrapped in a DlThrowable that carries the server and function names, so the caller can tell
 * which call failed.
 */
package com.galbeto.live.utils

import com.dorvarex.datinglive.common.proto.nano.CommonPbConfig
import com.dorvarex.datinglive.commonbusiness.service.DlThrowable
import com.dorvarex.datinglive.commonbusiness.service.IMessageCallback3
import com.dorvarex.datinglive.commonbusiness.service.ServiceMessenger
import com.dorvarex.datinglive.framework.service.IMessageCallback2
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import tv.athena.service.api.ServiceFailResult
import tv.athena.service.api.ServiceResponse

/**
 * The live room's form of [ServiceMessenger.sendMessage]: the params go as JSON, and the reply's
 * data comes back to [callback] converted to [R] (a String callback gets the JSON text itself).
 */
inline fun <reified R : Any> ServiceMessenger.sendMessage(serverName: String, functionName: String,
                                                          params: Map<String, Any?>, callback: IMessageCallback3<R>) {
    // This captures R with its type arguments, for example Map<String, SelectItemLimit>. Only a
    // reified inline function keeps these at runtime, and R::class alone would lose them.
    val type = object : TypeToken<R>() {}.type
    sendMessage(serverName, functionName, Gson().toJson(params), object : IMessageCallback2<CommonPbConfig.ConfigItem> {
        override fun get() = CommonPbConfig.ConfigItem()

        override fun onMessageSuccess(response: ServiceResponse<CommonPbConfig.ConfigItem>) {
            val item = response.message
            @Suppress("UNCHECKED_CAST")
            val data = if (R::class == String::class) item.data as R? else gsonConvert<R>(item.data, type)
            callback.onMessageSuccess(data, item.code, item.msg)
        }

        override fun onMessageFail(errorCode: ServiceFailResult, ex: Exception?) {
            // The fail code is passed twice: once as the callback's code, and once inside the
            // DlThrowable together with the description, both names and the cause.
            callback.onMessageFail(errorCode.code, DlThrowable(errorCode.code, errorCode.description, serverName, functionName, ex))
        }
    })
}
