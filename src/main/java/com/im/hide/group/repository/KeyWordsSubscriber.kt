/*
 * Fetches the list of suggested search keywords from the dating_imgroup imGroupInfoKeywords
 * service and emits it as one List<String>. The request carries no parameters, so the body is
 * always "{}". The reply's data is parsed with Gson and handed to an IMessageCallback3 adapter
 * that maps each outcome onto the emitter. Unlike the group-id search, a null result ends the
 * stream with an Rx error, while a transport failure emits an empty list.
 */
package com.im.hide.group.repository

import android.util.Log
import com.dorvarex.datinglive.common.proto.nano.CommonPbConfig.ConfigItem
import com.dorvarex.datinglive.commonbusiness.service.DlThrowable
import com.dorvarex.datinglive.commonbusiness.service.IMessageCallback3
import com.dorvarex.datinglive.commonbusiness.service.ServiceMessenger
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.framework.service.IMessageCallback2
import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import tv.athena.service.api.ServiceFailResult
import tv.athena.service.api.ServiceResponse

/**
 * 通过IM查询关键词列表
 */
class KeyWordsSubscriber : ObservableOnSubscribe<List<String>> {

    override fun subscribe(emitter: ObservableEmitter<List<String>>) {
        val callback: IMessageCallback3<List<String>> = object : IMessageCallback3<List<String>> {
            override fun onMessageSuccess(result: List<String>?, code: Int, message: String) {
                DatingLogger.info(TAG, "getSearchKeyWords onMessageSuccess: $result, code:$code, msg:$message")
                // Null covers both missing data and a parse failure below. It becomes a
                // DlThrowable with code -110110 and reaches subscribers through onError.
                if (result == null) {
                    emitter.onError(DlThrowable(-110110, "response is null"))
                } else {
                    emitter.onNext(result)
                    emitter.onComplete()
                }
            }

            override fun onMessageFail(errorCode: Int, exception: DlThrowable?) {
                DatingLogger.info(TAG, "getSearchKeyWords onMessageFail: errorCode:$errorCode, ex:$exception")
                // On failure an empty list is emitted as a normal item, so callers see no keywords
                // rather than an error; the error code only goes to the log.
                emitter.onNext(arrayListOf())
            }
        }
        val extraParamMap: MutableMap<String, String> = HashMap()
        // The map is always empty, so the branch below picks "{}" and Gson serialization is not
        // reached.
        val messageMap = hashMapOf<String, Any?>()
        val json = if (messageMap.isNotEmpty()) {
            try {
                Gson().toJson(messageMap)
            } catch (e: JsonIOException) {
                DatingLogger.error("ServiceWorker", " parse map --> $messageMap  to json string failed !!  msg --> ${e.message}")
                e.printStackTrace()
                "{}"
            }
        } else {
            "{}"
        }
        ServiceMessenger.sendMessage(
            "dating_imgroup", "imGroupInfoKeywords", json, object : IMessageCallback2<ConfigItem> {
                override fun get(): ConfigItem {
                    return ConfigItem()
                }

                // The ServiceFailResult code is wrapped in a DlThrowable tagged with the service
                // and function names. Its msg comes from a fresh ConfigItem via get().
                override fun onMessageFail(errorCode: ServiceFailResult, exception: java.lang.Exception?) {
                    callback.onMessageFail(
                        errorCode.code, DlThrowable(errorCode.code, get().msg, "dating_imgroup", "imGroupInfoKeywords", exception)
                    )
                }

                override fun onMessageSuccess(result: ServiceResponse<ConfigItem>) {
                    val cm = result.message as ConfigItem
                    val dataJson = cm.data
                    // The explicit TypeToken keeps the String element type for Gson; for example a
                    // JSON array ["a","b"] becomes a two-element list.
                    val dataTypeToken: TypeToken<List<String>?> = object : TypeToken<List<String>?>() {}
                    DatingLogger.info(
                        "ServiceWorker",
                        "gsonConvert type R is ${List::class.java.simpleName}"
                    )
                    val dataGsonResult: List<String>? = try {
                        Gson().fromJson<List<String>?>(dataJson, dataTypeToken.type)
                    } catch (e: JsonSyntaxException) {
                        DatingLogger.info(
                            "ServiceWorker", "gsonConvert error with error : ${Log.getStackTraceString(e)}"
                        )
                        DatingLogger.error(
                            "ServiceWorker", "gsonConvert error, source json --> $dataJson"
                        )
                        null
                    }
                    DatingLogger.debug(
                        "ServiceWorker",
                        "IMessageCallback2 resultJson to gson success,   resultData = ${dataGsonResult} origin =${cm.data}"
                    )
                    // This is forwarded even when parsing gave null, which the adapter above turns
                    // into an error.
                    callback.onMessageSuccess(dataGsonResult, cm.code, cm.msg)
                }
            }, "", extraParamMap
        )
    }

    companion object {
        /**
         * Log lines use the repository's simple name as their tag, the same tag GroupIdsSubscriber
         * uses.
         */
        private val TAG = GroupSearchRepository::class.java.simpleName
    }

}
