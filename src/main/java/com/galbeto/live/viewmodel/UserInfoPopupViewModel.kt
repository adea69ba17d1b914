/*
 * Backs a user info popup. It loads a user's profile and friend relation into observable holders,
 * fetches report reasons and submits chat reports through ServiceMessenger. Between construction
 * and onCleared it listens for gift broadcast events through SlyFacade. Service replies arrive as
 * a config item whose message string is JSON. The two nested adapters parse that string with Gson
 * and pass the typed result, code and detail to a typed callback, which writes the LiveData.
 */
package com.galbeto.live.viewmodel

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dorvarex.datinglive.common.proto.nano.CommonPbConfig
import com.dorvarex.datinglive.commonbusiness.bean.BooleanResult
import com.dorvarex.datinglive.commonbusiness.bean.ReportDTO
import com.dorvarex.datinglive.commonbusiness.bean.UserInfo
import com.dorvarex.datinglive.commonbusiness.service.DlThrowable
import com.dorvarex.datinglive.commonbusiness.service.IMessageCallback3
import com.dorvarex.datinglive.commonbusiness.service.ServiceMessenger
import com.dorvarex.datinglive.commonbusiness.repository.FriendRelationApi
import com.dorvarex.datinglive.commonbusiness.repository.UserInfoService2
import com.dorvarex.datinglive.commonbusiness.util.UserIdUtil
import com.dorvarex.datinglive.framework.bean.SelectItemLimit
import com.dorvarex.datinglive.framework.common.SingleLiveEvent
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.framework.service.IMessageCallback2
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.google.protobuf.nano.MessageNano
import tv.athena.annotation.MessageBinding
import tv.athena.core.sly.SlyFacade
import tv.athena.revenue.api.event.GiftBroadcastEvent
import tv.athena.service.api.ServiceFailResult
import tv.athena.service.api.ServiceResponse

class UserInfoPopupViewModel : ViewModel() {

    /**
     * Receives null both when the lookup fails and when it succeeds with no result, so observers
     * must handle null.
     */
    var userInfo = MutableLiveData<UserInfo>()
        private set

    /**
     * Each event pairs the queried uid with its relation code, so observers can ignore replies
     * about a user who is no longer shown.
     */
    var relationship: SingleLiveEvent<Pair<Long, Int>> = SingleLiveEvent()
        private set

    val itemLimit = MutableLiveData<SelectItemLimit>()

    val reportSuccess = MutableLiveData<Boolean>()

    /**
     * The current user's id, read once on first use and then cached for the life of the model.
     */
    val uid: Long by lazy {
        UserIdUtil.getUserId()
    }

    init {
        SlyFacade.subscribe(this)
    }

    fun loadUserInfo(uid: Long) {
        UserInfoService2.getUserSimpleInfo(uid, object : IMessageCallback3<UserInfo> {
            override fun onMessageSuccess(result: UserInfo?, code: Int, msg: String) {
                // LiveData.setValue must run on the main thread, so this relies on the service
                // delivering its callbacks there.
                userInfo?.setValue(result)
            }

            override fun onMessageFail(errorCode: Int, ex: DlThrowable?) {
                userInfo.setValue(null)
            }
        })
    }

    fun queryRelationship(uid: Long) {
        // The uid is captured in the lambda and paired with the answer, because the callback
        // itself carries only the relation value.
        FriendRelationApi.queryFriendRelation(uid) { relation ->
            relationship.setValue(Pair(uid, relation))
        }
    }

    /**
     * When the current user is the sender, the receiver's relation is published as 2, in the same
     * pair shape that queryRelationship emits.
     */
    @MessageBinding
    fun giftBroadcastInfo(event: GiftBroadcastEvent) {
        val giftBroadcastInfo = event.giftBroInfo
        if (giftBroadcastInfo.senderuid == uid) {
            relationship.setValue(Pair(giftBroadcastInfo.recveruid, 2))
        }
    }

    fun queryReportOptions() {
        // The same key is sent in the request list and looked up in the reply map; a reply without
        // that key posts null to itemLimit.
        val items = arrayListOf("Report_liveRoomIllegalType")
        val reqJsonStr = Gson().toJson(items)
        val callback = object : IMessageCallback3<Map<String, SelectItemLimit>> {
            override fun onMessageSuccess(result: Map<String, SelectItemLimit>?, code: Int, msg: String) {
                DatingLogger.info("UserInfoPopupViewModel","getReportOptionList success: $result")
                result?.let {
                    itemLimit.setValue(it["Report_liveRoomIllegalType"])
                }

            }

            override fun onMessageFail(errorCode: Int, ex: DlThrowable?) {
                DatingLogger.info("UserInfoPopupViewModel","getReportOptionList failed: $ex")
            }
        }
        val relHashMap: Map<String, String> = HashMap<String, String>()
        // The adapter turns the raw reply into a typed map before the callback above sees it.
        ServiceMessenger.sendMessage("dating_user", "getItemLimits", reqJsonStr, ReportOptionsCallback(callback, "dating_user", "getItemLimits"), "", relHashMap)
    }

    fun reportChat(chatUid: Long, reason: Int, curTimestamp: Long) {
        // The report is tagged with the fixed type screenChat and is sent as the JSON form of this
        // object.
        val req = ReportDTO(chatUid, "screenChat", reason, curTimestamp)
        val reqJsonStr = Gson().toJson(req)
        val callback = object : IMessageCallback3<BooleanResult> {
            override fun onMessageSuccess(result: BooleanResult?, code: Int, msg: String) {
                DatingLogger.info("UserInfoPopupViewModel","chatReport success: $code,$msg, $result")
                // A null result, as when the reply JSON fails to parse, leaves reportSuccess
                // unchanged; failures are only logged.
                result?.let {
                    reportSuccess.setValue(it.success)
                }
            }

            override fun onMessageFail(errorCode: Int, ex: DlThrowable?) {
                DatingLogger.info("UserInfoPopupViewModel","chatReport failed: $ex")
            }
        }
        val relHashMap: Map<String, String> = HashMap<String, String>()
        ServiceMessenger.sendMessage("dating_user", "report", reqJsonStr, ReportCallback(callback, "dating_user", "report"), "", relHashMap)
    }

    override fun onCleared() {
        // Unsubscribing before calling super means no event reaches a cleared model.
        SlyFacade.unsubscribe(this)
        super.onCleared()
    }

    /**
     * Adapts the raw config-item callback to a typed BooleanResult callback; if the wrapped
     * callback is null, every reply is a no-op.
     */
    class ReportCallback(private val callback: IMessageCallback3<BooleanResult>?, private val serviceName: String,
                         private val methodName: String) :
        IMessageCallback2<CommonPbConfig.ConfigItem> {
        /**
         * This is a getter, not a stored field: each access constructs a new, empty ConfigItem.
         */
        val newRequest: CommonPbConfig.ConfigItem get() = CommonPbConfig.ConfigItem()

        override fun get(): CommonPbConfig.ConfigItem {

            return newRequest
        }

        override fun onMessageSuccess(response: ServiceResponse<CommonPbConfig.ConfigItem>) {
            // The cast assumes the response message is a ConfigItem; a message of any other type
            // makes it throw ClassCastException.
            val resultJson = (response.message as CommonPbConfig.ConfigItem).message
            DatingLogger.info("ServiceWorker", "gsonConvert type R is ${BooleanResult::class.java.simpleName}")
            val type = object : TypeToken<BooleanResult>() {}.type
            var resultData: BooleanResult? = null
            // Malformed JSON is logged and swallowed, leaving resultData null; the callback below
            // is still invoked with that null plus the item's code and detail.
            try {
                resultData = Gson().fromJson<BooleanResult>(resultJson, type)
            } catch (e: JsonSyntaxException) {
                DatingLogger.info("ServiceWorker", "gsonConvert error with error : ${Log.getStackTraceString(e)}")
                DatingLogger.error("ServiceWorker", "gsonConvert error, source json --> $resultJson")
            }
            DatingLogger.debug("ServiceWorker", "IMessageCallback2 resultJson to gson success,   resultData = $resultData origin =${(response.message as CommonPbConfig.ConfigItem).message}")
            callback?.onMessageSuccess(resultData, (response.message as CommonPbConfig.ConfigItem).code, (response.message as CommonPbConfig.ConfigItem).detail)
        }

        override fun onMessageFail(errorCode: ServiceFailResult, e: Exception?) {
            // Wraps the failure code with the service and method names and the original exception,
            // so callers can see where the failure happened.
            callback?.onMessageFail(errorCode.code, DlThrowable(errorCode.code, newRequest.detail, serviceName, methodName, e))
        }
    }
    /**
     * Same adaptation as ReportCallback, except that the payload is a map from item key to
     * SelectItemLimit.
     */
    class ReportOptionsCallback(private val callback: IMessageCallback3<Map<String, SelectItemLimit>>?, private val serviceName: String,
                                private val methodName: String) :
        IMessageCallback2<CommonPbConfig.ConfigItem> {
        val newRequest: CommonPbConfig.ConfigItem get() = CommonPbConfig.ConfigItem()

        override fun get(): CommonPbConfig.ConfigItem {

            return newRequest
        }

        override fun onMessageSuccess(response: ServiceResponse<CommonPbConfig.ConfigItem>) {
            val resultJson = (response.message as CommonPbConfig.ConfigItem).message
            DatingLogger.info("ServiceWorker", "gsonConvert type R is ${Map::class.java.simpleName}")
            // TypeToken keeps the generic key and value types that would otherwise be lost to
            // erasure, so Gson builds SelectItemLimit values rather than generic maps.
            val type = object : TypeToken<Map<String, SelectItemLimit>>() {}.type
            var resultData: Map<String, SelectItemLimit>? = null
            try {
                resultData = Gson().fromJson<Map<String, SelectItemLimit>>(resultJson, type)
            } catch (e: JsonSyntaxException) {
                DatingLogger.info("ServiceWorker", "gsonConvert error with error : ${Log.getStackTraceString(e)}")
                DatingLogger.error("ServiceWorker", "gsonConvert error, source json --> $resultJson")
            }
            DatingLogger.debug("ServiceWorker", "IMessageCallback2 resultJson to gson success,   resultData = $resultData origin =${(response.message as CommonPbConfig.ConfigItem).message}")
            callback?.onMessageSuccess(resultData, (response.message as CommonPbConfig.ConfigItem).code, (response.message as CommonPbConfig.ConfigItem).detail)
        }

        override fun onMessageFail(errorCode: ServiceFailResult, e: Exception?) {
            callback?.onMessageFail(errorCode.code, DlThrowable(errorCode.code, newRequest.detail, serviceName, methodName, e))
        }
    }

    companion object
}
