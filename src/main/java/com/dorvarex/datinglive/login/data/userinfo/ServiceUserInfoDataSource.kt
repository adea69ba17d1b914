/*
 * Sends profile updates to the "dating_user" service through ServiceMessenger and reports the
 * parsed reply to an IMessageCallback3. Each update packs its arguments into a map, turns it into
 * a JSON body with toJson, and attaches a callback that holds the server and function names. On a
 * reply the callback parses the ConfigItem data with toBean and forwards it with the server's code
 * and msg. On a failure it wraps the error in a DlThrowable instead.
 */
package com.dorvarex.datinglive.login.data.userinfo

import android.util.Log
import com.dorvarex.datinglive.common.proto.nano.CommonPbConfig
import com.dorvarex.datinglive.commonbusiness.bean.UserInfo
import com.dorvarex.datinglive.commonbusiness.service.DlThrowable
import com.dorvarex.datinglive.commonbusiness.service.IMessageCallback3
import com.dorvarex.datinglive.commonbusiness.service.ServiceMessenger
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.framework.service.IMessageCallback2
import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import tv.athena.service.api.ServiceFailResult
import tv.athena.service.api.ServiceResponse

/**
 * Same tag text as in the login data source, so log lines from both classes share one tag.
 */
private const val TAG = "ServiceWorker"

/**
 * Serializes the map to JSON, "{}" when it is empty or cannot be written.
 */
private fun Map<String, Any>.toJson(): String {
    // Both updates in this class build non-empty maps, so their bodies always go through Gson.
    if (isEmpty()) {
        return "{}"
    }
    // For example, updateAvatar("a.png") serializes to {"content":"a.png"}; a HashMap keeps no key
    // order, so updateBasicInfo's six keys may come out in any order.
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
    // The reified R lets the TypeToken carry the exact target type, such as UserInfo or Boolean,
    // into Gson.
    val type = object : TypeToken<R>() {}.type
    DatingLogger.info(TAG, "gsonConvert type R is " + R::class.java.simpleName)
    // Only JsonSyntaxException becomes null; for Boolean, a data field of "true" parses to true.
    return try {
        Gson().fromJson<R>(this, type)
    } catch (e: JsonSyntaxException) {
        DatingLogger.info(TAG, "gsonConvert error with error : " + Log.getStackTraceString(e))
        DatingLogger.error(TAG, "gsonConvert error, source json --> $this")
        null
    }
}

class ServiceUserInfoDataSource : IUserInfoDataSource {

    /**
     * Sends register with all six profile fields in one JSON object; sex, age, height and edu are
     * written as JSON numbers, nickName and avatar as strings.
     */
    override fun updateBasicInfo(
        sex: Int,
        nickName: String,
        age: Int,
        height: Int,
        edu: Int,
        avatar: String,
        callback: IMessageCallback3<UserInfo>
    ) {
        val tagMap = hashMapOf<String, Any>(
            "sex" to sex,
            "nickName" to nickName,
            "age" to age,
            "height" to height,
            "edu" to edu,
            "avatar" to avatar
        )
        val headers = HashMap<String, String>()
        ServiceMessenger.sendMessage(
            "dating_user",
            "register",
            tagMap.toJson(),
            UserInfoUpdateCallback(
                callback,
                "dating_user",
                "register"
            ),
            "",
            headers
        )
    }

    /**
     * Sends saveAvatar with the new URL under the key "content"; the reply's data is then read as
     * a Boolean.
     */
    override fun updateAvatar(newUrl: String, callback: IMessageCallback3<Boolean>) {
        val tagMap = hashMapOf<String, Any>(
            "content" to newUrl
        )

        val headers = HashMap<String, String>()
        ServiceMessenger.sendMessage(
            "dating_user",
            "saveAvatar",
            tagMap.toJson(),
            AvatarUpdateCallback(
                callback,
                "dating_user",
                "saveAvatar"
            ),
            "",
            headers
        )
    }

    /**
     * Parses the register reply's data into UserInfo; when the callback is null, the reply is
     * dropped.
     */
    class UserInfoUpdateCallback(
        private val callback: IMessageCallback3<UserInfo>?,
        private val serverName: String,
        private val functionName: String
    ) : IMessageCallback2<CommonPbConfig.ConfigItem> {

        override fun onMessageSuccess(response: ServiceResponse<CommonPbConfig.ConfigItem>) {
            val resultJson = (response.message as CommonPbConfig.ConfigItem).data
            val resultData = resultJson.toBean<UserInfo>()
            DatingLogger.debug(
                TAG,
                "IMessageCallback2 resultJson to gson success,   resultData = $resultData origin =${(response.message as CommonPbConfig.ConfigItem).data}"
            )
            // A parse failure still reaches onMessageSuccess, with null data and the server's code
            // and msg.
            callback?.onMessageSuccess(resultData, (response.message as CommonPbConfig.ConfigItem).code, (response.message as CommonPbConfig.ConfigItem).msg)
        }

        /**
         * Returns a fresh, empty ConfigItem on every call, unrelated to the reply that was
         * received.
         */
        override fun get(): CommonPbConfig.ConfigItem = CommonPbConfig.ConfigItem()

        /**
         * Reports the failure code both as the first argument and inside the DlThrowable, together
         * with the stored names and the cause.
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
     * Same flow as UserInfoUpdateCallback, but the data is read as a Boolean, so the callback
     * receives true, false or null.
     */
    class AvatarUpdateCallback(
        private val callback: IMessageCallback3<Boolean>?,
        private val serverName: String,
        private val functionName: String
    ) : IMessageCallback2<CommonPbConfig.ConfigItem> {

        override fun onMessageSuccess(response: ServiceResponse<CommonPbConfig.ConfigItem>) {
            val resultJson = (response.message as CommonPbConfig.ConfigItem).data
            val resultData = resultJson.toBean<Boolean>()
            DatingLogger.debug(
                TAG,
                "IMessageCallback2 resultJson to gson success,   resultData = $resultData origin =${(response.message as CommonPbConfig.ConfigItem).data}"
            )
            callback?.onMessageSuccess(resultData, (response.message as CommonPbConfig.ConfigItem).code, (response.message as CommonPbConfig.ConfigItem).msg)
        }

        override fun get(): CommonPbConfig.ConfigItem = CommonPbConfig.ConfigItem()

        /**
         * Builds the DlThrowable from the failure code, the names given at construction and the
         * cause.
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
