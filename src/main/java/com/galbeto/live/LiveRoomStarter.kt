/*
 * Opens the live-room screen, either by bringing an existing LiveRoomActivity to the front or by
 * starting a new one. Each entry point (own room, invite, accepted invite, assigned room) checks
 * account risk and often the network, then fills a LiveRoomBuilder. Owner rooms launch the
 * activity directly. Joining goes through IChannelService.entranceChannel, whose callback launches
 * the activity on code 0 or shows a toast, then reports entry stats. assignRoom asks the
 * dating_user service for a room id and joins it, with the shared assigningRoom flag letting only
 * one request run at a time.
 */
package com.galbeto.live

import com.galbeto.live.utils.*
import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.galbeto.live.bean.AssignRoomBean
import com.galbeto.live.event.ImAcceptLiveInLiveFront
import com.galbeto.live.utils.LiveRoomExtendUtil
import com.dorvarex.datinglive.chatroom.R
import com.dorvarex.datinglive.common.proto.nano.CommonPbConfig.ConfigItem
import com.dorvarex.datinglive.commonbusiness.HiidoEventReporter
import com.dorvarex.datinglive.commonbusiness.service.DlThrowable
import com.dorvarex.datinglive.commonbusiness.service.IMessageCallback3
import com.dorvarex.datinglive.commonbusiness.service.ServiceMessenger
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.framework.rxbus.RxBus
import com.dorvarex.datinglive.framework.service.IMessageCallback2
import com.dorvarex.datinglive.framework.util.ToastHelper
import com.dorvarex.datinglive.liveroom.ILiveRoomInfoMgr
import com.dorvarex.datinglive.liveroom.LiveRoomBuilder
import com.dorvarex.datinglive.login.IAccountRisk
import com.dorvarex.datinglive.personal.IUserInfoService
import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.yy.liveplatform.proto.nano.LpfChannel
import tv.athena.auth.api.AuthModelHolder
import tv.athena.core.axis.AxisCenter
import tv.athena.live.api.channel.ChannelApi
import tv.athena.live.api.channel.IChannelService
import tv.athena.service.api.ServiceFailResult
import tv.athena.service.api.ServiceResponse
import tv.athena.util.NetworkUtil

/**
 * Live room open api
 */
internal object LiveRoomStarter {
    /**
     * Looked up lazily and may be null, so every use goes through ?.; when it is null, the
     * needMove checks compare against true and fall through to a fresh launch or join.
     */
    private val mLiveRoomStatusMgr by lazy { AxisCenter.getService(ILiveRoomInfoMgr::class.java) }

    /**
     * Set just before the assign request is sent and cleared in every success and failure branch
     * of the callback. While it is true, further assignRoom calls return at once and never invoke
     * their callback. The account check runs before the flag is touched.
     */
    private var assigningRoom = false

    /**
     * Holds the caller's builder and context so a successful entrance can launch the activity with
     * the same builder, after the server's room type has been applied to it.
     */
    class EntranceChannelCallback(private val builder: LiveRoomBuilder, private val context: Context)
        : ChannelApi.EntranceChannelResultCallBack() {
        override fun onResult(code: Int, result: LpfChannel.EntranceChannelResp?) {
            DatingLogger.info(
                "LiveRoomStarter",
                "entranceChannel result code = $code  enter room type = ${result?.liveBzType}"
            )
            // A negative liveBzType keeps the caller's mRoomType. For example, a result of 2
            // replaces a builder value of 0 before launch, and reportRoomEntry then reports 3.
            if (result != null) {
                //返回的直播间类型 以前端业务给的为准
                if(result.liveBzType >=0){
                    builder.apply {
                        mRoomType = result.liveBzType
                    }
                }
            }
            // Only code 0 opens the room; every other code just shows a toast and leaves the user
            // where they are.
            if (code == 0) {
                launchLiveRoomActivity(context, builder)
            } else {
                when (code){
                    1 -> { // 被踢出，显示被踢提示.
                        ToastHelper.showText("你已被踢出房间")
                    }
                    2 -> { // 频道加密，未输入密码或者密码不正确
                        ToastHelper.showText("频道加密，未输入密码或者密码不正确")
                    }
                    // Codes 3, 4 and 5 all show the same room-closed message.
                    3 -> { // 房间不存在
                        ToastHelper.showText("房间已关闭,请刷新后重新进入")
                    }
                    4 -> { // 房间不存在
                        ToastHelper.showText("房间已关闭,请刷新后重新进入")
                    }
                    5 -> { // 房间不存在
                        ToastHelper.showText("房间已关闭,请刷新后重新进入")
                    }
                    401 -> { // 进房超时
                        ToastHelper.showText("进房超时")
                    }
                    else -> {
                        ToastHelper.showText("进房失败，请重试")
                    }
                }


            }
            // Runs for both success and failure, and after the room type update, so the stats
            // carry the server's type.
            reportEntranceStats(code, builder)
        }


    }

    /**
     * 判断 直播间是否位于栈顶
     */
    fun isTopActivityLiveRoom(context: Context): Boolean {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Only the first task is read below. If the list is empty, no live room is on top.
        val runningTask = activityManager.getRunningTasks(3) // 得到一个栈， 最多取前 3
        if (runningTask.isNullOrEmpty()) {
            return false
        }
        val runningTaskInfo =
            runningTask[0] // 只取第一个任务栈, 第一个栈为栈顶 任务栈- 可以使用 dumpsys activity 命令查看
        DatingLogger.info(
            "LiveRoomServiceImpl",
            "Task activity classname is ${runningTaskInfo.topActivity.className}"
        )
        // The check is an exact match on the fully qualified class name, so a subclass of
        // LiveRoomActivity on top would not count.
        val className = runningTaskInfo.topActivity.className
        return if (className == LiveRoomActivity::class.java.name) {
            true
        } else {
            false
        }
    }

    /**
     * Creates an owner room with sid 0. mRoomType is 1 for 1v1 video and 0 otherwise. Network is
     * checked before account risk, so offline users get only the network toast.
     */
    @JvmStatic
    fun startOwnRoom(context : Context , is1v1Video : Boolean){
        if (!NetworkUtil.isNetworkAvailable(context)) {
            ToastHelper.showResText(R.string.network_error)
            return
        }
        if(!isAccountSafe(context)){
            return
        }
        val builder = LiveRoomBuilder(sid = 0)
        builder.apply {
            isOwnerRoleType = true
            mRoomType = if(is1v1Video) 1 else 0
        }

        startLiveRoomOrForeground(context, builder)
    }

    /**
     * Same flow as startOwnRoom but with a fixed mRoomType of 3.
     */
    fun startOwnRoomType3(context : Context){
        if (!NetworkUtil.isNetworkAvailable(context)) {
            ToastHelper.showResText(R.string.network_error)
            return
        }
        if(!isAccountSafe(context)){
            return
        }
        val builder = LiveRoomBuilder(sid = 0)
        builder.apply {
            isOwnerRoleType = true
            mRoomType = 3
        }

        startLiveRoomOrForeground(context, builder)
    }

    /**
     * 启动直播间或者提到前台
     * @param context
     * @param builder 参数
     * @param needMove 是否可移动
     */
    @JvmStatic
    fun startLiveRoomOrForeground(
        context: Context,
        builder: LiveRoomBuilder,
        needMove: Boolean = true
    ) {
        // With needMove false the manager is never asked. A move counts only when the context is
        // an Activity, because moveLiveRoomToForeground returns false otherwise and the code falls
        // back to a fresh launch.
        val moved =
            if (needMove && (mLiveRoomStatusMgr?.needMoveLiveRoomToForeground(builder) == true)) {
                moveLiveRoomToForeground(context, builder)
            } else {
                false
            }
        // 无法将当前的直播间提到前台, 则启动新的直播间
        if (!moved) {
            // The current room is finished first, then a new activity is started with this
            // builder.
            mLiveRoomStatusMgr?.finishLiveRoom()
            launchLiveRoomActivity(context, builder)
        }
    }

    /**
     * Returns an empty string when uid is 0, the service is missing or no user info exists; it
     * returns null only when the stored avatar itself is null, which joinLiveRoom maps to an empty
     * string.
     */
    private fun getCurrentUserAvatar(): String? {
        val userInfoService = AxisCenter.getService(IUserInfoService::class.java)
        DatingLogger.info("LiveRoomStarter", "uid is ${AuthModelHolder.getUid()}")

        val uid = AuthModelHolder.getUid()
        return if (uid != 0L && userInfoService != null) {
            val userInfo = userInfoService.getUserInfo(uid)
            if (userInfo != null) {
                DatingLogger.info("LiveRoomStarter", "getUserAvatar userInfo ${userInfo.avatar}")
                userInfo.avatar
            } else {
                ""
            }
        } else {
            ""
        }
    }

    /**
     * Same lookup as getCurrentUserAvatar, returning the display nickname or an empty string.
     */
    private fun getCurrentUserNickName(): String {
        val userInfoService = AxisCenter.getService(IUserInfoService::class.java)
        DatingLogger.info("LiveRoomStarter", "uid is ${AuthModelHolder.getUid()}")
        val uid = AuthModelHolder.getUid()
        return if (uid != 0L && userInfoService != null) {
            val userInfo = userInfoService.getUserInfo(uid)
            if (userInfo != null) {
                userInfo.getNickName2Display()
            } else {
                ""
            }
        } else {
            ""
        }
    }

    /**
     * 加入直播间
     * @param context
     * @param builder
     */
    private fun joinLiveRoom(context: Context, builder: LiveRoomBuilder) {
        // The account is checked here and again in launchLiveRoomActivity once the entrance
        // succeeds.
        if(!isAccountSafe(context)){
            return
        }
        val extr = LiveRoomExtendUtil
            .createEntranceExtend(getCurrentUserAvatar() ?: "", builder.startFrom, builder.inviteId)
        val anchorName = getCurrentUserNickName()
        // An empty nickname falls back to the uid digits, e.g. uid 12345 enters as "12345".
        val enterName = if (TextUtils.isEmpty(anchorName)) {
            AuthModelHolder.getUid().toString()
        } else {
            anchorName
        }
        // The previous room is finished before the entrance request, so a failed entrance leaves
        // no room open.
        mLiveRoomStatusMgr?.finishLiveRoom()
        // If IChannelService is missing, nothing is sent, no toast appears and no stats are
        // reported.
        AxisCenter.getService(IChannelService::class.java)?.run {
            // roomToken goes into exactly one of the two token slots: the sixth argument when
            // forceOnMic is true, the fifth otherwise, with an empty string in the other.
            entranceChannel(
                AuthModelHolder.getUid(),
                enterName,
                builder.sid,
                "",
                if (builder.forceOnMic) "" else builder.roomToken,
                if (builder.forceOnMic) builder.roomToken else "",
                extr,
                EntranceChannelCallback(builder, context)
            )
        }
    }

    /**
     * 进房数统计
     * @param code
     * @param builder
     */
    private fun reportEntranceStats(code: Int, builder: LiveRoomBuilder) {
        // The three checks are independent, so one entrance can report more than once. Success is
        // sent as 1 and any failure code as 2.
        if (builder.startLiveRoomFrom == "FromShare") {
            HiidoEventReporter.reportShareEntry(if (code == 0) 1 else 2)
        }
        // Invite entries are reported unless forceOnMic is set. handleInvite sets startFrom to 1,
        // so its joins reach this branch.
        if (!builder.forceOnMic && (builder.startLiveRoomFrom == "FromInvite" || builder.startFrom == 1)) {
            reportRoomEntry(code == 0, builder.mRoomType, builder.sid)
        }
        // assignRoom copies the caller's startRoomFrom into startFrom, so assigned rooms are
        // reported only when that value is 2.
        if (builder.startLiveRoomFrom == "FromAssignRoom" && builder.startFrom == 2) {
            //系统分配房间的
            HiidoEventReporter.reportAssignRoomEntry(if (code == 0) 1 else 2)
        }

    }

    @JvmStatic
    @JvmOverloads
    private fun launchLiveRoomActivity(context: Context, builder: LiveRoomBuilder) {
        if(!isAccountSafe(context)){
            return
        }

        // The builder travels as an intent extra, so it must be Parcelable or Serializable for
        // putExtra to accept it.
        val intent = Intent(context, LiveRoomActivity::class.java)
        intent.putExtra("live_room_entry_arg", builder)
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
        // context such as the application.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

    /**
     * Returns true as soon as startActivity is issued, not when the reorder is confirmed.
     * REORDER_TO_FRONT brings an existing instance in the task forward instead of creating
     * another, and move_to_foreground_action_arg marks the intent as a move.
     */
    private fun moveLiveRoomToForeground(context: Context, builder: LiveRoomBuilder): Boolean {
        if (context !is Activity) {
            DatingLogger.error(
                "LiveRoomStarter", " start live room failed ",
                IllegalArgumentException("cannot move live room activity to foreground with context !!")
            )
            return false
        }
        val intent = Intent(context, LiveRoomActivity::class.java)
        intent.putExtra("live_room_entry_arg", builder)
        intent.putExtra("move_to_foreground_action_arg", true)
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        context.startActivity(intent)
        return true
    }


    /**
     * 直播进房数统计
     * @param success
     * @param lpfBizType
     */
    fun reportRoomEntry(success: Boolean, lpfBizType: Int, sid : Long) {
        // The room type is shifted by one for reporting, e.g. mRoomType 0 is sent as 1. The result
        // passes through the strings "1" and "2" before being sent as an int.
        val type = if (success) "1" else "2"
        val bizType = lpfBizType + 1
        HiidoEventReporter.reportLiveRoomEntry(bizType, sid, type.toInt())
    }

    /**
     * 加入直播间或者提到前台
     * @param context   启动 应用context参数
     * @param builder
     * @param checkMove 是否检查可移动
     */
    @JvmStatic
    @JvmOverloads
    fun joinLiveRoomOrForeground(
        context: Context,
        builder: LiveRoomBuilder,
        checkMove: Boolean = true
    ) {
        // Mirrors startLiveRoomOrForeground, but the fallback joins through the channel service
        // instead of launching directly. joinLiveRoom finishes the current room itself.
        val moved =
            if (checkMove && (mLiveRoomStatusMgr?.needMoveLiveRoomToForeground(builder) == true)) {
                moveLiveRoomToForeground(context, builder)
            } else {
                false
            }
        // 无法将当前的直播间提到前台, 则加入直播房间
        if (!moved) {
            joinLiveRoom(context, builder)
        }
    }

    /**
     * 跳转指定[sid]直播间
     */
    fun enterLiveRoom(context: Context, sid: Long) {
        // Only tries the foreground move, without an account check. With a non-Activity context it
        // logs an error and nothing opens.
        moveLiveRoomToForeground(context, LiveRoomBuilder(sid))
    }

    /**
     * 处理邀请
     */
    fun handleInvite(context: Context, sid: Long, inviteId: Long, isOwner: Boolean) {
        if(!isAccountSafe(context)){
            return
        }
        // When a live room is already on top, the invite is handed to it by an RxBus event and no
        // new join starts.
        if (isTopActivityLiveRoom(context)) {
            RxBus.getDefault().post(ImAcceptLiveInLiveFront(inviteId, sid, isOwner))
        } else {
            val builder = LiveRoomBuilder(sid)
            builder.startFrom = 1
            builder.inviteId = inviteId
            // autoRequestMic follows isOwner. startFrom 1 makes reportEntranceStats count this
            // join as an invite entry.
            builder.autoRequestMic = isOwner
            joinLiveRoomOrForeground(context, builder)
        }
    }

    /**
     * 接受邀请, 跳转直播间
     */
    fun acceptInvite(context: Context, inviteId: Long, isOwner: Boolean = true) {
        // Account risk is checked before the network here, which is the reverse of the order in
        // startOwnRoom.
        if (!isAccountSafe(context)) {
            return
        }
        if (!NetworkUtil.isNetworkAvailable(context)) {
            ToastHelper.showResText(R.string.network_error)
            return
        }
        // Inside a live room the event carries sid 0 and isOwner false, whatever value was passed,
        // plus a fourth flag set to true. Otherwise an owner room with sid 0 is started.
        if (isTopActivityLiveRoom(context)) {
            // 在当前直播间接听会话
            RxBus.getDefault().post(ImAcceptLiveInLiveFront(inviteId, 0, false, true))
        } else {
            // 直接以主播模式开启房间
            val builder = LiveRoomBuilder(0)
            builder.isOwnerRoleType = true
            builder.startFrom = 1
            builder.inviteId = inviteId
            startLiveRoomOrForeground(context, builder, true)
        }

    }

    /**
     * @param context 上下文
     */
    fun startOwnRoomType4(context: Context, isHost: Boolean = true) {
        // Builds an owner room with startFrom 4 and leaves mRoomType at the builder's default.
        if (!isAccountSafe(context)) {
            return
        }
        if (!NetworkUtil.isNetworkAvailable(context)) {
            ToastHelper.showResText(R.string.network_error)
            return
        }
        val builder = LiveRoomBuilder(0).apply {
            isOwnerRoleType = true
            startFrom = 4
        }
        startLiveRoomOrForeground(context, builder, true)
    }

    /**
     * 请求分配房间
     */
    fun assignRoom(
        context: Context,
        callback: IMessageCallback3<Long>,
        startRoomFrom: Int
    ) {
        // The account check fails without calling callback, so callers get no result in that case.
        if(!isAccountSafe(context)){
            return
        }

        DatingLogger.debug("LiveRoomStarter", "assignRoom isAssignRoom = ${assigningRoom}")
        if(assigningRoom){
            return
        }
        assigningRoom = true
        val params = HashMap<String, String>()

        val msg = object : IMessageCallback3<AssignRoomBean> {
            override fun onMessageSuccess(assignBean: AssignRoomBean?, respCode: Int, msg: String) {
                DatingLogger.info(
                    "LiveRoomStarter",
                    "assignRoom onMessageSuccess: $assignBean, code:$respCode, msg:$msg"
                )
                // Success needs a non-null bean and respCode 0. A sid of 0 or less skips the join,
                // but the callback still gets success with that sid.
                if (assignBean != null && respCode == 0) {
                    if (assignBean.sid > 0) {
                        val builder = LiveRoomBuilder(assignBean.sid)
                        builder.startFrom = startRoomFrom
                        builder.startLiveRoomFrom = "FromAssignRoom"
                        joinLiveRoomOrForeground(context, builder)
                    }
                    // The flag is cleared before callback runs, so the callback may start another
                    // assignRoom.
                    assigningRoom = false
                    callback.onMessageSuccess(assignBean.sid, respCode, msg)
                } else {
                    // A rejected response is turned into a failure with -110110 as the code, and
                    // the server's respCode and msg are wrapped in DlThrowable.
                    callback.onMessageFail(-110110, DlThrowable(respCode, msg))
                    assigningRoom = false
                }
            }

            override fun onMessageFail(errorCode: Int, ex: DlThrowable?) {
                DatingLogger.info(
                    "LiveRoomStarter",
                    "assignRoom onMessageFail: errorCode:$errorCode, ex:$ex"
                )
                callback.onMessageFail(errorCode, ex)
                assigningRoom = false
            }
        }
        val extras = HashMap<String, String>()
        // json stays "{}" unless params has entries. A Gson failure is logged and the request
        // still goes out with "{}".
        var json = "{}"
        if (params.isNotEmpty()) {
            try {
                json = Gson().toJson(params)
            } catch (e: JsonIOException) {
                DatingLogger.error(
                    "ServiceWorker",
                    " parse map --> $params  to json string failed !!  msg --> ${e.message}"
                )
                e.printStackTrace()
            }
        }
        ServiceMessenger.sendMessage(
            "dating_user",
            "assignDatingRoom", json,
            AssignRoomRequestCallback(msg, "dating_user", "assignDatingRoom"),
            "", extras
        )
    }

    /**
     * Adapts the raw service callback to IMessageCallback3. get() supplies an empty ConfigItem as
     * the response type. On success the ConfigItem's data JSON becomes an AssignRoomBean,
     * forwarded with that item's code and msg.
     */
    class AssignRoomRequestCallback(
        private val resultCallback: IMessageCallback3<AssignRoomBean>?,
        private val serviceName: String,
        private val methodName: String) : IMessageCallback2<ConfigItem> {
        override fun get(): ConfigItem = ConfigItem()

        override fun onMessageFail(errorCode: ServiceFailResult, e: Exception?) {
            resultCallback?.run {
                // The message here comes from a newly created ConfigItem, while the code comes
                // from the failure result.
                onMessageFail(errorCode.code, DlThrowable(errorCode.code, get().msg, serviceName, methodName, e))
            }
        }

        override fun onMessageSuccess(response: ServiceResponse<ConfigItem>) {
            val resultData = ServiceMessenger.gsonConvert<AssignRoomBean>((response.message as ConfigItem).data, AssignRoomBean::class.java)
            DatingLogger.debug(
                "ServiceWorker",
                "IMessageCallback2 resultJson to gson success,   resultData = $resultData origin =${(response.message as ConfigItem).data}"
            )
            resultCallback?.run {
                onMessageSuccess(resultData,
                    (response.message as ConfigItem).code,
                    (response.message as ConfigItem).msg)
            }
        }
    }

    /**
     * 是否需要检测账号风控
     */
    private fun isAccountSafe(context: Context): Boolean {
        // A true result from checkAccountSafeAndShowCidVerify makes this return false and stops
        // the caller. A missing IAccountRisk service returns true, so callers proceed.
        return AxisCenter.getService(IAccountRisk::class.java)
            ?.checkAccountSafeAndShowCidVerify(context)
            ?.not() ?: true
    }
}
