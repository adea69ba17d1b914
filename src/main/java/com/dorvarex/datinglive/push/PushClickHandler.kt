/*
 * Reads push extras from an Intent, reports the click, and dispatches by push type to a chat, a
 * profile, the visitor list, the friend list, an IM bus event, or a live-room check. Live-room
 * pushes take an asynchronous path: queryRoomStatus sends a dating_api request through sendMsg,
 * RoomStatusResponseCallback parses the ConfigItem reply with gsonConvert into a
 * RoomStatusCallback, and RoomStatusListener either enters the room or shows a dialog. That dialog
 * can start a randomGetRoom request, which follows the same path through RandomGetRoomCallback and
 * RandomGetRoomListener. All of these share the service handles looked up once on the object; a
 * null handle skips the call that uses it.
 */
package com.dorvarex.datinglive.push

import android.app.Activity
import android.content.Intent
import android.util.Log
import com.dorvarex.datinglive.commonbusiness.bean.RoomSid
import com.dorvarex.datinglive.commonbusiness.events.ImInviteDatingUnicastPushEvent
import com.dorvarex.datinglive.commonbusiness.service.DlThrowable
import com.dorvarex.datinglive.commonbusiness.service.IMessageCallback3
import com.dorvarex.datinglive.commonbusiness.service.ServiceMessenger
import com.dorvarex.datinglive.commonbusiness.util.CommonBusinessDialogUtil
import com.dorvarex.datinglive.common.proto.nano.CommonPbConfig
import com.dorvarex.datinglive.framework.common.CurrentActivity
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.framework.platform.StatusBarUtils
import com.dorvarex.datinglive.framework.service.IMessageCallback2
import com.dorvarex.datinglive.liveroom.ILiveRoomService
import com.dorvarex.datinglive.liveroom.LiveRoomBuilder
import com.dorvarex.datinglive.personal.IPersonalService
import com.dorvarex.datinglive.personal.IUserInfoService
import com.dorvarex.datinglive.push.model.RoomStatusCallback
import com.dorvarex.datinglive.push.utils.PushReporter2
import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.google.protobuf.nano.MessageNano
import com.im.api.IIMUI
import tv.athena.service.api.ServiceFailResult
import java.lang.reflect.Type

object PushClickHandler {

    private const val TAG = "UnicastPushClickHandler"

    /**
     * The four service handles are resolved once, when the object is first used, and are nullable,
     * so every use goes through a safe call.
     */
    private val imService: IIMUI? = tv.athena.core.axis.AxisCenter.getService(IIMUI::class.java)
    private val personalService: IPersonalService? = tv.athena.core.axis.AxisCenter.getService(IPersonalService::class.java)
    private val userInfoService: IUserInfoService? = tv.athena.core.axis.AxisCenter.getService(IUserInfoService::class.java)
    private val liveRoomService: ILiveRoomService? = tv.athena.core.axis.AxisCenter.getService(ILiveRoomService::class.java)


    /**
     * Entry point for a notification tap; where is the activity that received the Intent and
     * becomes the start point for any screen opened, or the preferred context for the later room
     * dialog.
     */
    fun routePushClick(where: Activity, intent: Intent?) {
        intent ?: return

        val pushId = intent.getLongExtra("key_push_id", -1)
        val pushType = intent.getIntExtra("key_push_type", -1)
        val msgType = intent.getIntExtra("key_message_type", -1)

        DatingLogger.debug(TAG, "UnicastPushClickHandler#route: pushId = $pushId, pushType = $pushType, msgType = $msgType" )

        // All three extras must be present and in range before anything is reported or opened,
        // e.g. pushId 0 passes but a missing pushId (-1) or a pushType or msgType of 0 stops here.
        if (pushId < 0 || pushType <= 0 || msgType <= 0) {
            return
        }

        // The click is reported for every valid push, including types that fall to the empty else
        // branch below.
        PushReporter2.reportPushClicked(pushId.toString(), pushType, msgType)

        // Each branch reads only the extras it needs; any pushType not listed is reported but
        // otherwise ignored.
        when(pushType) {
            1, 10 -> {
                val fromUid = intent.getLongExtra("key_from_uid", -1)
                // msgType was already required to be positive, so the key exists and the default
                // is never used; message type 1 opens the profile, any other value opens the chat.
                val isNavigateToPersonal = (intent.getIntExtra("key_message_type", 1) == 1)
                DatingLogger.debug(TAG, "UnicastPushClickHandler#route#like: isNavigateToPersonal = $isNavigateToPersonal")
                if (isNavigateToPersonal) {
                    openProfile(where, fromUid)
                } else {
                    openChat(where, fromUid)
                }
            }
            2, 11 -> {
                // Same rule with a different value: message type 3 opens the chat with the sender,
                // any other value opens the recent visitor list.
                val isNavigateToChat = (intent.getIntExtra("key_message_type", 3) == 3)
                DatingLogger.debug(TAG, "UnicastPushClickHandler#route#visitor: isNavigateToChat = $isNavigateToChat")
                if (isNavigateToChat) {
                    val fromUid = intent.getLongExtra("key_from_uid", -1)
                    openChat(where, fromUid)
                } else {
                    openRecentVisitors(where)
                }
            }
            3 -> {
                val fromUid = intent.getLongExtra("key_from_uid", -1)
                openChat(where, fromUid)
            }
            4 -> {
                openFriendList(where)
            }
            5 -> {
                val fromUid = intent.getLongExtra("key_from_uid", -1)
                openChat(where, fromUid)
            }
            6 -> {
                val fromUid = intent.getLongExtra("key_from_uid", -1)
                val sid = intent.getLongExtra("key_sid", -1)
                // Types 6, 8 and 9 all check room status first; only 8 and 9 pass requestMic =
                // true, which later may turn on automatic mic request.
                queryRoomStatus(where, sid, fromUid, false)
            }
            7 -> {
                val fromUid = intent.getLongExtra("key_from_uid", -1)
                openChat(where, fromUid)
            }
            8, 9 -> {
                val fromUid = intent.getLongExtra("key_from_uid", -1)
                val sid = intent.getLongExtra("key_sid", -1)
                queryRoomStatus(where, sid, fromUid, true)
            }
            16 -> {
                // forwarded to the IM module as a bus event
                val inviteId = intent.getLongExtra("key_invite_id", -1)
                val userId = intent.getLongExtra("key_from_uid", -1)
                val messageType = intent.getIntExtra("key_message_type", 0)
                // Both ids must be positive, otherwise the event is silently dropped.
                if (inviteId > 0 && userId > 0) {
                    tv.athena.core.sly.SlyFacade.post(ImInviteDatingUnicastPushEvent(inviteId, userId, pushType, messageType))
                }
            }
            else -> {}
        }
    }

    /**
     * A missing or non-positive uid (the -1 default) opens nothing; the chat builder may also be
     * null, in which case no activity starts.
     */
    private fun openChat(activity: Activity, fromUid: Long) {
        if (fromUid <= 0) {
            return
        }
        imService?.applyChatActivityBuilder(activity, fromUid)?.let {
            it.startChatActivity()
        }
    }

    private fun openProfile(activity: Activity, fromUid: Long) {
        if (fromUid <= 0) {
            return
        }
        personalService?.goProfileActivity(activity, fromUid)
    }

    private fun openRecentVisitors(activity: Activity) {
        imService?.startRecentVisitorListActivity(activity)
    }

    private fun openFriendList(activity: Activity) {
        imService?.startFriendActivity(activity, 1)
    }

    /**
     * Sends the status query only when both ids are positive; the answer arrives later in
     * RoomStatusListener, which keeps the activity, requestMic and sid for that moment.
     */
    private fun queryRoomStatus(activity: Activity, sid: Long, fromUid: Long, requestMic: Boolean) {
        if (sid <= 0 || fromUid <= 0) {
            return
        }

        // Gson turns this map into a JSON object with sid and fromUid fields, which becomes the
        // request body.
        val params = hashMapOf<String, Any>("sid" to sid,"fromUid" to fromUid)
        val listener = RoomStatusListener(activity, requestMic, sid)

        sendMsg("queryRoomStatus", params, RoomStatusResponseCallback(listener, "dating_api", "queryRoomStatus"))
    }

    /**
     * Started from the closed-room dialog; an empty params map means sendMsg sends "{}" without
     * calling Gson.
     */
    private fun triggerRandomRoom() {
        val listener = RandomGetRoomListener()
        val params = hashMapOf<String, Any>()
        sendMsg("randomGetRoom", params, RandomGetRoomCallback(listener, "dating_api", "randomGetRoom"))
    }

    /**
     * Shared request path for both dating_api calls; the callback must be an IMessageCallback2 of
     * ConfigItem because the reply is read into that message type.
     */
    private fun sendMsg(
            funcName: String,
            params: Map<String, Any>,
            callback: IMessageCallback2<CommonPbConfig.ConfigItem>) {
        val json = if (params.isNotEmpty()) {
            try {
                Gson().toJson(params)
            } catch (e: JsonIOException) {
                // Only JsonIOException is caught; after logging, the request still goes out with
                // an empty "{}" body.
                DatingLogger.error("ServiceWorker", " parse map --> $params  to json string failed !!  msg --> ${e.message}")
                e.printStackTrace()
                "{}"
            }
        } else {
            "{}"
        }
        ServiceMessenger.sendMessage(
                "dating_api",
                funcName,
                json,
                callback,
                "",
                HashMap<String, String>())
    }

    /**
     * Returns null instead of throwing when the JSON is malformed, so listeners must treat a null
     * result as no usable answer.
     */
    private fun <T> gsonConvert(json: String, type: Type, typeName: String): T? {
        DatingLogger.info("ServiceWorker", "gsonConvert type R is $typeName")
        return try {
            Gson().fromJson<T>(json, type)
        } catch (e: JsonSyntaxException) {
            DatingLogger.info("ServiceWorker", "gsonConvert error with error : " + Log.getStackTraceString(e))
            DatingLogger.error("ServiceWorker", "gsonConvert error, source json --> $json")
            null
        }
    }

    /**
     * Receives the parsed room status on success; a failure is only logged, so the user sees
     * nothing.
     */
    private class RoomStatusListener(val hostActivity: Activity, val requestMic: Boolean, val roomSid: Long): IMessageCallback3<RoomStatusCallback> {

        override fun onMessageSuccess(data: RoomStatusCallback?, code: Int, msg: String) {
            handleRoomStatus(data, code, msg)
        }

        override fun onMessageFail(errorCode: Int, errorInfo: DlThrowable?) {
            DatingLogger.debug(TAG, "errorCode = $errorCode, ex = $errorInfo")
        }

        private fun handleRoomStatus(response: RoomStatusCallback?, code: Int, msg: String) {
            DatingLogger.debug(TAG, "serverName = dating_api, funcName = queryRoomStatus, receive response = $response, " +
                    "code = $code, msg = $msg")

            // A null response, which includes a failed parse in gsonConvert, ends the flow without
            // any UI.
            response ?: return

            // Prefers the activity that received the push; if it is gone by the time the reply
            // arrives, falls back to the current foreground activity, and otherwise gives up.
            val context = if (StatusBarUtils.isActivityExist(hostActivity)) {
                hostActivity
            } else {
                val currentActivity = CurrentActivity.getCurrentActivity()
                if (currentActivity != null && StatusBarUtils.isActivityExist(currentActivity)) {
                    CurrentActivity.getCurrentActivity()
                } else {
                    null
                }
            }

            if (context == null) {
                DatingLogger.info(TAG, "no available context, exit")
                return
            }

            // Status 0 enters the room; any other status shows a dialog instead.
            if (response.status == 0) {
                val sex = userInfoService?.getMyUserInfo()?.sex
                // Both conditions are needed, e.g. a type 8 push with sex 2 gives true, while a
                // type 6 push gives false whatever the sex; a null user info service also gives
                // false.
                val autoRequestMic = requestMic && sex == 2
                liveRoomService?.enterLiveRoom(
                    context,
                    LiveRoomBuilder(roomSid).apply {
                        mRoomType = response.roomType
                        this.autoRequestMic = autoRequestMic
                    }
                )
            } else {
                DatingLogger.debug(TAG, "exist activity = $context")
                // The first callback passed here starts triggerRandomRoom; the other two do
                // nothing.
                CommonBusinessDialogUtil.createCommonDialog(
                        context,
                        CommonBusinessDialogUtil.DialogType.OnlyTitle,
                        context.getString(R.string.push_room_has_close),
                        context.getString(R.string.push_no),
                        context.getString(R.string.push_yes),
                        "",
                        { triggerRandomRoom() },
                        {},
                        {}
                        ).show()
            }
        }
    }

    /**
     * Subclassing TypeToken keeps the generic type at runtime so Gson can build a
     * RoomStatusCallback from the reply JSON.
     */
    class RoomStatusTypeToken : TypeToken<RoomStatusCallback>()
    /**
     * Adapts the raw ConfigItem reply to a typed IMessageCallback3: it parses the data field as
     * JSON and forwards the result with the message code and msg, or forwards failures as a
     * DlThrowable.
     */
    class RoomStatusResponseCallback(private val callback: IMessageCallback3<RoomStatusCallback>?, serverName: String, funcName: String) : IMessageCallback2<CommonPbConfig.ConfigItem> {
        private val serverName: String
        private val funcName: String

        /**
         * Provides the empty message instance the response is read into, so the cast of
         * response.message to ConfigItem relies on this type.
         */
        override fun get(): CommonPbConfig.ConfigItem {
            return createResponseMessage()
        }

        /**
         * Builds a new empty ConfigItem on each call; get() and onMessageFail both use it.
         */
        fun createResponseMessage(): CommonPbConfig.ConfigItem {
            return CommonPbConfig.ConfigItem()
        }

        /**
         * The int code from ServiceFailResult is passed both as the error code and inside the
         * DlThrowable, which also carries serverName and funcName; with a null callback the
         * failure is dropped.
         */
        override fun onMessageFail(errorCode: ServiceFailResult, e: Exception?) {
            if (callback != null) {
                callback.onMessageFail(errorCode.code, DlThrowable(errorCode.code, createResponseMessage().msg, serverName, funcName, e))
            }
        }

        override fun onMessageSuccess(response: tv.athena.service.api.ServiceResponse<CommonPbConfig.ConfigItem>) {
            // Each use of response.message casts again; a reply of another type throws
            // ClassCastException here.
            val resultJson = response.message.data
            val resultData = gsonConvert<RoomStatusCallback>(resultJson, RoomStatusTypeToken().type, RoomStatusCallback::class.java.simpleName)
            DatingLogger.debug(
                    "ServiceWorker", "IMessageCallback2 resultJson to gson success," +
                    "  resultData = " + resultData + " origin =" + response.message.data
            )
            // resultData may be null when parsing failed, yet it is still delivered as a success
            // with the reply's code and msg.
            callback?.onMessageSuccess(resultData, response.message.code, response.message.msg)
        }

        /**
         * Copies the plain constructor parameters into the private fields so onMessageFail can add
         * them to the DlThrowable.
         */
        init {
            this.serverName = serverName
            this.funcName = funcName
        }
    }

    /**
     * Handles the randomGetRoom reply; it has no host activity of its own, so only the current
     * foreground activity can be used.
     */
    private class RandomGetRoomListener : IMessageCallback3<RoomSid> {

        override fun onMessageSuccess(data: RoomSid?, code: Int, msg: String) {
            handleRoomResponse(data, code, msg)
        }

        override fun onMessageFail(errorCode: Int, ex: DlThrowable?) {
            DatingLogger.error(TAG, "serverName = dating_api, funcName = randomGetRoom, occur error, errorCode = $errorCode, ex = $ex")
        }

        private fun handleRoomResponse(response: RoomSid?, code: Int, msg: String) {
            DatingLogger.debug(TAG, "serverName = dating_api, funcName = randomGetRoom, receive response: $response, code = $code, msg = $msg" )

            // A null RoomSid, whether from the server or from a failed parse, ends the flow.
            response ?: return

            val sid = response.sid
            val currentActivity = CurrentActivity.getCurrentActivity()
            val context = if (currentActivity != null && StatusBarUtils.isActivityExist(currentActivity)) {
                CurrentActivity.getCurrentActivity()
            } else {
                null
            }

            if (context == null) {
                DatingLogger.info(TAG, "no available context, exit")
                return
            }
            // Enters by sid alone, without the room type or mic setting the status path passes
            // through LiveRoomBuilder.
            liveRoomService?.enterLiveRoom(context, sid)
        }
    }

    /**
     * Same adapter pattern as RoomStatusResponseCallback, but the data field is parsed as a
     * RoomSid for RandomGetRoomListener.
     */
    class RandomGetRoomCallback(private val callback: IMessageCallback3<RoomSid>?, serverName: String, funcName: String) : IMessageCallback2<CommonPbConfig.ConfigItem> {
        private val serverName: String
        private val funcName: String
        override fun get(): CommonPbConfig.ConfigItem {
            return createResponseMessage()
        }

        fun createResponseMessage(): CommonPbConfig.ConfigItem {
            return CommonPbConfig.ConfigItem()
        }

        override fun onMessageFail(errorCode: ServiceFailResult, e: Exception?) {
            if (callback != null) {
                callback.onMessageFail(errorCode.code, DlThrowable(errorCode.code, createResponseMessage().msg, serverName, funcName, e))
            }
        }

        override fun onMessageSuccess(response: tv.athena.service.api.ServiceResponse<CommonPbConfig.ConfigItem>) {
            val resultJson = response.message.data
            val resultData = gsonConvert<RoomSid>(resultJson, RoomSidTypeToken().type, RoomSid::class.java.simpleName)
            DatingLogger.debug(
                    "ServiceWorker", "IMessageCallback2 resultJson to gson success," +
                    "  resultData = " + resultData + " origin =" + response.message.data
            )
            // With a null callback the parsed result is only logged.
            if (callback != null) {
                callback.onMessageSuccess(resultData, response.message.code, response.message.msg)
            }
        }

        /**
         * Keeps RoomSid as the runtime type Gson reads the reply into.
         */
        class RoomSidTypeToken : TypeToken<RoomSid>()

        /**
         * Stores the names used when a failure is wrapped in a DlThrowable.
         */
        init {
            this.serverName = serverName
            this.funcName = funcName
        }
    }
}
