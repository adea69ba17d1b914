/*
 * Sends two JSON requests through ServiceMessenger: a friend relation lookup for one uid and an
 * inter-connect application for one topSid. Each request builds a one-entry map and serializes it
 * with Gson, falling back to "{}" if serialization throws JsonIOException. queryFriendRelation
 * wraps the reply in an inline IMessageCallback2 that parses the data field into
 * FriendRelationResult, then reduces it to a single Int for a plain lambda. applyInterConnect
 * leaves parsing to InterConnectCallback and passes the caller's IMessageCallback3 through to it.
 */
package com.dorvarex.datinglive.commonbusiness.repository

import android.util.Log
import com.dorvarex.datinglive.common.proto.nano.CommonPbConfig
import com.dorvarex.datinglive.commonbusiness.bean.FriendRelationResult
import com.dorvarex.datinglive.commonbusiness.service.DlThrowable
import com.dorvarex.datinglive.commonbusiness.service.IMessageCallback3
import com.dorvarex.datinglive.commonbusiness.service.ServiceMessenger
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.framework.service.IMessageCallback2
import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.google.protobuf.nano.MessageNano
import kotlin.jvm.JvmStatic
import tv.athena.service.api.ServiceFailResult
import tv.athena.service.api.ServiceResponse

object FriendRelationApi {

    /**
     * Java callers can call this statically, unlike applyInterConnect, which Java reaches through
     * INSTANCE.
     */
    @JvmStatic
    fun queryFriendRelation(uid: Long, callback: (Int) -> Unit) {
        // Sends uids as a one-element list; for example, uid 42 serializes to {"uids":[42]}.
        val messageMap = hashMapOf("uids" to listOf(uid))
        // Adapts the typed result to the lambda; each of its two methods calls the lambda exactly
        // once with an Int.
        val resultCallback = object : IMessageCallback3<FriendRelationResult?> {
            override fun onMessageSuccess(result: FriendRelationResult?, code: Int, msg: String) {
                // Takes the value of the first relations entry. A null result or null relations
                // gives 4, and an empty map or any conversion error throws and is also caught as
                // 4.
                val friendRelationCode = try {
                    result?.relations?.entries?.first()?.value?.toInt() ?: 4
                } catch (e: Exception) {
                    4
                }
                callback(friendRelationCode)
            }

            // Service failures yield the same fallback 4, so the caller cannot tell them apart
            // from an empty or unreadable reply.
            override fun onMessageFail(errorCode: Int, ex: DlThrowable?) {
                callback(4)
            }

        }
        val headers: Map<String, String> = HashMap()
        // 请求参数为空时发送空的 json 对象
        val json = if (messageMap.isNotEmpty()) {
            try {
                Gson().toJson(messageMap)
            } catch (e: JsonIOException) {
                DatingLogger.error(
                    "ServiceWorker",
                    " parse map --> $messageMap  to json string failed !!  msg --> ${e.message}"
                )
                e.printStackTrace()
                "{}"
            }
        } else {
            "{}"
        }
        // The same service and method literals are repeated in the DlThrowable below, so a change
        // here must be mirrored there.
        ServiceMessenger.sendMessage(
            "dating_user_relation",
            "friendRelation",
            json,
            object : IMessageCallback2<CommonPbConfig.ConfigItem> {
                override fun get(): CommonPbConfig.ConfigItem {
                    return createMessage()
                }

                fun createMessage(): CommonPbConfig.ConfigItem {
                    return CommonPbConfig.ConfigItem()
                }

                // Wraps the transport failure code in a DlThrowable whose message comes from a new
                // empty ConfigItem, then routes it to resultCallback, which turns it into 4.
                override fun onMessageFail(errorCode: ServiceFailResult, e: Exception?) {
                    resultCallback.onMessageFail(
                        errorCode.code,
                        DlThrowable(
                            errorCode.code, createMessage().msg, "dating_user_relation", "friendRelation", e
                        )
                    )
                }

                override fun onMessageSuccess(response: ServiceResponse<CommonPbConfig.ConfigItem>) {
                    val resultJson = (response.message as CommonPbConfig.ConfigItem).data
                    val type = object : TypeToken<FriendRelationResult>() {}.type
                    DatingLogger.info(
                        "ServiceWorker",
                        "gsonConvert type R is " + FriendRelationResult::class.java.simpleName
                    )
                    // A JsonSyntaxException leaves resultData null, which resultCallback then maps
                    // to 4.
                    val resultData: FriendRelationResult? = try {
                        Gson().fromJson<FriendRelationResult>(resultJson, type)
                    } catch (ex: JsonSyntaxException) {
                        DatingLogger.info(
                            "ServiceWorker",
                            "gsonConvert error with error : " + Log.getStackTraceString(ex)
                        )
                        DatingLogger.error("ServiceWorker", "gsonConvert error, source json --> $resultJson")
                        null
                    }
                    DatingLogger.debug(
                        "ServiceWorker", "IMessageCallback2 resultJson to gson success,  " +
                            " resultData = $resultData origin =${(response.message as CommonPbConfig.ConfigItem).data}"
                    )
                    // The reply's code and msg are forwarded even when parsing failed, although
                    // resultCallback does not use them.
                    resultCallback.onMessageSuccess(
                        resultData,
                        (response.message as CommonPbConfig.ConfigItem).code,
                        (response.message as CommonPbConfig.ConfigItem).msg
                    )
                }
            },
            "",
            headers
        )
    }


    /**
     * Serializes {"topSid": value}; for example, 7 becomes {"topSid":7}. json keeps its "{}"
     * default only if serialization throws.
     */
    fun applyInterConnect(topSid: Long, callback: IMessageCallback3<String?>){
        val messageMap = hashMapOf("topSid" to topSid)
        val headers: Map<String, String> = HashMap()
        var json = "{}"
        if (messageMap.isNotEmpty()) {
            try {
                json = Gson().toJson(messageMap)
            } catch (e: JsonIOException) {
                DatingLogger.error(
                    "ServiceWorker",
                    " parse map --> $messageMap  to json string failed !!  msg --> ${e.message}"
                )
                e.printStackTrace()
            }
        }
        // The service and method names passed again to InterConnectCallback are used only to label
        // the DlThrowable on failure.
        ServiceMessenger.sendMessage(
            "dating_api",
            "applyInterConnect",
            json,
            InterConnectCallback(callback,
                "dating_api",
                "applyInterConnect"),
            "",
            headers
        )
    }
}
