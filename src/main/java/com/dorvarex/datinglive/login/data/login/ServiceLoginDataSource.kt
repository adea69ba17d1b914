/*
 * Sends login-area requests to the "dating_user" service and hands each reply to an
 * IMessageCallback3 as a typed result. getUserInfo posts a JSON body through ServiceMessenger,
 * while matchOppositeSex builds an SvcRequest and sends it through ServiceChannel2. Each request
 * carries a callback object that reads the ConfigItem reply, parses its data field with Gson
 * through toBean, and forwards the result with the reply's code and msg. Failures are wrapped in a
 * DlThrowable that also carries the server and function names the callback was built with.
 */
package com.dorvarex.datinglive.login.data.login

import android.util.Log
import com.dorvarex.datinglive.common.proto.nano.CommonPbConfig
import com.dorvarex.datinglive.commonbusiness.bean.UserInfo
import com.dorvarex.datinglive.commonbusiness.service.DlThrowable
import com.dorvarex.datinglive.commonbusiness.service.IMessageCallback3
import com.dorvarex.datinglive.commonbusiness.service.ServiceMessenger
import com.dorvarex.datinglive.commonbusiness.service.SvcRequestParam
import com.dorvarex.datinglive.commonbusiness.service.toSvcRequest
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.framework.service.IMessageCallback2
import com.dorvarex.datinglive.framework.service.ServiceChannel2
import com.dorvarex.datinglive.framework.service.SvcRequest
import com.dorvarex.datinglive.login.bean.OppositeSexCount
import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import tv.athena.service.api.ServiceFailResult
import tv.athena.service.api.ServiceResponse

/**
 * Log tag used by every log call in this file, including both JSON helpers and both callback
 * classes.
 */
private const val TAG = "ServiceWorker"

/**
 * Serializes the map to JSON, "{}" when it is empty or cannot be written.
 */
private fun Map<String, Any>.toJson(): String {
    // An empty map skips Gson entirely; getUserInfo sends an empty map, so its body is always
    // "{}".
    if (isEmpty()) {
        return "{}"
    }
    // Only JsonIOException is caught here, so any other exception from Gson reaches the caller
    // instead of turning into "{}".
    return try {
        Gson().toJson(this)
    } catch (e: JsonIOException) {
        DatingLogger.error(TAG, " parse map --> $this  to json string failed !!  msg --> ${e.message}")
        e.printStackTrace()
        "{}"
    }
}

/**
 * Parses the JSON into [R], null when it does not fit.
 */
private inline fun <reified R> String.toBean(): R? {
    // The anonymous TypeToken subclass captures the reified R, so Gson gets the full type, generic
    // arguments included; this is what requires the function to be inline and reified.
    val type = object : TypeToken<R>() {}.type
    DatingLogger.info(TAG, "gsonConvert type R is " + R::class.java.simpleName)
    // Only JsonSyntaxException is turned into null, so the caller cannot tell a parse failure from
    // JSON that decodes to null.
    return try {
        Gson().fromJson<R>(this, type)
    } catch (e: JsonSyntaxException) {
        DatingLogger.info(TAG, "gsonConvert error with error : " + Log.getStackTraceString(e))
        DatingLogger.error(TAG, "gsonConvert error, source json --> $this")
        null
    }
}

/**
 * Has no fields of its own; each call builds a new callback object, so requests in flight do not
 * share state through this class.
 */
class ServiceLoginDataSource : ILoginDataSource {

    companion object {}

    /**
     * Sends the login function with an empty body and no headers; the server and function names
     * appear again as literals for the callback, so renaming one means changing both.
     */
    override fun getUserInfo(callback: IMessageCallback3<UserInfo>) {
        val tagMap = hashMapOf<String, Any>()
        val headers = HashMap<String, String>()
        ServiceMessenger.sendMessage(
            "dating_user",
            "login",
            tagMap.toJson(),
            UserInfoCallback(
                callback,
                "dating_user",
                "login"
            ),
            "",
            headers
        )
    }

    /**
     * Unlike getUserInfo, this goes through ServiceChannel2 with a typed request; the callback
     * takes its names from param, so they stay in step with what was sent.
     */
    override fun matchOppositeSex(callback: IMessageCallback3<OppositeSexCount>) {
        val param = SvcRequestParam("dating_user", "matchOppositeSex")
        val request: SvcRequest<CommonPbConfig.ConfigMap> = param.toSvcRequest()
        ServiceChannel2.sendRequest(
            request,
            OppositeSexCallback(
                callback,
                param.serverName,
                param.functionName
            )
        )
    }

    /**
     * Turns a ConfigItem reply into an IMessageCallback3<UserInfo> result; when the callback is
     * null, every reply is dropped.
     */
    class UserInfoCallback(
        private val callback: IMessageCallback3<UserInfo>?,
        private val serverName: String,
        private val functionName: String
    ) : IMessageCallback2<CommonPbConfig.ConfigItem> {

        override fun onMessageSuccess(response: ServiceResponse<CommonPbConfig.ConfigItem>) {
            // Expects the reply message to be a ConfigItem whose data field holds a UserInfo as
            // JSON text.
            val resultJson = (response.message as CommonPbConfig.ConfigItem).data
            val resultData = resultJson.toBean<UserInfo>()
            DatingLogger.debug(
                TAG,
                "IMessageCallback2 resultJson to gson success,   resultData = $resultData origin =${(response.message as CommonPbConfig.ConfigItem).data}"
            )
            // A reply whose data fails to parse still arrives here as success, with null data next
            // to the server's code and msg.
            callback?.onMessageSuccess(resultData, (response.message as CommonPbConfig.ConfigItem).code, (response.message as CommonPbConfig.ConfigItem).msg)
        }

        /**
         * Returns a new, empty ConfigItem on each call, so nothing read from it comes from the
         * received reply.
         */
        override fun get(): CommonPbConfig.ConfigItem = CommonPbConfig.ConfigItem()

        /**
         * Reports the failure code twice: once as the first argument and once inside a DlThrowable
         * that also holds the names given at construction and the cause.
         */
        override fun onMessageFail(errorCode: ServiceFailResult, e: java.lang.Exception?) {
            callback?.onMessageFail(
                errorCode.code, DlThrowable(
                    errorCode.code,
                    get().msg,
                    serverName,
                    functionName,
                    e
                )
            )
        }
    }

    /**
     * Same flow as UserInfoCallback, but the reply's data is parsed into OppositeSexCount.
     */
    class OppositeSexCallback(
        private val callback: IMessageCallback3<OppositeSexCount>?,
        private val serverName: String,
        private val functionName: String
    ) : IMessageCallback2<CommonPbConfig.ConfigItem> {

        override fun onMessageSuccess(response: ServiceResponse<CommonPbConfig.ConfigItem>) {
            val resultJson = (response.message as CommonPbConfig.ConfigItem).data
            val resultData = resultJson.toBean<OppositeSexCount>()
            DatingLogger.debug(
                TAG,
                "IMessageCallback2 resultJson to gson success,   resultData = $resultData origin =${(response.message as CommonPbConfig.ConfigItem).data}"
            )
            callback?.onMessageSuccess(resultData, (response.message as CommonPbConfig.ConfigItem).code, (response.message as CommonPbConfig.ConfigItem).msg)
        }

        override fun get(): CommonPbConfig.ConfigItem = CommonPbConfig.ConfigItem()

        /**
         * Builds the DlThrowable the same way as UserInfoCallback, from the failure code, the
         * stored names and the cause.
         */
        override fun onMessageFail(errorCode: ServiceFailResult, e: java.lang.Exception?) {
            callback?.onMessageFail(
                errorCode.code, DlThrowable(
                        errorCode.code,
                        get().msg,
                        serverName,
                        functionName,
                        e
                )
            )
        }
    }
}
