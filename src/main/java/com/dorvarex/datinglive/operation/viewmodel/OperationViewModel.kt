/*
 * Sends four kinds of requests through ServiceMessenger and turns their replies into LiveData
 * updates or direct UI actions. Each query method serializes a parameter map to JSON with Gson,
 * wraps an anonymous IMessageCallback3 in one of the private adapter classes, and sends both to a
 * named service and method. The adapter parses the reply's data string into the target type and
 * hands it, with the reply's code and msg, to the anonymous callback. That callback either posts
 * into one of the LiveData fields read through the getters or, for the random room query, opens a
 * room or shows a toast. Every call builds new callbacks and a new Gson instance, so overlapping
 * calls all post into the same LiveData, and postValue keeps only the latest value if several
 * arrive before the main thread runs.
 */
package com.dorvarex.datinglive.operation.viewmodel

import android.app.Application
import android.content.Context
import android.util.Log

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.dorvarex.datinglive.common.proto.nano.CommonPbConfig
import com.dorvarex.datinglive.commonbusiness.HiidoEventReporter
import com.dorvarex.datinglive.commonbusiness.bean.RoomSid
import com.dorvarex.datinglive.commonbusiness.bean.UserOnlineState
import com.dorvarex.datinglive.commonbusiness.events.ShowGiftPanelEvent
import com.dorvarex.datinglive.commonbusiness.service.DlThrowable
import com.dorvarex.datinglive.commonbusiness.service.IMessageCallback3
import com.dorvarex.datinglive.commonbusiness.service.ServiceMessenger
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.framework.rxbus.RxBus
import com.dorvarex.datinglive.framework.service.IMessageCallback2
import com.dorvarex.datinglive.framework.util.ToastHelper
import com.dorvarex.datinglive.liveroom.ILiveRoomService
import com.dorvarex.datinglive.operation.R
import com.dorvarex.datinglive.operation.model.ActionRankInfo
import com.dorvarex.datinglive.operation.model.RankConfig
import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken

import tv.athena.core.axis.AxisCenter
import tv.athena.service.api.ServiceFailResult
import tv.athena.service.api.ServiceResponse

class OperationViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Receives every successfully delivered ActionRankInfo whatever the reply code, including null
     * when the data string could not be parsed.
     */
    private val rankInfo: MutableLiveData<ActionRankInfo> = MutableLiveData()

    /**
     * Nullable because a reply with code 0 and unparseable or empty data posts null here.
     */
    private val rankConfig: MutableLiveData<RankConfig?> = MutableLiveData()

    /**
     * Holds the room sid reported for a user who passed every check in queryOnlineState.
     */
    private val onlineSid: MutableLiveData<Long> = MutableLiveData()

    /**
     * Receives the queried uid itself when that user is not confirmed online or the request
     * failed, so each delivered reply posts to exactly one of onlineSid and onlineUid.
     */
    private val onlineUid: MutableLiveData<Long> = MutableLiveData()

    /**
     * Page size is fixed at 10. For example, activityId 5, rankType 1 and page 2 produce a JSON
     * object with activityId 5, rankType 1, page 2 and pageSize 10, with key order following the
     * HashMap.
     */
    fun queryRankInfo(activityId: Long, rankType: Int, page: Int) {
        val params = hashMapOf("activityId" to activityId, "rankType" to rankType, "page" to page, "pageSize" to 10)
        val callback = object : IMessageCallback3<ActionRankInfo> {
            override fun onMessageSuccess(result: ActionRankInfo?, code: Int, message: String) {
                handleResult(result, code, message)
            }

            private fun handleResult(response: ActionRankInfo?, code: Int, msg: String) {
                DatingLogger.info("OperationViewModel", "getRankInfo success: code:$code, response:$response")
                // Posted without checking code, unlike queryRankConfig, so observers must handle
                // null and error replies themselves.
                rankInfo.postValue(response)
            }

            // Failure is only logged; rankInfo keeps its previous value and observers are not
            // notified.
            override fun onMessageFail(errorCode: Int, ex: DlThrowable?) {
                DatingLogger.info("OperationViewModel", "getRankInfo failed: errorCode:$errorCode, ex:$ex")
            }

        }
        val headers = HashMap<String, String>()
        // Stays as an empty JSON object when the map is empty or Gson throws JsonIOException; any
        // other exception from toJson propagates to the caller.
        var json = "{}"
        if (params.isNotEmpty()) {
            try {
                json = Gson().toJson(params)
            } catch (e: JsonIOException) {
                DatingLogger.error("ServiceWorker", " parse map --> $params  to json string failed !!  msg --> ${e.message}")
                e.printStackTrace()
            }
        }
        // The reply reaches the anonymous callback only through ActionRankCallback, which parses
        // the data string; the service and method names passed to it are used only to build the
        // DlThrowable on failure.
        ServiceMessenger.sendMessage(
            "dating_activity",
            "queryRankInfo",
            json,
            ActionRankCallback(callback, "dating_activity", "queryRankInfo"),
            "",
            headers
        )
    }

    /**
     * Returns the mutable instance itself, so callers can also set values on it.
     */
    fun getRankInfo(): MutableLiveData<ActionRankInfo> {
        return rankInfo
    }

    /**
     * The remote method name is queryRankConf, which differs from this function's name, so the
     * string below must match the service.
     */
    fun queryRankConfig(activityId: Long) {
        val params = hashMapOf("activityId" to activityId)
        val callback = object : IMessageCallback3<RankConfig> {
            override fun onMessageSuccess(result: RankConfig?, code: Int, message: String) {
                handleResult(result, code, message)
            }

            private fun handleResult(response: RankConfig?, code: Int, msg: String) {
                DatingLogger.info("OperationViewModel", "getRankConfig success: code:$code, response:$response")
                // Any nonzero code is only logged and leaves the previous config in place.
                if (code == 0) {
                    rankConfig.postValue(response)
                }
            }

            // Failure is only logged; rankConfig keeps its previous value.
            override fun onMessageFail(errorCode: Int, ex: DlThrowable?) {
                DatingLogger.info("OperationViewModel", "getRankConfig failed: errorCode:$errorCode, ex:$ex")
            }

        }
        val headers = HashMap<String, String>()
        var json = "{}"
        if (params.isNotEmpty()) {
            try {
                json = Gson().toJson(params)
            } catch (e: JsonIOException) {
                DatingLogger.error("ServiceWorker", " parse map --> $params  to json string failed !!  msg --> ${e.message}")
                e.printStackTrace()
            }
        }
        ServiceMessenger.sendMessage(
            "dating_activity",
            "queryRankConf",
            json,
            RankConfigCallback(callback, "dating_activity", "queryRankConf"),
            "",
            headers
        )
    }

    fun getRankConfig(): MutableLiveData<RankConfig?> {
        return rankConfig
    }

    /**
     * Outcome is reported through two LiveData fields: onlineSid when the user is found online,
     * onlineUid otherwise.
     */
    fun queryOnlineState(uid: Long) {
        val params = hashMapOf("uid" to uid)
        val callback = object : IMessageCallback3<UserOnlineState> {
            override fun onMessageSuccess(result: UserOnlineState?, code: Int, message: String) {
                handleState(result, code, message)
            }

            private fun handleState(response: UserOnlineState?, code: Int, msg: String) {
                DatingLogger.info("OperationViewModel", "getMatcherOnLineSid success: code:$code, response:$response")
                // All four checks must hold. With uid 42, a reply with code 0, state 1, owUid 42
                // and sid 9 posts 9 to onlineSid; the same reply with owUid 7, or with state 0,
                // posts 42 to onlineUid.
                if (code == 0 && response != null && response.state != 0 && response.owUid == uid) {
                    onlineSid.postValue(response.sid)
                } else {
                    onlineUid.postValue(uid)
                }
            }

            override fun onMessageFail(errorCode: Int, ex: DlThrowable?) {
                DatingLogger.info("OperationViewModel", "getMatcherOnLineSid failed: errorCode:$errorCode, ex:$ex")
                // Treated the same as an offline user, so observers of onlineUid see this uid
                // whether the user is offline or the request failed.
                onlineUid.postValue(uid)
            }
        }
        val headers = HashMap<String, String>()
        var json = "{}"
        if (params.isNotEmpty()) {
            try {
                json = Gson().toJson(params)
            } catch (e: JsonIOException) {
                DatingLogger.error("ServiceWorker", " parse map --> $params  to json string failed !!  msg --> ${e.message}")
                e.printStackTrace()
            }
        }
        ServiceMessenger.sendMessage(
            "dating_user",
            "queryOnlineState",
            json,
            OnlineStateCallback(callback, "dating_user", "queryOnlineState"),
            "",
            headers
        )
    }

    fun getOnlineSidState(): MutableLiveData<Long> {
        return onlineSid
    }

    fun getOnlineUidState(): MutableLiveData<Long> {
        return onlineUid
    }

    /**
     * The parameter map is empty, so the emptiness check below is false and the request body is
     * always an empty JSON object.
     */
    fun queryRandomRoom(context: Context) {
        val params = hashMapOf<String, String>()
        val callback = object : IMessageCallback3<RoomSid> {
            override fun onMessageSuccess(result: RoomSid?, code: Int, message: String) {
                handleRoomSid(result, code, message)
            }

            private fun handleRoomSid(response: RoomSid?, code: Int, msg: String) {
                // A null response, which also results when the adapter fails to parse the data,
                // takes the same no-room path as an invalid sid.
                if (response != null) {
                    // Only a sid of 1 or more counts as a room; 0 or a negative sid shows the
                    // toast instead.
                    if (response.sid >= 1L) {
                        // When AxisCenter has no ILiveRoomService, the move is skipped but the
                        // delayed event and the report below still happen.
                        val service = AxisCenter.getService(ILiveRoomService::class.java)
                        service?.moveLiveRoomToForeground(context, response.sid)
                        // Posted 2000 ms later, after the room has been asked to come to the
                        // foreground.
                        RxBus.getDefault().postDelayed(ShowGiftPanelEvent(), 2000L)
                        // The entered-room branch reports 3; both no-room branches report 4.
                        HiidoEventReporter.reportIntAE(3)
                    } else {
                        HiidoEventReporter.reportIntAE(4)
                        ToastHelper.showResText(R.string.operation_no_live_room_tip)
                    }
                } else {
                    HiidoEventReporter.reportIntAE(4)
                    ToastHelper.showResText(R.string.operation_no_live_room_tip)
                }
            }

            // Failure does nothing here: no toast and no report, unlike a success reply without a
            // room.
            override fun onMessageFail(errorCode: Int, ex: DlThrowable?) {

            }

        }
        val headers = HashMap<String, String>()
        var json = "{}"
        if (params.isNotEmpty()) {
            try {
                json = Gson().toJson(params)
            } catch (e: JsonIOException) {
                DatingLogger.error("ServiceWorker", " parse map --> $params  to json string failed !!  msg --> ${e.message}")
                e.printStackTrace()
            }
        }
        ServiceMessenger.sendMessage(
            "dating_api",
            "randomGetRoom",
            json,
            RandomRoomCallback(callback, "dating_api", "randomGetRoom"),
            "",
            headers
        )

    }

    /**
     * Adapts the messenger's IMessageCallback2 reply to the typed IMessageCallback3 above. The
     * ConfigItem type parameter only fixes the reply type; the content is read from
     * response.message.data as JSON.
     */
    private class OnlineStateCallback(
        private val callback: IMessageCallback3<UserOnlineState>?,
        private val serviceName: String,
        private val methodName: String
    ) : IMessageCallback2<CommonPbConfig.ConfigItem> {

        override fun get(): CommonPbConfig.ConfigItem {
            return CommonPbConfig.ConfigItem()
        }

        override fun onMessageSuccess(response: ServiceResponse<CommonPbConfig.ConfigItem>) {
            // The data string is decoded with a TypeToken, so the result type comes from the token
            // rather than from the ConfigItem body.
            val json = response.message.data
            val type = object : TypeToken<UserOnlineState>() {
            }.getType()
            DatingLogger.info("ServiceWorker", "gsonConvert type R is " + UserOnlineState::class.java.simpleName)
            // A JsonSyntaxException becomes a null result that is still delivered as a success, so
            // the anonymous callback sees a null object together with the reply's code and msg.
            val result: UserOnlineState? = try {
                Gson().fromJson<UserOnlineState>(json, type)
            } catch (e: JsonSyntaxException) {
                DatingLogger.info("ServiceWorker", "gsonConvert error with error : " + Log.getStackTraceString(e))
                DatingLogger.error("ServiceWorker", "gsonConvert error, source json --> $json")
                null
            }
            // This line logs success even when parsing produced null.
            DatingLogger.debug(
                "ServiceWorker",
                "IMessageCallback2 resultJson to gson success,   resultData = $result origin =${response.message.data}"
            )
            // With a null wrapped callback the parsed reply is dropped after logging.
            if (null != callback) {
                callback.onMessageSuccess(result, response.message.code, response.message.msg)
            }
        }

        /**
         * The error code comes from ServiceFailResult, while the message is read from a newly
         * constructed ConfigItem, not from the failed reply.
         */
        override fun onMessageFail(errorCode: ServiceFailResult, e: Exception?) {
            if (null != callback) {
                callback.onMessageFail(errorCode.code, DlThrowable(errorCode.code, get().msg,
                    serviceName, methodName, e))
            }
        }

    }


    /**
     * Same parse-and-forward logic as OnlineStateCallback, producing RankConfig for
     * queryRankConfig.
     */
    private class RankConfigCallback(
        private val callback: IMessageCallback3<RankConfig>?,
        private val serviceName: String,
        private val methodName: String
    ) : IMessageCallback2<CommonPbConfig.ConfigItem> {

        override fun get(): CommonPbConfig.ConfigItem {
            return CommonPbConfig.ConfigItem()
        }

        override fun onMessageSuccess(response: ServiceResponse<CommonPbConfig.ConfigItem>) {
            val json = response.message.data
            val type = object : TypeToken<RankConfig>() {
            }.getType()
            DatingLogger.info("ServiceWorker", "gsonConvert type R is " + RankConfig::class.java.simpleName)
            val result: RankConfig? = try {
                Gson().fromJson<RankConfig>(json, type)
            } catch (e: JsonSyntaxException) {
                DatingLogger.info("ServiceWorker", "gsonConvert error with error : " + Log.getStackTraceString(e))
                DatingLogger.error("ServiceWorker", "gsonConvert error, source json --> $json")
                null
            }
            DatingLogger.debug(
                "ServiceWorker",
                "IMessageCallback2 resultJson to gson success,   resultData = $result origin =${response.message.data}"
            )
            if (null != callback) {
                callback.onMessageSuccess(result, response.message.code, response.message.msg)
            }
        }

        override fun onMessageFail(errorCode: ServiceFailResult, e: Exception?) {
            if (null != callback) {
                callback.onMessageFail(errorCode.code, DlThrowable(errorCode.code, get().msg,
                    serviceName, methodName, e))
            }
        }

    }

    /**
     * Same parse-and-forward logic as OnlineStateCallback, producing ActionRankInfo for
     * queryRankInfo.
     */
    private class ActionRankCallback(
        private val callback: IMessageCallback3<ActionRankInfo>?,
        private val serviceName: String,
        private val methodName: String
    ) : IMessageCallback2<CommonPbConfig.ConfigItem> {

        override fun get(): CommonPbConfig.ConfigItem {
            return CommonPbConfig.ConfigItem()
        }

        override fun onMessageSuccess(response: ServiceResponse<CommonPbConfig.ConfigItem>) {
            val json = response.message.data
            val type = object : TypeToken<ActionRankInfo>() {
            }.getType()
            DatingLogger.info("ServiceWorker", "gsonConvert type R is " + ActionRankInfo::class.java.simpleName)
            val result: ActionRankInfo? = try {
                Gson().fromJson<ActionRankInfo>(json, type)
            } catch (e: JsonSyntaxException) {
                DatingLogger.info("ServiceWorker", "gsonConvert error with error : " + Log.getStackTraceString(e))
                DatingLogger.error("ServiceWorker", "gsonConvert error, source json --> $json")
                null
            }
            DatingLogger.debug(
                "ServiceWorker",
                "IMessageCallback2 resultJson to gson success,   resultData = $result origin =${response.message.data}"
            )
            if (null != callback) {
                callback.onMessageSuccess(result, response.message.code, response.message.msg)
            }
        }

        override fun onMessageFail(errorCode: ServiceFailResult, e: Exception?) {
            if (null != callback) {
                callback.onMessageFail(errorCode.code, DlThrowable(errorCode.code, get().msg,
                    serviceName, methodName, e))
            }
        }

    }

    /**
     * Same parse-and-forward logic as OnlineStateCallback, producing RoomSid for queryRandomRoom;
     * a parse failure reaches handleRoomSid as null and shows the no-room toast.
     */
    private class RandomRoomCallback(
        private val callback: IMessageCallback3<RoomSid>?,
        private val serviceName: String,
        private val methodName: String
    ) : IMessageCallback2<CommonPbConfig.ConfigItem> {

        override fun get(): CommonPbConfig.ConfigItem {
            return CommonPbConfig.ConfigItem()
        }

        override fun onMessageSuccess(response: ServiceResponse<CommonPbConfig.ConfigItem>) {
            val json = response.message.data
            val type = object : TypeToken<RoomSid>() {
            }.getType()
            DatingLogger.info("ServiceWorker", "gsonConvert type R is " + RoomSid::class.java.simpleName)
            val result: RoomSid? = try {
                Gson().fromJson<RoomSid>(json, type)
            } catch (e: JsonSyntaxException) {
                DatingLogger.info("ServiceWorker", "gsonConvert error with error : " + Log.getStackTraceString(e))
                DatingLogger.error("ServiceWorker", "gsonConvert error, source json --> $json")
                null
            }
            DatingLogger.debug(
                "ServiceWorker",
                "IMessageCallback2 resultJson to gson success,   resultData = $result origin =${response.message.data}"
            )
            if (null != callback) {
                callback.onMessageSuccess(result, response.message.code, response.message.msg)
            }
        }

        override fun onMessageFail(errorCode: ServiceFailResult, e: Exception?) {
            if (null != callback) {
                callback.onMessageFail(errorCode.code, DlThrowable(errorCode.code, get().msg,
                    serviceName, methodName, e))
            }
        }

    }

    companion object
}
