/*
 * Listens for dating-invite traffic from three sources (unicast service messages, push events and
 * unicast push events) and tracks app state changes. It turns each invite into a dialog, a
 * notification, a toast, a chat screen or entry into a live room. register() must run first: it
 * subscribes this object to the message bus and installs lifecycle callbacks that keep a weak
 * reference to the last resumed activity. Every UI path tries CurrentActivity first and falls back
 * to topActivityRef. appState decides whether a unicast invite is handled in-app or shown as a
 * notification.
 */
package com.im.hide

import android.app.Activity
import android.app.Application

import com.dorvarex.datinglive.commonbusiness.HiidoEventReporter
import com.dorvarex.datinglive.commonbusiness.bean.UserInfo
import com.dorvarex.datinglive.commonbusiness.events.IMInviteDatingPushEvent
import com.dorvarex.datinglive.commonbusiness.events.ImInviteDatingUnicastPushEvent
import com.dorvarex.datinglive.commonbusiness.view.IMInviteToRoomFragment
import com.dorvarex.datinglive.framework.common.ActivityLifecycleAdapter
import com.dorvarex.datinglive.framework.common.AppConfig2
import com.dorvarex.datinglive.framework.common.CurrentActivity
import com.dorvarex.datinglive.framework.event.AppStateChangeEvent
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.framework.platform.StatusBarUtils
import com.dorvarex.datinglive.framework.rxbus.RxBus
import com.dorvarex.datinglive.framework.util.ToastHelper
import com.dorvarex.datinglive.liveroom.ILiveRoomService
import com.dorvarex.datinglive.push.api.IPushService
import com.im.api.IIMUI
import com.im.hide.helper.IMInviteRequester
import com.im.hide.model.IMInviteDatingSkipLinkExtra
import com.im.hide.model.IMInviteDatingUnicastData
import com.yy.dating.pb.nano.Broadcast

import java.lang.ref.WeakReference

import tv.athena.annotation.MessageBinding
import tv.athena.core.axis.AxisCenter
import tv.athena.core.sly.SlyFacade
import tv.athena.service.api.message.ServiceMessage
import tv.athena.util.ResponseConverter

/**
 * im 全局处理器
 */
object IMBlindGlobalProcessor {

    /**
     * Last resumed activity, written by TopActivityCallbacks and read only as a fallback when
     * CurrentActivity has none. It is held weakly so a finished activity can still be collected.
     */
    private var topActivityRef: WeakReference<Activity>? = null

    /**
     * Resolved on first access and then cached. If it is null, the live-room calls in
     * enterLiveRoom do nothing.
     */
    private val liveRoomService: ILiveRoomService? by lazy {
        AxisCenter.getService(ILiveRoomService::class.java)
    }

    fun register() {
        SlyFacade.subscribe(this)
        val aplication: Application? = AppConfig2.getAppContext().applicationContext as? Application
        aplication?.registerActivityLifecycleCallbacks(TopActivityCallbacks())
    }

    class TopActivityCallbacks : ActivityLifecycleAdapter() {

        /**
         * Replaces the stored reference on every resume, so it always points at the most recently
         * resumed activity. The previous one is only logged.
         */
        override fun onActivityResumed(activity: Activity?) {
            val fromTopActivity = topActivityRef?.get()
            DatingLogger.debug("IMBlindGlobalProcessor", "onTopActivityChange: from ${fromTopActivity?.javaClass?.simpleName} to ${activity?.javaClass?.simpleName}")
            topActivityRef?.clear()
            topActivityRef = WeakReference(activity)

            super.onActivityStarted(activity)
        }
    }

    /**
     * Starts at 1 and is overwritten by onAppStateChange. onUnicastReceive handles invites in-app
     * only while this is 1.
     */
    private var appState = 1

    /**
     * 监听单播消息
     */
    @MessageBinding
    fun onUnicastReceive(event: ServiceMessage) {
        // Only the inviteDating function of svc_dating_cast is handled; every other service
        // message is ignored.
        if (event.serverName == "svc_dating_cast" && event.funcName == "inviteDating") {
            DatingLogger.debug("IMBlindGlobalProcessor", "onUnicastReceive, event: uid = ${event.uid}" +
                ", serverName = ${event.serverName}, funcName = ${event.funcName}, message = ${String(event.message)}")
            // The bytes are parsed as a protobuf BroadcastMessage whose data field carries JSON.
            // If that JSON does not convert, the message is dropped before any notification or bus
            // post.
            val broadcastData = Broadcast.BroadcastMessage.parseFrom(event.message)
            val data = ResponseConverter.fromJson(broadcastData.data, IMInviteDatingUnicastData::class.java)
                ?: return

            // In any state other than 1, the raw message bytes go to the push service as a
            // notification and handling stops there: there is no bus repost and no dialog.
            if (appState != 1) {
                // 发通知栏消息
                val ps = AxisCenter.getService(IPushService::class.java)
                ps?.showIMInviteDatingNotification(event.message)
                return
            }

            // Reposted before the type check, so other bus subscribers see every invite message
            // received while appState is 1, whatever its type.
            RxBus.getDefault().post(event)

            // Only type 3 is acted on. For example, subType 1 builds a UserInfo, with empty
            // strings for a missing nickname or avatar, and shows the dialog. Subtypes 2 and 3
            // report result 2. Subtype 4 reports result 1 and enters the room. Subtype 6 shows msg
            // as a toast if it is present. Any other subtype does nothing.
            if (broadcastData.type == 3) {
                when (broadcastData.subType) {
                    1 -> {
                        val userInfo = UserInfo().apply {
                            nickName = data.nickName ?: ""
                            avatar = data.avatar ?: ""
                            privilege = data.privilege
                        }
                        HiidoEventReporter.reportInviteReceived()
                        showInviteDialog(data.id, userInfo)
                    }
                    2, 3 -> {
                        HiidoEventReporter.reportInviteResult(2)
                    }
                    4 -> {
                        HiidoEventReporter.reportInviteResult(1)
                        enterLiveRoom(data.id, data.sid)
                    }
                    6 -> {
                        data.msg?.let {
                            ToastHelper.showText(it)
                        }
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * app 前后台状态的事件通知
     */
    @MessageBinding
    fun onAppStateChange(event: AppStateChangeEvent) {
        appState = event.state
    }

    /**
     * 监听推送消息
     */
    @MessageBinding
    fun onPushMessageReceive(event: IMInviteDatingPushEvent) {
        DatingLogger.debug("IMBlindGlobalProcessor", "onPushMessageReceive -> data = ${event.json}")
        // A null json returns at once; json that fails to convert returns at the null check below.
        val skipLinkExtra = ResponseConverter.fromJson(event.json ?: return, IMInviteDatingSkipLinkExtra::class.java)

        DatingLogger.debug("IMBlindGlobalProcessor", "extra = $skipLinkExtra")
        // A null id is treated as 0, and only a non-zero id triggers acceptDating.
        skipLinkExtra ?: return
        (skipLinkExtra.id?:0L).takeIf { it != 0L }?.let { inviteId->
            IMInviteRequester.acceptDating(inviteId) { dto, code ->
                if(code == 0) {
                    // Code 0 enters the room using the sid from the response.
                    enterLiveRoom(inviteId, dto?.sid)
                } else {
                    // Any other code opens a chat with the uid from the push extra instead, but
                    // only if some activity is available.
                    val topActivity = CurrentActivity.getCurrentActivity()
                        ?: topActivityRef?.get()

                    if (topActivity != null) {
                        AxisCenter.getService(IIMUI::class.java)
                            ?.applyChatActivityBuilder(topActivity, skipLinkExtra.uid)
                            ?.startChatActivity()
                    }
                }
            }
        }
    }

    /**
     * 监听单播推送消息
     */
    @MessageBinding
    fun onUnicastPushMessageReceive(event: ImInviteDatingUnicastPushEvent) {
        DatingLogger.debug("IMBlindGlobalProcessor", "onUnicastPushMessageReceive -> event = $event")
        val inviteId = event.inviteId
        val uid = event.uid
        // Same accept flow as onPushMessageReceive, but the ids come straight from the event. Both
        // must be positive, so a 0 or negative value skips the request.
        if(inviteId > 0 && uid > 0) {
            IMInviteRequester.acceptDating(inviteId) { dto, code ->
                if (code == 0) {
                    enterLiveRoom(inviteId, dto?.sid)
                } else {
                    val topActivity = CurrentActivity.getCurrentActivity()
                            ?: topActivityRef?.get()

                    if (topActivity != null) {
                        AxisCenter.getService(IIMUI::class.java)
                                ?.applyChatActivityBuilder(topActivity, uid)
                                ?.startChatActivity()
                    }
                }
            }
        }
    }

    /**
     * 显示邀请卡片对话框
     */
    private fun showInviteDialog(inviteId: Long, userInfo: UserInfo) {

        // The user info reaches the dialog as JSON bytes; if serialization yields null, no dialog
        // is shown.
        val mInfoByte = ResponseConverter.toJson(userInfo)?.toByteArray() ?: return

        val topActivity = CurrentActivity.getCurrentActivity() ?: topActivityRef?.get()

        if (topActivity == null) {
            DatingLogger.debug("IMBlindGlobalProcessor", "showImInviteDialog -> topActivity is null")
            return
        }

        // The dialog is shown only when StatusBarUtils.isActivityExist accepts the activity;
        // otherwise it is logged and skipped.
        if (!StatusBarUtils.isActivityExist(topActivity)) {
            DatingLogger.debug("IMBlindGlobalProcessor", "showImInviteDialog -> ${topActivity.javaClass.simpleName}.isActivityExist = true")
            return
        }

        // The callback carries inviteId so the dialog's outcome maps back to this invite. The
        // anchor flag is read from UserRole at display time.
        IMInviteToRoomFragment(topActivity, true, UserRole.isAnchor(), mInfoByte, InviteResultCallback(inviteId)).apply {
            ownerActivity = topActivity
            show()
        }
    }

    /**
     * Handles the outcomes of one invite dialog. Accept requests acceptance and enters the room
     * only on code 0. Refuse notifies the server and reports close reason 1. Timeout reports close
     * reason 2. Cancel only logs.
     */
    class InviteResultCallback(private val inviteId: Long) : IMInviteToRoomFragment.OnResultCallback {

        override fun onAccept() {
            DatingLogger.debug("IMBlindGlobalProcessor", "showImInviteDialog -> onAccept")
            HiidoEventReporter.reportInviteAccept()
            IMInviteRequester.acceptDating(inviteId) { dto, code ->
                if (code == 0) {
                    enterLiveRoom(inviteId, dto?.sid)
                }
            }
        }

        override fun onRefuse() {
            DatingLogger.debug("IMBlindGlobalProcessor", "showImInviteDialog -> onRefuse")
            IMInviteRequester.refuseDating(inviteId)
            HiidoEventReporter.reportInviteRefuse()
            HiidoEventReporter.reportInviteDialogClose(1)
        }

        override fun onCancel() {
            DatingLogger.debug("IMBlindGlobalProcessor", "showImInviteDialog -> onCancel")
        }

        override fun onTimeout() {
            DatingLogger.debug("IMBlindGlobalProcessor", "showImInviteDialog -> onTimeout")
            HiidoEventReporter.reportInviteDialogClose(2)
        }
    }

    /**
     * Anchors start a live session keyed by id and ignore sid; other users need sid to enter the
     * room. For example, a non-anchor whose accept response has a null sid logs and returns here.
     * onUnicastReceive subType 4 calls this method again with the sid from its data.
     */
    private fun enterLiveRoom(id: Long, sid: Long?) {
        val topActivity = CurrentActivity.getCurrentActivity() ?: topActivityRef?.get()

        // Logged separately so the logs show when the topActivityRef fallback was used.
        if (CurrentActivity.getCurrentActivity() == null) {
            DatingLogger.info("IMBlindGlobalProcessor", "toLiveRoom -> ActivityRecorder.get is null")
        }
        if (topActivity == null) {
            DatingLogger.debug("IMBlindGlobalProcessor", "toLiveRoom -> topActivityWeakRef.get is null")
            return
        }
        if (UserRole.isAnchor()) {
            DatingLogger.debug("IMBlindGlobalProcessor", "onAccept -> id = $id, isAnchor = true")
            //开始主播直播
            liveRoomService?.imInviteLiveStartLive(topActivity, id)
        } else {
            if (null == sid) {
                DatingLogger.debug("IMBlindGlobalProcessor", "response sid == null, wait unicast")
                return
            }
            DatingLogger.debug("IMBlindGlobalProcessor", "onAccept -> id = $id, sid = $sid isAnchor = false")
            // sid is non-null here because of the check above.
            liveRoomService?.imInviteLiveEnterRoom(topActivity, sid!!, id, UserRole.getLiveType())
        }
    }
}
