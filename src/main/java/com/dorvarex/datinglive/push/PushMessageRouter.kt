/*
 * Turns a notification's JSON payload into navigation. The payload is parsed into a
 * ClickSkipLinkExtra, whose url holds a URI. isPushMessage accepts only urls with the "datinglive"
 * scheme. route sends the URI, by authority and often path, to a chat, profile, friend,
 * recent-visitor, web or live-room screen, or posts an event. Live-room routes first ask
 * "dating_api" for the room status, then either enter the room or show a dialog offering a random
 * room. Every service is looked up lazily from AxisCenter and called through ?., so a missing
 * service makes its routes do nothing.
 */
package com.dorvarex.datinglive.push

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.dorvarex.datinglive.commonbusiness.bean.RoomSid
import com.dorvarex.datinglive.commonbusiness.events.IMInviteDatingPushEvent
import com.dorvarex.datinglive.commonbusiness.service.DlThrowable
import com.dorvarex.datinglive.commonbusiness.service.IMessageCallback3
import com.dorvarex.datinglive.commonbusiness.service.ServiceMessenger
import com.dorvarex.datinglive.commonbusiness.util.CommonBusinessDialogUtil
import com.dorvarex.datinglive.framework.common.AppConfig2
import com.dorvarex.datinglive.framework.common.CurrentActivity
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.framework.platform.StatusBarUtils
import com.dorvarex.datinglive.liveroom.ILiveRoomService
import com.dorvarex.datinglive.liveroom.LiveRoomBuilder
import com.dorvarex.datinglive.login.ILoginService
import com.dorvarex.datinglive.personal.IPersonalService
import com.dorvarex.datinglive.personal.IUserInfoService
import com.dorvarex.datinglive.push.api.BasePushMsg
import com.dorvarex.datinglive.push.base.IPushMessageHandler
import com.dorvarex.datinglive.push.model.ClickSkipLinkExtra
import com.dorvarex.datinglive.push.model.RoomStatusCallback
import com.dorvarex.webview.WebViewLauncher
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.im.api.IIMUI
import tv.athena.auth.api.AuthModelHolder
import tv.athena.core.axis.AxisCenter
import tv.athena.core.sly.SlyFacade
import tv.athena.util.ResponseConverter

object PushMessageRouter : IPushMessageHandler {

    private const val TAG = "PushMessageHandler"

    /**
     * One Gson instance, created on first use, is shared by every route that decodes the "data"
     * query parameter.
     */
    private val gson by lazy { Gson() }
    /**
     * Each service is resolved once, on first access. If it resolves to null, every later call
     * through ?. on it is skipped without any log.
     */
    private val personalService by lazy { AxisCenter.getService(IPersonalService::class.java) }
    private val imUiService by lazy { AxisCenter.getService(IIMUI::class.java) }
    private val liveRoomService by lazy { AxisCenter.getService(ILiveRoomService::class.java) }
    private val userInfoService by lazy { AxisCenter.getService(IUserInfoService::class.java) }
    private val loginService by lazy { AxisCenter.getService(ILoginService::class.java) }

    /**
     * Returns true only when "key_payload" is present, parses, and has a url whose scheme is
     * exactly "datinglive". A missing extra, bad JSON, a null url or any other scheme gives false.
     */
    override fun isPushMessage(intent: Intent?): Boolean {
        intent?.getStringExtra("key_payload")?.let { payload ->
            parsePayload(payload)?.url?.let { url ->
                val parseUri = Uri.parse(url)
                // This return sits inside inline let lambdas, so it returns from isPushMessage
                // itself.
                if (parseUri.scheme == "datinglive") return true
            }
        }
        return false
    }

    override fun route(context: Context, payload: String?) {
        // parsePayload turns any parse failure into null. A malformed payload therefore only
        // produces the debug log with "null".
        val messageLink = parsePayload(payload)
        DatingLogger.debug(TAG, "route: link == ${messageLink?.url}")
        // Null or empty urls are dropped. Unlike isPushMessage, the scheme is not checked here, so
        // any scheme with a known authority is routed.
        messageLink?.url?.takeIf { it.isNotEmpty() }?.apply {
            val parse = Uri.parse(this)
            routeUri(context, parse)
        }
    }

    private fun routeUri(context: Context, uri: Uri) {
        when (uri.authority) {
            "friend" -> {
                when (uri.path) {
                    "/applyFriendSurface" -> {
                        routeFriendSurface(context, 1)
                        DatingLogger.debug(TAG, "friend push, route FriendActivity")
                    }
                    "/im" -> {
                        // getQueryParameter returns the decoded value, or null when "data" is
                        // absent. In that case routeChat opens nothing.
                        val jsonString = uri.getQueryParameter("data")
                        routeChat(context, jsonString)
                        DatingLogger.debug(TAG, "friend push, route ChatActivity")
                    }
                }
            }
            "inviteBlindDateIm" -> {
                val jsonString = uri.getQueryParameter("data")
                // Both blind-date invites pass autoMic = true, while "mic" keeps the default
                // false. Only then does routeLiveRoom check the current user's sex.
                routeLiveRoom(context, jsonString, autoMic = true)
                DatingLogger.debug(TAG, "inviteBlindDateFromIm push, route LiveRoom")
            }
            "inviteDatingIm" -> {
                val jsonString = uri.getQueryParameter("data")
                // This route is not handled here and logs nothing. The raw JSON is handed off as
                // an event for its subscribers.
                routeInviteDating(context, jsonString)
            }
            "inviteBlindDateLive" -> {
                val jsonString = uri.getQueryParameter("data")
                routeLiveRoom(context, jsonString, autoMic = true)
                DatingLogger.debug(TAG, "inviteBlindDateFromLive push, route LiveRoom")
            }
            "mic" -> {
                val jsonString = uri.getQueryParameter("data")
                routeLiveRoom(context, jsonString)
                DatingLogger.debug(TAG, "mic push, route LiveRoom")
            }
            "online" -> {
                val jsonString = uri.getQueryParameter("data")
                routeChat(context, jsonString)
                DatingLogger.debug(TAG, "online push, route ChatActivity")
            }
            "im" -> {
                val jsonString = uri.getQueryParameter("data")
                routeChat(context, jsonString)
                DatingLogger.debug(TAG, "im push, route ChatActivity")
            }
            "like" -> {
                when (uri.path) {
                    "/im" -> {
                        val jsonString = uri.getQueryParameter("data")
                        routeChat(context, jsonString)
                        DatingLogger.debug(TAG, "like push, route ChatActivity")
                    }
                    "/personal" -> {
                        DatingLogger.debug(TAG, "like push, route ProfileActivity")
                        val jsonString = uri.getQueryParameter("data")
                        routeProfile(context, jsonString)
                    }
                }
            }
            // 推送 - 访客
            "visitor" -> {
                if (uri.path == "/personal") {
                    routeProfile(context, uri.getQueryParameter("data"))
                    DatingLogger.debug(TAG, "visitor push, route ProfileActivity")
                } else if (uri.path == "/recentVisitor") {
                    routeRecentVisitors(context)
                    DatingLogger.debug(TAG, "visitor push, route RecentVisitorListActivity")
                }
            }

            "operation" -> {
                when (uri.path) {
                    "/personal" -> {
                        // A missing or non-numeric uid becomes 0L, and the profile is still opened
                        // with it. For example, "uid=abc" opens profile 0.
                        val uid = uri.getQueryParameter("uid")?.toLongOrNull() ?: 0L
                        personalService?.goProfileActivity(context, uid)
                    }
                    "/web" -> {
                        // The "link" value is passed through as-is, including null when the
                        // parameter is absent.
                        WebViewLauncher.launch(context, uri.getQueryParameter("link"))
                    }
                    "/homePage" -> {
                        // Nothing is opened for the home page
                    }
                    "/liveRoom" -> {
                        // Same 0L fallback as above. The room is entered directly, with no status
                        // query, unlike routeLiveRoom.
                        val sid = uri.getQueryParameter("sid")?.toLongOrNull() ?: 0L
                        liveRoomService?.enterLiveRoom(context, sid)
                    }
                }
            }
        }
    }

    /**
     * 跳转对应用户个人信息页面
     * @param context
     * @param jsonString
     */
    private fun routeProfile(context: Context, jsonString: String?) {
        var fromUid: Long? = null
        jsonString?.let {
            // BasePushMsg<Any> is enough because only fromUid is read. Gson's fromJson throws on
            // malformed JSON, and that exception is not caught in this method.
            fromUid = gson.fromJson<BasePushMsg<Any>>(it, object : TypeToken<BasePushMsg<Any>>() {}.type)?.fromUid
        }
        // Without a fromUid, no profile is opened.
        fromUid?.apply {
            personalService?.goProfileActivity(context, this)
        }
    }

    /**
     * 跳转私聊页面
     * @param context
     * @param jsonString
     */
    private fun routeChat(context: Context, jsonString: String?) {
        var fromUid: Long? = null
        jsonString?.let {
            fromUid = gson.fromJson<BasePushMsg<Any>>(it, object : TypeToken<BasePushMsg<Any>>() {}.type)?.fromUid
        }
        // The chat screen is opened only when the payload carried a fromUid and the IM UI service
        // resolved.
        fromUid?.let { uid ->
            imUiService?.applyChatActivityBuilder(context, uid)?.startChatActivity()
        }
    }

    /**
     * 跳friend页面
     * @param context
     */
    private fun routeFriendSurface(context: Context, surface: Int) {
        imUiService?.startFriendActivity(context, surface)
    }

    /**
     * 跳最近访客列表页面
     * @param context
     */
    private fun routeRecentVisitors(context: Context) {
        imUiService?.startRecentVisitorListActivity(context)
    }

    private fun routeInviteDating(context: Context, jsonString: String?) {
        // The context and the undecoded JSON go out together. Parsing is left to whoever handles
        // IMInviteDatingPushEvent.
        SlyFacade.post(IMInviteDatingPushEvent(context, jsonString))
    }

    /**
     * 跳直播间页面
     * @param context
     * @param jsonString
     * @param autoMic true--性别为2的用户主动上麦,false--不做上麦
     */
    private fun routeLiveRoom(context: Context, jsonString: String?, autoMic: Boolean = false) {
        var sid: Long? = null
        var fromUid: Long? = null
        jsonString?.let {
            // Decoded with RoomSid as the data type so that data.sid can be read. A null result
            // leaves both values null.
            val bsePushMsg = gson.fromJson<BasePushMsg<RoomSid>>(it, object : TypeToken<BasePushMsg<RoomSid>>() {}.type)
            sid = bsePushMsg?.data?.sid
            fromUid = bsePushMsg?.fromUid
        }
        // 先查询房间状态，再决定进房或弹窗
        if (sid == null || fromUid == null) return
        // Both vars are captured by the lambda above, so they cannot be smart-cast. The !! rely on
        // the null check just before.
        val param: HashMap<String, Any> = hashMapOf(
            "sid" to sid!!,
            "fromUid" to fromUid!!
        )
        // The map is sent as "queryRoomStatus" to "dating_api". The reply reaches the
        // IMessageCallback3 below through PushClickHandler.RoomStatusResponseCallback.
        ServiceMessenger.sendMapWithCallback("dating_api", "queryRoomStatus",
            param, PushClickHandler.RoomStatusResponseCallback(object : IMessageCallback3<RoomStatusCallback> {
                override fun onMessageSuccess(data: RoomStatusCallback?, code: Int, detail: String) {
                    data?.apply {
                        val status = this.status
                        val roomType = this.roomType

                        // The target activity is picked in order: the current activity if it still
                        // exists, then the original context if it is an existing Activity,
                        // otherwise none. Room entry and the dialog both use this activity.
                        val activity = if (CurrentActivity.getCurrentActivity()?.let { StatusBarUtils.isActivityExist(it) } == true) {
                            CurrentActivity.getCurrentActivity()
                        } else {
                            if (context is Activity && StatusBarUtils.isActivityExist(context)) {
                                context
                            } else {
                                null
                            }
                        }
                        if (activity == null) {
                            DatingLogger.error(TAG, "routeToLiveRoom#onMessageSuccess: no available activity")
                            return
                        }
                        // Only status 0 enters the room. Any other status, including an unknown
                        // one, shows the dialog.
                        if (status == 0) {
                            // Example: with autoMic true, a user whose sex is 2 gets true. A
                            // missing user info gives -1, and so false.
                            val autoRequestMic = if (!autoMic) {
                                false
                            } else {
                                val userInfo = userInfoService?.getUserInfo(AuthModelHolder.getUid())
                                val sex = userInfo?.sex ?: -1
                                sex == 2
                            }
                            // Room type comes from the status reply and sid from the push payload.
                            // The entry uses the chosen activity, not the original context.
                            liveRoomService?.enterLiveRoom(activity, LiveRoomBuilder(sid!!).apply {
                                mRoomType = roomType
                                this.autoRequestMic = autoRequestMic
                            })
                        } else {
                            DatingLogger.debug(TAG, "exist activity = $activity")
                            // Of the three trailing lambdas, the first calls fetchRandomRoom with
                            // the original context. The other two do nothing.
                            CommonBusinessDialogUtil.createCommonDialog(activity, CommonBusinessDialogUtil.DialogType.OnlyTitle,
                                    AppConfig2.getAppContext().getString(R.string.push_room_has_close),
                                    AppConfig2.getAppContext().getString(R.string.push_no),
                                    AppConfig2.getAppContext().getString(R.string.push_yes), "",
                                    {fetchRandomRoom(context)},{},{}).show()
                        }
                    }
                }

                // A failed status query is only logged at debug level. The user sees nothing.
                override fun onMessageFail(errorCode: Int, ex: DlThrowable?) {
                    DatingLogger.debug(TAG, "errorCode = $errorCode, ex = $ex")
                }
            }, "dating_api", "queryRoomStatus"))
    }

    /**
     * 随机进入一个房间，如果进入失败，不重试
     */
    private fun fetchRandomRoom(context: Context) {
        // The request carries an empty parameter map. A null reply or a failure leaves the user
        // where they are.
        ServiceMessenger.sendMapWithCallback("dating_api", "randomGetRoom",
                hashMapOf(), PushClickHandler.RandomGetRoomCallback(object : IMessageCallback3<RoomSid> {
            override fun onMessageSuccess(data: RoomSid?, code: Int, detail: String) {
                data?.apply {
                    val sid = this.sid
                    // Enters with the original context, not with the activity chosen in
                    // routeLiveRoom.
                    liveRoomService?.enterLiveRoom(context, sid)
                }
            }

            override fun onMessageFail(errorCode: Int, ex: DlThrowable?) {
            }
        }, "dating_api", "randomGetRoom"))
    }

    /**
     * runCatching maps any exception from the converter to null. A null payload returns null
     * without calling the converter.
     */
    private fun parsePayload(payload: String?): ClickSkipLinkExtra? {
        return kotlin.runCatching {
            payload?.let { ResponseConverter.fromJson(it, ClickSkipLinkExtra::class.java) }
        }.getOrNull()
    }
}
