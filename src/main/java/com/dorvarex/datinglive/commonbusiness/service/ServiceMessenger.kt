/*
 * Sends service calls over ServiceChannel2. Apart from sendRequest, which passes a converted
 * SvcRequestParam, the send paths put a text payload (a given string, or a map turned into JSON by
 * Gson) into the label of a CommonPbConfig.ConfigMap and send it with server name, function name,
 * context and client headers. Replies arrive through IMessageCallback2; the reified overloads wrap
 * the caller's IMessageCallback3 so the reply's data JSON is parsed by gsonConvert into the
 * requested type. sendRequest and sendMapWithContext attach a LoggingCallback instead, and
 * subscribe forwards group subscriptions to the same channel.
 */
package com.dorvarex.datinglive.commonbusiness.service

import android.util.Log
import com.dorvarex.datinglive.common.proto.nano.CommonPbConfig
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.framework.service.IMessageCallback2
import com.dorvarex.datinglive.framework.service.ISubscribeCallback
import com.dorvarex.datinglive.framework.service.ServiceChannel2
import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.google.gson.JsonSyntaxException
import java.lang.reflect.Type

/**
 * Holds no fields; each call builds its own ConfigMap, Gson and callback.
 */
object ServiceMessenger {
    /**
     * 请求通道
     */
    @JvmStatic
    fun sendRequest(request: SvcRequestParam) {
        // The reply goes to a new LoggingCallback, so no caller callback receives it.
        ServiceChannel2.sendRequest(request.toSvcRequest(), newCallback())
    }

    /**
     * 发送请求
     * @param serverName 服务名
     * @param functionName 功能名
     * @param messageMap 参数
     */
    @JvmStatic
    @JvmOverloads
    fun sendMapWithContext(serverName: String, functionName: String,
                           messageMap: Map<String, Any>, context: String = "", clientHeader: Map<String, String> = HashMap()) {
        // An empty map is sent as an empty string, not "{}", because toJsonOrEmpty skips serialization
        // when there are no entries.
        sendMessage(serverName, functionName, messageMap.toJsonOrEmpty(), newCallback(), context, clientHeader)
    }


    /** Sends [message] and hands the reply's JSON data, read as [T], to [callback]. */
    inline fun <reified T> sendMessage(serverName: String, functionName: String, message: String, callback: IMessageCallback3<T>) =
        sendMessage(serverName, functionName, message,
            TypedJsonCallback(object : com.google.gson.reflect.TypeToken<T>() {}.type, callback, serverName, functionName))

    /** Sends the map as JSON; the reply goes to [callback] as above. */
    inline fun <reified T> sendMessage(serverName: String, functionName: String, params: Map<String, Any>, callback: IMessageCallback3<T>) =
        sendMessage(serverName, functionName, com.google.gson.Gson().toJson(params), callback)

    /**
     * 发送请求
     * @param serverName 服务名
     * @param functionName 功能名
     * @param message 字符串
     */
    @JvmStatic
    @JvmOverloads
    fun sendMessage(serverName: String, functionName: String, message: String,
                    callback: IMessageCallback2<CommonPbConfig.ConfigItem>, context: String = "", clientHeader: Map<String, String> = HashMap()) {
        // The payload travels unchanged in the label field of a fresh ConfigMap, even when it is
        // empty.
        val cm = CommonPbConfig.ConfigMap()
        cm.label = message
        ServiceChannel2.send(serverName, functionName, cm, callback, context, clientHeader)
    }

    /**
     * 发送请求
     * @param serverName 服务名
     * @param functionName 功能名
     * @param messageMap 参数
     * @param callback 服务回调
     */
    @JvmStatic
    @JvmOverloads
    fun sendMapWithCallback(serverName: String, functionName: String,
                            messageMap: Map<String, Any>, callback: IMessageCallback2<CommonPbConfig.ConfigItem>,
                            context: String = "", clientHeader: Map<String, String> = HashMap()) {
        // The map is serialized with toJsonOrEmpty, so both an empty map and one Gson cannot write
        // produce an empty label.
        val cm = CommonPbConfig.ConfigMap()
        cm.label = messageMap.toJsonOrEmpty()
        ServiceChannel2.send(serverName, functionName, cm, callback, context, clientHeader)
    }

    /** Sends request's params; the reply's data is parsed to R for callback. */
    inline fun <reified R : Any> sendMessage(request: SvcRequestParam, callback: IMessageCallback3<R>) {
        // The anonymous TypeToken keeps generic arguments such as List<Foo>, which R::class.java
        // alone would erase.
        val type = object : com.google.gson.reflect.TypeToken<R>() {}.type
        // A null params map is replaced by an empty map, which is then sent as an empty label.
        sendMapWithCallback(request.serverName, request.functionName, request.params ?: emptyMap(), object : IMessageCallback2<CommonPbConfig.ConfigItem> {
            override fun get() = CommonPbConfig.ConfigItem()
            // Here the failure text is errorCode's toString, unlike the Json*Callback classes.
            override fun onMessageFail(errorCode: tv.athena.service.api.ServiceFailResult, exception: Exception?) =
                callback.onMessageFail(errorCode.code, DlThrowable(errorCode.code, errorCode.toString(), request.serverName, request.functionName, exception))
            // Data that fails to parse reaches callback as null, with the reply's code and msg
            // still passed.
            override fun onMessageSuccess(response: tv.athena.service.api.ServiceResponse<CommonPbConfig.ConfigItem>) =
                callback.onMessageSuccess(gsonConvert<R>(response.message.data, type), response.message.code, response.message.msg)
        })
    }

    private fun Map<String, Any>.toJsonOrEmpty(): String {
        var json = ""
        // An empty map skips Gson and returns the empty string directly.
        if (this.isNotEmpty()) {
            try {
                json = Gson().toJson(this)
            } catch (e: JsonIOException) {
                // On a write error the exception is logged and json stays empty, so the caller
                // sees the same result as for an empty map.
                DatingLogger.error("ServiceWorker", " parse map --> $this  to json string failed !!  msg --> ${e.message}")
                e.printStackTrace()
            }
        }
        return json
    }

    /**
     * 将json字符串解析为R类型，解析失败返回null
     */
    inline fun <reified R : Any> gsonConvert(json: String, type: Type = R::class.java): R? {
        // The log uses the erased class, so for a generic R only the raw class name appears while
        // parsing uses type.
        DatingLogger.info("ServiceWorker", "gsonConvert type R is " + R::class.java.simpleName)
        return try {
            // Only JsonSyntaxException is caught here; other exceptions from Gson reach the
            // caller.
            Gson().fromJson<R>(json, type)
        } catch (e: JsonSyntaxException) {
            DatingLogger.info("ServiceWorker", "gsonConvert error with error : " + Log.getStackTraceString(e))
            DatingLogger.error("ServiceWorker", "gsonConvert error, source json --> $json")
            null
        }
    }

    /**
     * Each send gets its own LoggingCallback instance.
     */
    private fun newCallback(): LoggingCallback {
        return LoggingCallback()
    }

    @JvmStatic
    @JvmOverloads
    fun subscribe(ownerId: Long, groupIDs: LongArray = LongArray(1), callback: ISubscribeCallback? = null) {
        // The default groupIDs, LongArray(1), holds a single 0 and is spread into the channel
        // call's varargs.
        ServiceChannel2.subscribe(ownerId, *groupIDs, callback = callback)
    }
}
