/*
 * Bridges one keyword search for group ids into an Rx emitter. On subscribe it packs the paging
 * parameters into a JSON body and sends it to the dating_imgroup searchGroupList service. It then
 * parses the returned ConfigItem's data into QueryGroupIdsResp and passes the outcome through an
 * IMessageCallback3 adapter. Every outcome, including transport failure and a null parse, is
 * emitted as a CommonModel item rather than an Rx error, so downstream code reads code and data to
 * tell success from failure. Only a non-null result completes the stream.
 */
package com.im.hide.group.repository

import android.util.Log
import com.dorvarex.datinglive.common.proto.nano.CommonPbConfig.ConfigItem
import com.dorvarex.datinglive.commonbusiness.service.DlThrowable
import com.dorvarex.datinglive.commonbusiness.service.IMessageCallback3
import com.dorvarex.datinglive.commonbusiness.service.ServiceMessenger
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.framework.service.IMessageCallback2
import com.dorvarex.datinglive.revenue.http.CommonModel
import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.im.hide.group.model.QueryGroupIdsResp
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import tv.athena.service.api.ServiceFailResult
import tv.athena.service.api.ServiceResponse

/**
 * 通过关键词查找群组id列表
 */
class GroupIdsSubscriber(private val pageSize: Int, private val nextDs: Int, private val cursor: Long, private val word: String, private val extend: String) :
    ObservableOnSubscribe<CommonModel<QueryGroupIdsResp>> {
    override fun subscribe(emitter: ObservableEmitter<CommonModel<QueryGroupIdsResp>>) {
        val callback: IMessageCallback3<QueryGroupIdsResp> = object : IMessageCallback3<QueryGroupIdsResp> {
            override fun onMessageSuccess(result: QueryGroupIdsResp?, code: Int, message: String) {
                DatingLogger.info(TAG, "getSearchGroupIdsList onMessageSuccess: $result, code:$code, msg:$message")
                // A null result covers both a missing payload and a JSON syntax failure in the
                // service callback below. It is reported with the shared -110110 code and no data.
                if (result == null) {
                    emitter.onNext(CommonModel(-110110, -110110, "response is null", "response is null", null))
                } else {
                    // The service's own code and msg pass through unchanged. A non-zero code with
                    // data therefore still reaches GroupIdsToGroupMapper, which treats anything
                    // but code 0 as failure.
                    emitter.onNext(CommonModel(code, code, message, message, result))
                    emitter.onComplete()
                }
            }

            override fun onMessageFail(errorCode: Int, exception: DlThrowable?) {
                DatingLogger.info(TAG, "getSearchGroupIdsList onMessageFail: errorCode:$errorCode, ex:$exception")
                // A missing exception gives empty message text. The failure is delivered as a
                // normal item, so it does not go through ErrorToModelMapper and is judged only by
                // its code.
                emitter.onNext(CommonModel(errorCode, errorCode, exception?.msg ?: "", exception?.msg ?: "", null))
            }
        }
        val extraParamMap: MutableMap<String, String> = HashMap()
        // Values mix Int, Long and String, and Gson writes them as JSON numbers and strings under
        // these keys; for example pageSize 20 and cursor 0 become "pageSize":20 and "cursor":0.
        val messageMap = hashMapOf(
            "pageSize" to pageSize, "nextDs" to nextDs, "cursor" to cursor, "word" to word, "extend" to extend
        )
        // The map always has five entries here, so the empty branch is not taken; a serialization
        // failure falls back to an empty JSON object.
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
            "dating_imgroup", "searchGroupList", json, object : IMessageCallback2<ConfigItem> {
                // onMessageFail reads msg from a newly built ConfigItem, not from the failed
                // response, so that text does not come from the server.
                override fun get(): ConfigItem {
                    return ConfigItem()
                }

                override fun onMessageFail(errorCode: ServiceFailResult, exception: java.lang.Exception?) {
                    callback.onMessageFail(
                        errorCode.code,
                        DlThrowable(errorCode.code, get().msg, "dating_imgroup", "searchGroupList", exception)
                    )
                }

                override fun onMessageSuccess(result: ServiceResponse<ConfigItem>) {
                    // The response message is cast to ConfigItem. Its data field holds the JSON
                    // payload, and its code and msg become the model's code and message.
                    val cm = result.message as ConfigItem
                    val dataJson = cm.data
                    // An anonymous TypeToken subclass keeps the generic type information that Gson
                    // needs to build QueryGroupIdsResp.
                    val dataTypeToken = object : TypeToken<QueryGroupIdsResp?>() {}
                    DatingLogger.info(
                        "ServiceWorker",
                        "gsonConvert type R is ${QueryGroupIdsResp::class.java.simpleName}"
                    )
                    val dataGsonResult: QueryGroupIdsResp? = try {
                        Gson().fromJson<QueryGroupIdsResp?>(dataJson, dataTypeToken.type)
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
                    // into the -110110 item.
                    callback.onMessageSuccess(dataGsonResult, cm.code, cm.msg)
                }
            }, "", extraParamMap
        )
    }

    companion object {
        private val TAG = GroupSearchRepository::class.java.simpleName
    }
}
