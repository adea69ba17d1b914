/*
 * Routes global push events to whichever screen the user is on. Invitations to enter a room or
 * join a mic arrive through the channel and link-mic listeners, and server toasts arrive through
 * RxBus. Both invitation kinds meet in enterLiveRoomFromInvite, which picks a handler activity and
 * either lets that activity deal with the invite, passes it to the matcher service, or shows a
 * throttled invite dialog. A lifecycle tracker keeps weak references to the last resumed activity
 * and the live room activity, and every path reads them. init must run first with the Application
 * context, because it registers the tracker, the listeners and the RxBus subscribers.
 */
package com.galbeto.live

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView

import com.galbeto.live.bean.InviteInterconnectExtendInfo
import com.galbeto.live.invite.InviteToRoomInterface
import com.galbeto.live.invite.LiveRoomInviteDialog
import com.dorvarex.datinglive.chatroom.R
import com.dorvarex.datinglive.commonbusiness.HiidoEventReporter
import com.dorvarex.datinglive.commonbusiness.bean.UserInfo
import com.dorvarex.datinglive.commonbusiness.events.FirstChargeEvent
import com.dorvarex.datinglive.framework.AppPreferences
import com.dorvarex.datinglive.framework.common.ActivityLifecycleAdapter
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.framework.platform.DialogHelper
import com.dorvarex.datinglive.framework.platform.StatusBarUtils
import com.dorvarex.datinglive.framework.rxbus.RxBus
import com.dorvarex.datinglive.framework.util.DialogCommentUtils
import com.dorvarex.datinglive.framework.util.ToastHelper
import com.dorvarex.datinglive.liveroom.ILiveRoomInfoMgr
import com.dorvarex.datinglive.liveroom.LiveRoomBuilder
import com.dorvarex.datinglive.liveroom.bean.LiveRoomUserInfo
import com.dorvarex.datinglive.login.IMatcherActivityMgrService
import com.dorvarex.datinglive.reven.WalletApi
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.yy.dating.pb.nano.Broadcast
import com.yy.liveplatform.proto.nano.LpfChannel
import com.yy.liveplatform.proto.nano.LpfLiveinterconnect
import io.reactivex.functions.Consumer
import java.lang.ref.WeakReference
import org.json.JSONException
import org.json.JSONObject
import tv.athena.core.axis.AxisCenter
import tv.athena.live.api.channel.IChannelService
import tv.athena.live.api.link_mic.ILinkMicService
import tv.athena.service.api.message.ServiceMessage
import tv.athena.util.common.SizeUtils

/**
 * Process-wide singleton, so the activity references and the throttle interval below are shared by
 * every callback it receives.
 */
object GlobalMessageCenter2 : IChannelService.EnterChannelListener, ILinkMicService.LinkMicUnicastListener {

    /**
     * Receives every ServiceMessage posted on RxBus; showToastFromBroadcast does the filtering.
     */
    class BroadcastEventConsumer : Consumer<ServiceMessage> {
        override fun accept(t: ServiceMessage) {
            showToastFromBroadcast(t)
        }

        companion object {
            /**
             * The single consumer instance that init subscribes.
             */
            val instance = BroadcastEventConsumer()
        }
    }

    /**
     * 推进房间
     */
    override fun onEnterChannel(bean: LpfChannel.InviteUserToChannelNotice) {
        handleInviteUserToChannel(bean)
    }

    /**
     * Assigned only in init and only read there, where it is cast to Application, so any other
     * Context type throws ClassCastException.
     */
    private lateinit var appContext: Context

    /**
     * Replaced on every resume and never reset on destroy, so it is null only before the first
     * resume or once the activity has been garbage collected.
     */
    private var resumedActivity: WeakReference<Activity>? = null  // 最后一个显示出来的Activity


    /**
     * 收到连麦邀请
     */
    override fun onInviteLiveInterconnect(info: LpfLiveinterconnect.InviteLiveInterconnectUnicast) {
        handleInviteLiveInterconnect(info)
    }

    /**
     * Points at the latest LiveRoomActivity created and is reset when that same instance is
     * destroyed.
     */
    private var liveRoomActivity: WeakReference<Activity>? = null

    /**
     * Looked up in init and null if no such service is registered; it decides whether invites are
     * handed to a matcher screen instead of a dialog.
     */
    private var matcherActivityMgr: IMatcherActivityMgrService? = null

    /**
     * Minimum gap in milliseconds between two shown invite dialogs. The default is 15000, and init
     * overrides it with the stored "received_time_interval" value, so later changes to that
     * preference apply only on the next init.
     */
    private var receivedTimeInterval = 15000L

    fun init(context: Context) {
        this.appContext = context
        matcherActivityMgr = AxisCenter.getService(IMatcherActivityMgrService::class.java)

        (appContext as Application).registerActivityLifecycleCallbacks(ActivityTracker())

        receivedTimeInterval = AppPreferences.getInstance().getLong("received_time_interval", receivedTimeInterval)

        var mChannelService = AxisCenter.getService(IChannelService::class.java)
        mChannelService?.addEnterChannelListener(this)
        var mLinkMicService = AxisCenter.getService(ILinkMicService::class.java)
        mLinkMicService?.addLinkMicUnicastListener(this)
        // 配置手机端监听广播信息的逻辑
        RxBus.getDefault().toObservable(ServiceMessage::class.java).subscribe(BroadcastEventConsumer.instance)
        RxBus.getDefault().toObservable(FirstChargeEvent::class.java).subscribe(FirstChargeEventConsumer.instance)
    }

    /**
     * Returns the live room activity only when it is still reachable and implements
     * ILiveRoomInfoMgr, and null in every other case.
     */
    fun getLiveRoomInfoMgr(): ILiveRoomInfoMgr? {
        val liveRoomActivity = liveRoomActivity?.get()
        liveRoomActivity?.let {
            return (liveRoomActivity as? ILiveRoomInfoMgr)
        }
        return null
    }

    class ActivityTracker : ActivityLifecycleAdapter() {
        override fun onActivityResumed(activity: Activity?) {
            // Clears the previous reference before replacing it, so only the newest resumed
            // activity is held.
            resumedActivity?.clear()
            resumedActivity = WeakReference(activity)
            super.onActivityResumed(activity)
        }

        override fun onActivityCreated(activity: Activity?, savedInstanceState: Bundle?) {
            // Only LiveRoomActivity instances are tracked; a second one replaces the first.
            if (activity is LiveRoomActivity) {
                liveRoomActivity?.clear()
                liveRoomActivity = WeakReference(activity)
            }
            super.onActivityCreated(activity, savedInstanceState)
        }

        override fun onActivityDestroyed(activity: Activity?) {
            // Clears only when the destroyed activity is the tracked one. If the first room's
            // activity was already replaced by a second, destroying the first leaves the second
            // tracked.
            if (liveRoomActivity?.get() == activity) {
                liveRoomActivity?.clear()
                liveRoomActivity = null
            }
            super.onActivityDestroyed(activity)
        }
    }

    private fun showToastFromBroadcast(message: ServiceMessage) {
        // Only the "toast" function of the "svc_dating_cast" service is handled; every other
        // broadcast is ignored.
        if (message.serverName == "svc_dating_cast" && message.funcName == "toast") {
            val broadcast = Broadcast.BroadcastMessage.parseFrom(message.message)
            var content = ""
            try {
                // Expects content like {"msg":"text"}. A non-string msg gives an empty string, and
                // a missing key or bad JSON throws JSONException, which is swallowed and leaves
                // content empty; empty content shows no toast.
                content = JSONObject(broadcast.content).get("msg") as? String ?:""
            } catch (e: JSONException) {
            }
            if (content.length > 0) {
                ToastHelper.showText(content)
            }
        }
    }

    /**
     * 参数列表：
     *      1. [bean] 要处理的邀请实例
     * 功能点：
     *      1. 进入直播间
     * 处理流程：
     *      1. 调用enterLiveRoomFromInvite，进入直播间
     */
    private fun handleInviteUserToChannel(bean: LpfChannel.InviteUserToChannelNotice) {
        val sid = bean.sid
        val extend = bean.extend
        val token = bean.token
        // A plain room invitation: forceOnMic is false and there are no raw bytes, so the
        // accept-on-mic branch in enterLiveRoomFromInvite never runs for it.
        enterLiveRoomFromInvite(false, sid, extend, token, null)
    }


    /**
     * 参数列表：
     *      1. [bean] 要处理的邀请实例
     * 功能点：
     *      1. 进入直播间
     * 处理流程：
     *      1. 调用enterLiveRoomFromInvite，进入直播间
     */
    private fun handleInviteLiveInterconnect(bean: LpfLiveinterconnect.InviteLiveInterconnectUnicast?) {
        if (bean == null) {
            DatingLogger.error("GlobalMessageCenter", " handleInviteLiveInterconnect failed, message can not be parsed ")
            return
        }

        val user = bean.inviteUserInfo
        if (user == null) {
            DatingLogger.error("GlobalMessageCenter", " handleInviteLiveInterconnect failed, userInfo is null ")
            return
        }
        // extend must be a JSON object with a string "bzClientExtend". Otherwise JSONException is
        // thrown here and is not caught in this method.
        val jsonObj = JSONObject(bean.extend)
        val bzClientExtend: String = jsonObj.getString("bzClientExtend")
        DatingLogger.error("GlobalMessageCenter", " registerUnicast   sid=${user.sid}   \n bzClientExtend=${bzClientExtend}")
        val sid = user.sid
        val token = bean.positionToken
        // The unicast is serialized again so the accept dialog gets the raw bytes, and the
        // inviter's info serves as fallback host info.
        enterLiveRoomFromInvite(true, sid, bzClientExtend, token, LpfLiveinterconnect.InviteLiveInterconnectUnicast.toByteArray(bean), user)
    }

    /**
     * 参数列表：
     *      1. forceOnMic 是否强制上麦
     *      2. [sid] 被邀请的房间的sid
     *      3. [extend] 被邀请的房间的相关信息
     *      4. [token] 被邀请的房间的token
     *      5. [receivedMessage] 收到的连麦邀请原始数据
     *      6. [inviteLiveInterconnectInfo] 邀请者的连麦信息
     * 功能点：
     *      1. 进入直播间
     * 处理流程：
     *      1. 解析extend数据
     *      2. 显示一个Dialog展示邀请事件
     */
    private fun enterLiveRoomFromInvite(forceOnMic: Boolean, sid: Long, extend: String, token: String,
                                        receivedMessage: ByteArray?, inviteLiveInterconnectInfo: LpfLiveinterconnect.LiveInterconnectInfo? = null) {
        // Every dialog needs a visible activity as its host, so the invite is dropped when none is
        // reachable.
        val currentActivity = resumedActivity?.get()
        if (currentActivity == null) {
            DatingLogger.error("GlobalMessageCenter", "handleInviteLiveInterconnect failed, activity is null")
            return
        }

        val type = object : TypeToken<InviteInterconnectExtendInfo>() {}.type

        var inviteInfo : InviteInterconnectExtendInfo? = null
        try {
            // A parse failure is caught and leaves inviteInfo null. Processing then continues with
            // payRoseCount and liveBzType set to 0.
            inviteInfo = Gson().fromJson(extend, type)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Only logged. The host info can still come from inviteLiveInterconnectInfo.
        if (inviteInfo == null) {
            DatingLogger.error("GlobalMessageCenter", "inviteToRoom failed, extendUserInfo is null")
        }

        val payRoseCount = inviteInfo?.payRoseCount ?: 0
        val liveBzType = inviteInfo?.liveBzType ?: 0

        DatingLogger.error("GlobalMessageCenter", "inviteToRoom get the extendUserInfo --> $inviteInfo")

        var inviteToRoomInterface: InviteToRoomInterface? = null
        var shouldEnterLiveRoom = 0
        // The current activity is preferred as handler. Otherwise a live room running underneath
        // is used, and shouldEnterLiveRoom = 1 marks that it must first be brought back via
        // LiveRoomStarter.
        if (currentActivity is InviteToRoomInterface) {
            inviteToRoomInterface = currentActivity
        } else {
            val liveRoomActivity = liveRoomActivity?.get()
            if (liveRoomActivity is InviteToRoomInterface) {
                inviteToRoomInterface = liveRoomActivity
                shouldEnterLiveRoom = 1
            }
        }

        val now = System.currentTimeMillis()
        val last = AppPreferences.getInstance().getLong("KEY_SAVE_LAST_ACCEPT", 0)
        // Throttle check. With the default 15000, a dialog shown 10000 ms ago gives delta 10000,
        // which is not > 15000, so the dialog is suppressed. The first time, last is 0, so delta
        // is huge and the dialog shows.
        val delta = now - last
        if (inviteToRoomInterface != null) {
            // The handler declined the global dialog, so the invite is handled inside the room.
            // This path always returns, whether or not the accept dialog passes the throttle.
            if (!inviteToRoomInterface.needToShowGlobalInviteDialog(forceOnMic, sid)) {
                DatingLogger.error("GlobalMessageCenter", " no need to show global invite dialog, sid=$sid forceOnMic=$forceOnMic")
                if (shouldEnterLiveRoom == 1) {
                    LiveRoomStarter.enterLiveRoom(currentActivity, sid)
                }
                // Only mic invites carry receivedMessage, so only they get the in-room accept
                // dialog, which is throttled and timestamped like the global one.
                if (receivedMessage != null && delta > receivedTimeInterval) {
                    inviteToRoomInterface.showAcceptInviteOnMicDialog(forceOnMic, sid, payRoseCount, receivedMessage)
                    AppPreferences.getInstance().putLong("KEY_SAVE_LAST_ACCEPT", System.currentTimeMillis())
                }
                return
            }
        }

        // Index 0 of userInfoList is the host and index 1 the guest; a shorter or missing list
        // yields null for that slot.
        val innerUserInfo = if ((inviteInfo?.userInfoList?.size ?: 0) > 0) inviteInfo?.userInfoList?.get(0) else null
        val guestUserInfo = if ((inviteInfo?.userInfoList?.size ?: 0) > 1) inviteInfo?.userInfoList?.get(1) else null
        var hostUserInfo : LiveRoomUserInfo? = innerUserInfo
        // The fallback exists only for interconnect invites, since room invitations pass null
        // here.
        if (hostUserInfo == null && inviteLiveInterconnectInfo != null) {
            hostUserInfo = LiveRoomUserInfo.from(inviteLiveInterconnectInfo)
        }
        // Without any host info, neither the matcher hand-off nor the dialog can be built.
        if (hostUserInfo == null) {
            DatingLogger.error("GlobalMessageCenter", " can not found host user info, so enter live room failed !!!")
            return
        }

        val builder = LiveRoomBuilder(sid)
        builder.roomToken = token
        builder.mRoomType = liveBzType
        builder.forceOnMic = forceOnMic
        builder.receivedMessage = receivedMessage
        inviteInfo?.position?.let { builder.position = it }
        // userType "ow" marks an official room owner, and any other value sets false. When the
        // field is absent, the builder keeps its own value.
        inviteInfo?.userType?.let { builder.isOfficialRoomOwner = it == "ow" }
        // Matcher screens get the invite directly, bypassing the throttle, and no timestamp is
        // written for them.
        if (matcherActivityMgr?.isActivityMatcherActivity(currentActivity) == true) {
            val userInfo = UserInfo().apply {
                uid = hostUserInfo.uid
                sex = hostUserInfo.sex
                avatar = hostUserInfo.avatarUrl ?: ""
                nickName = hostUserInfo.nickName
            }
            matcherActivityMgr?.onMessageReceived(currentActivity, userInfo, builder)
            return
        }

        // Shows the dialog only if the activity is still alive and the interval has passed;
        // otherwise the invite is dropped without a log.
        if (StatusBarUtils.isActivityExist(currentActivity) && delta > receivedTimeInterval) {
            LiveRoomInviteDialog.showInviteDialog(currentActivity, hostUserInfo, guestUserInfo, payRoseCount, builder)
            // The time is stored after showing, so further invites inside the interval are
            // suppressed.
            AppPreferences.getInstance().putLong("KEY_SAVE_LAST_ACCEPT", System.currentTimeMillis())
        }
    }

    override fun onApplyConnectListUpdated(info: LpfLiveinterconnect.ApplyConnectUpdateUnicast) {
    }

    override fun onInviteLiveInterconnectResult(info: LpfLiveinterconnect.InviteLiveInterconnectResultUnicast) {
    }

    override fun onLiveInterconnectEnd(info: LpfLiveinterconnect.LiveInterconnectEndUnicast) {
    }

    /**
     * Runs for each FirstChargeEvent with no throttle, so every event opens a new dialog on the
     * last resumed activity.
     */
    private fun showFirstRechargeDialog() {
        DatingLogger.info("GlobalMessageCenter","showFirstRechargeDialog")
        val currentActivity = resumedActivity?.get()
        if (currentActivity == null) {
            DatingLogger.error("GlobalMessageCenter", "handleInviteLiveInterconnect failed, activity is null")
            return
        }
        val firstRechargeDialog = DialogCommentUtils.createCenteredDialog(currentActivity, R.layout.live_first_recharge_dialog_layout)
        val activity = currentActivity
        val window = firstRechargeDialog.window
        if (window != null)
            // Fixed 280dp width, with height following the layout.
            window.setLayout(SizeUtils.dp2px(280f), ViewGroup.LayoutParams.WRAP_CONTENT)
        firstRechargeDialog.setCanceledOnTouchOutside(true)
        firstRechargeDialog.findViewById<Button>(R.id.live_first_recharge_dialog_bt).setOnClickListener(
                FirstRechargeClickListener(firstRechargeDialog, activity)
        )
        firstRechargeDialog.findViewById<ImageView>(R.id.live_first_recharge_dialog_close_iv).setOnClickListener(FirstRechargeCloseListener(firstRechargeDialog))
        HiidoEventReporter.reportFirstRechargeDialogShow()
    }

    /**
     * Keeps the activity strongly referenced for as long as the dialog holds this listener. A
     * click dismisses the dialog first, then opens the first-pay screen only if WalletApi is
     * registered.
     */
    class FirstRechargeClickListener(private val dialog: android.app.AlertDialog, private val activity: Activity) : View.OnClickListener {
        override fun onClick(v: View?) {
            DialogHelper.dismissDialog(dialog)
            AxisCenter.getService(WalletApi::class.java)?.toFirstPayActivity(activity)
            HiidoEventReporter.reportFirstRechargeDialogClick()
        }
    }

    class FirstRechargeCloseListener(private val dialog: android.app.AlertDialog) : View.OnClickListener {
        override fun onClick(v: View?) {
            DialogHelper.dismissDialog(dialog)
        }
    }

    /**
     * The instance that init subscribes to FirstChargeEvent; it ignores the event's contents.
     */
    class FirstChargeEventConsumer : Consumer<FirstChargeEvent> {
        override fun accept(t: FirstChargeEvent) {
            onFirstCharge(t)
        }

        private fun onFirstCharge(t: FirstChargeEvent) {
            showFirstRechargeDialog()
        }

        companion object {
            val instance = FirstChargeEventConsumer()
        }
    }
}
