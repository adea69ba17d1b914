/*
 * Sends user-related requests to the "dating_user" service through ServiceMessenger and turns each
 * reply back into a typed result for the caller. Each public method builds a JSON body and pairs
 * the request with a private callback class. That class parses the JSON in the reply's
 * ConfigItem.data with Gson, then passes the value on together with the reply's code and msg. For
 * user info, UserInfoCallback hands its result to UserInfoBroadcastCallback, which posts RxBus
 * events and then calls the caller. The object keeps no state, and every request gets new callback
 * and Gson instances.
 */
package com.dorvarex.datinglive.commonbusiness.repository

import android.util.Log
import com.dorvarex.datinglive.common.proto.nano.CommonPbConfig
import com.dorvarex.datinglive.commonbusiness.bean.UserInfo
import com.dorvarex.datinglive.commonbusiness.bean.UserInfoRemark
import com.dorvarex.datinglive.commonbusiness.events.SelfInfoUpdateEvent
import com.dorvarex.datinglive.commonbusiness.events.UserInfoUpdateEvent
import com.dorvarex.datinglive.commonbusiness.service.DlThrowable
import com.dorvarex.datinglive.commonbusiness.service.IMessageCallback3
import com.dorvarex.datinglive.commonbusiness.service.ServiceMessenger
import com.dorvarex.datinglive.framework.bean.OccupationEntity
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.framework.rxbus.RxBus
import com.dorvarex.datinglive.framework.service.IMessageCallback2
import com.dorvarex.datinglive.framework.util.JsonUtil
import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.google.protobuf.nano.MessageNano
import tv.athena.auth.api.AuthModelHolder as AuthUtil
import tv.athena.service.api.ServiceFailResult
import tv.athena.service.api.ServiceResponse

object UserInfoService2 {

    /**
     * 获取用户信息
     */
    fun getUserSimpleInfo(lId: Long, callback: IMessageCallback3<UserInfo>) {
        // toJsonString turns this into a body such as {"lId":42} for lId 42; Gson writes the Long
        // as a JSON number.
        val messageMap = hashMapOf<String, Any>("lId" to lId)
        // The wrapper sits between the parser and the caller, so the update events are posted
        // before the caller's callback runs.
        val broadcastCallback = UserInfoBroadcastCallback(callback)
        // The service and method names go to the callback as well, so a DlThrowable built on
        // failure records which call failed.
        ServiceMessenger.sendMessage(
            "dating_user",
            "getUserSimpleInfo",
            toJsonString(messageMap),
            UserInfoCallback(broadcastCallback, "dating_user", "getUserSimpleInfo"),
            "",
            HashMap<String, String>()
        )
    }

    /**
     * 获取用户备注
     */
    fun getUserInfoRemark(lId: Long, callback: IMessageCallback3<UserInfoRemark>) {
        val messageMap = hashMapOf<String, Any>("lId" to lId)
        // The reply data is parsed into a UserInfoRemark by UserInfoRemarkCallback.
        ServiceMessenger.sendMessage(
            "dating_user",
            "getUserInfoRemark",
            toJsonString(messageMap),
            UserInfoRemarkCallback(callback, "dating_user", "getUserInfoRemark"),
            "",
            HashMap<String, String>()
        )
    }

    /**
     * 保存备注
     */
    fun saveUserInfoRemark(info: UserInfoRemark, callback: IMessageCallback3<Boolean>) {
        // The whole remark object is serialized with JsonUtil instead of toJsonString, so the "{}"
        // fallback does not apply to this request.
        ServiceMessenger.sendMessage(
            "dating_user",
            "saveUserInfoRemark",
            JsonUtil.toJson(info),
            SaveRemarkCallback(callback, "dating_user", "saveUserInfoRemark"),
            "",
            HashMap<String, String>()
        )
    }

    /**
     * 获取职业标签
     */
    fun getOccupations(callback: IMessageCallback3<List<OccupationEntity>>) {
        // The request asks getBusinessConfigs for module "Common" and label "occupation". The
        // reply data is parsed as a JSON array of OccupationEntity.
        val messageMap = hashMapOf<String, String>(
            "module" to "Common",
            "label" to "occupation"
        )
        ServiceMessenger.sendMessage(
            "dating_user",
            "getBusinessConfigs",
            toJsonString(messageMap),
            OccupationsCallback(callback, "dating_user", "getBusinessConfigs"),
            "",
            HashMap<String, String>()
        )
    }

    /**
     * 将请求参数转换为 JSON，参数为空或转换失败时返回 "{}"
     */
    private fun toJsonString(messageMap: Map<String, *>): String {
        // An empty map returns "{}" at once without building a Gson instance.
        if (messageMap.isEmpty()) {
            return "{}"
        }
        return try {
            // If Gson throws JsonIOException, the error is logged and "{}" is returned, so the
            // request is still sent with an empty object body.
            Gson().toJson(messageMap)
        } catch (e: JsonIOException) {
            DatingLogger.error("ServiceWorker", " parse map --> $messageMap  to json string failed !!  msg --> ${e.message}")
            e.printStackTrace()
            "{}"
        }
    }

    /**
     * Wraps the caller's callback so that every fetched UserInfo is announced on RxBus before the
     * caller receives it.
     */
    private class UserInfoBroadcastCallback(
        private val callback: IMessageCallback3<UserInfo>
    ) : IMessageCallback3<UserInfo> {

        override fun onMessageFail(code: Int, e: DlThrowable?) {
            // Failures pass through unchanged and post no events.
            callback.onMessageFail(code, e)
        }

        override fun onMessageSuccess(result: UserInfo?, code: Int, detail: String) {
            // When the parsed result is null, no events are posted, but success is still forwarded
            // with null.
            result?.also {
                RxBus.getDefault().post(UserInfoUpdateEvent(it))
                // If the profile belongs to the logged-in user, SelfInfoUpdateEvent is posted as
                // well. Your own profile therefore produces two events, with the general
                // UserInfoUpdateEvent first.
                if (it.uid == AuthUtil.getUid()) {
                    RxBus.getDefault().post(SelfInfoUpdateEvent(it))
                }
            }
            callback.onMessageSuccess(result, code, detail)
        }
    }

    /**
     * Turns a ConfigItem reply into a UserInfo. Its success output feeds
     * UserInfoBroadcastCallback, not the caller directly.
     */
    private class UserInfoCallback(
        private val callback: IMessageCallback3<UserInfo>?,
        private val serviceName: String,
        private val methodName: String
    ) : IMessageCallback2<CommonPbConfig.ConfigItem> {

        /**
         * Returns a new, empty ConfigItem on every call.
         */
        override fun get(): CommonPbConfig.ConfigItem {
            return defaultMessage()
        }

        override fun onMessageFail(fail: ServiceFailResult, e: Exception?) {
            // The code comes from the transport failure. The message is the default msg of a
            // freshly built ConfigItem, not text from the server.
            callback?.onMessageFail(fail.code, DlThrowable(fail.code, defaultMessage().msg, serviceName, methodName, e))
        }

        override fun onMessageSuccess(result: ServiceResponse<CommonPbConfig.ConfigItem>) {
            // The reply message is cast to ConfigItem, and its data string carries the JSON
            // payload.
            val resultJson = (result.message as CommonPbConfig.ConfigItem).data
            val listType = object : TypeToken<UserInfo?>() {}.type
            DatingLogger.info("ServiceWorker", "gsonConvert type R is ${UserInfo::class.java.simpleName}")
            // Malformed JSON is logged and becomes null. Gson also returns null for empty data.
            // Either way onMessageSuccess is still called, so a null result can arrive on the
            // success path.
            val resultData: UserInfo? = try {
                Gson().fromJson(resultJson, listType)
            } catch (e: JsonSyntaxException) {
                DatingLogger.info("ServiceWorker", "gsonConvert error with error : " + Log.getStackTraceString(e))
                DatingLogger.error("ServiceWorker", "gsonConvert error, source json --> $resultJson")
                null
            }
            DatingLogger.debug("ServiceWorker", "IMessageCallback2 resultJson to gson success,   resultData = $resultData" + " origin =" + (result.message as CommonPbConfig.ConfigItem).data)
            // The code and msg come from the server's ConfigItem, not from the transport layer.
            callback?.onMessageSuccess(resultData, (result.message as CommonPbConfig.ConfigItem).code, (result.message as CommonPbConfig.ConfigItem).msg)
        }

        private fun defaultMessage() = CommonPbConfig.ConfigItem()
    }

    /**
     * Same flow as UserInfoCallback, except the data is parsed into a list. For example, data
     * "[{...},{...}]" yields a two-element list passed straight to the caller.
     */
    private class OccupationsCallback(
        private val callback: IMessageCallback3<List<OccupationEntity>>?,
        private val serviceName: String,
        private val methodName: String
    ) : IMessageCallback2<CommonPbConfig.ConfigItem> {

        override fun get(): CommonPbConfig.ConfigItem {
            return defaultMessage()
        }

        override fun onMessageFail(fail: ServiceFailResult, e: Exception?) {
            callback?.onMessageFail(fail.code, DlThrowable(fail.code, defaultMessage().msg, serviceName, methodName, e))
        }

        override fun onMessageSuccess(result: ServiceResponse<CommonPbConfig.ConfigItem>) {
            val resultJson = (result.message as CommonPbConfig.ConfigItem).data
            val listType = object : TypeToken<List<OccupationEntity>?>() {}.type
            // Generic erasure means the log shows only "List", not the element type.
            DatingLogger.info("ServiceWorker", "gsonConvert type R is ${List::class.java.simpleName}")
            val resultData: List<OccupationEntity>? = try {
                Gson().fromJson(resultJson, listType)
            } catch (e: JsonSyntaxException) {
                DatingLogger.info("ServiceWorker", "gsonConvert error with error : " + Log.getStackTraceString(e))
                DatingLogger.error("ServiceWorker", "gsonConvert error, source json --> $resultJson")
                null
            }
            DatingLogger.debug("ServiceWorker", "IMessageCallback2 resultJson to gson success,   resultData = $resultData" + " origin =" + (result.message as CommonPbConfig.ConfigItem).data)
            callback?.onMessageSuccess(resultData, (result.message as CommonPbConfig.ConfigItem).code, (result.message as CommonPbConfig.ConfigItem).msg)
        }

        private fun defaultMessage() = CommonPbConfig.ConfigItem()
    }

    /**
     * Same flow, parsing data into a single UserInfoRemark, with no event broadcast.
     */
    private class UserInfoRemarkCallback(
        private val callback: IMessageCallback3<UserInfoRemark>?,
        private val serviceName: String,
        private val methodName: String
    ) : IMessageCallback2<CommonPbConfig.ConfigItem> {

        override fun get(): CommonPbConfig.ConfigItem {
            return defaultMessage()
        }

        override fun onMessageFail(fail: ServiceFailResult, e: Exception?) {
            callback?.onMessageFail(fail.code, DlThrowable(fail.code, defaultMessage().msg, serviceName, methodName, e))
        }

        override fun onMessageSuccess(result: ServiceResponse<CommonPbConfig.ConfigItem>) {
            val resultJson = (result.message as CommonPbConfig.ConfigItem).data
            val type = object : TypeToken<UserInfoRemark?>() {}.type
            DatingLogger.info("ServiceWorker", "gsonConvert type R is ${UserInfoRemark::class.java.simpleName}")
            val resultData: UserInfoRemark? = try {
                Gson().fromJson(resultJson, type)
            } catch (e: JsonSyntaxException) {
                DatingLogger.info("ServiceWorker", "gsonConvert error with error : " + Log.getStackTraceString(e))
                DatingLogger.error("ServiceWorker", "gsonConvert error, source json --> $resultJson")
                null
            }
            DatingLogger.debug("ServiceWorker", "IMessageCallback2 resultJson to gson success,   resultData = $resultData" + " origin =" + (result.message as CommonPbConfig.ConfigItem).data)
            callback?.onMessageSuccess(resultData, (result.message as CommonPbConfig.ConfigItem).code, (result.message as CommonPbConfig.ConfigItem).msg)
        }

        private fun defaultMessage() = CommonPbConfig.ConfigItem()
    }

    /**
     * Parses the save reply's data as a JSON boolean. For example, "true" gives true and "false"
     * gives false, while unparseable or empty data gives null.
     */
    private class SaveRemarkCallback(
        private val callback: IMessageCallback3<Boolean>?,
        private val serviceName: String,
        private val methodName: String
    ) : IMessageCallback2<CommonPbConfig.ConfigItem> {

        override fun get(): CommonPbConfig.ConfigItem {
            return defaultMessage()
        }

        override fun onMessageFail(fail: ServiceFailResult, e: Exception?) {
            callback?.onMessageFail(fail.code, DlThrowable(fail.code, defaultMessage().msg, serviceName, methodName, e))
        }

        override fun onMessageSuccess(result: ServiceResponse<CommonPbConfig.ConfigItem>) {
            val resultJson = (result.message as CommonPbConfig.ConfigItem).data
            val type = object : TypeToken<Boolean?>() {}.type
            // javaObjectType logs the boxed name "Boolean" instead of the primitive "boolean",
            // matching the nullable target type.
            DatingLogger.info("ServiceWorker", "gsonConvert type R is ${Boolean::class.javaObjectType.simpleName}")
            val resultData: Boolean? = try {
                Gson().fromJson(resultJson, type)
            } catch (e: JsonSyntaxException) {
                DatingLogger.info("ServiceWorker", "gsonConvert error with error : " + Log.getStackTraceString(e))
                DatingLogger.error("ServiceWorker", "gsonConvert error, source json --> $resultJson")
                null
            }
            DatingLogger.debug("ServiceWorker", "IMessageCallback2 resultJson to gson success,   resultData = $resultData" + " origin =" + (result.message as CommonPbConfig.ConfigItem).data)
            // A null result on success means the data could not be read as a boolean. It is not
            // the same as a false reply.
            callback?.onMessageSuccess(resultData, (result.message as CommonPbConfig.ConfigItem).code, (result.message as CommonPbConfig.ConfigItem).msg)
        }

        private fun defaultMessage() = CommonPbConfig.ConfigItem()
    }
}
