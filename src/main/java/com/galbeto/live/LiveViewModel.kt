/*
 * Holds the state of one live chat-room screen as LiveData and drives its mic seats, mic
 * applications, invitations and hosting through the live SDK and message services. Seat and room
 * changes arrive as RoomInfoApi callbacks. These update the owner seat (position 1), six guest
 * seats (positions 2 to 7), per-position audio, background and quality flags, the room type and
 * the user's own role. The expected order is onInit to register the SDK APIs, then joinLiveRoom to
 * create the session and channel info, then queryRoomInfo to subscribe; most requests read the sid
 * from channelInfo and stop when it is below 1. A three-second timer and network-quality events
 * feed QualityMonitor to flag seats with poor quality, and onCleared stops the timer and the room
 * listener.
 */
package com.galbeto.live

import com.galbeto.live.utils.*
import android.text.TextUtils
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.MutableLiveData
import com.galbeto.live.bean.ApplyUnicatBean
import com.galbeto.live.bean.RoomMemberBean
import com.galbeto.live.bean.RoomUserGiftRecvVO
import com.galbeto.live.business.ILiveSdk
import com.galbeto.live.business.LiveSdkImpl
import com.galbeto.live.core.base.BaseViewModel
import com.galbeto.live.core.businessmanager.ActivityApiManager
import com.galbeto.live.livesdk.LiveComponentHub
import com.galbeto.live.livesdk.LiveEventListener
import com.galbeto.live.apply.ApplyService
import com.galbeto.live.publicscreen.PublicScreenImpl2 as PublicScreenImpl
import com.galbeto.live.utils.LiveRoomExtendUtil
import com.galbeto.live.utils.thunderquality.QualityMonitor
import com.dorvarex.datinglive.chatroom.R
import com.dorvarex.datinglive.commonbusiness.HiidoEventReporter
import com.dorvarex.datinglive.commonbusiness.bean.UserInfo
import com.dorvarex.datinglive.commonbusiness.repository.FriendRelationApi as ChatroomServices
import com.dorvarex.datinglive.commonbusiness.events.ChannelStateChangedEvent
import com.dorvarex.datinglive.commonbusiness.service.DlThrowable
import com.dorvarex.datinglive.commonbusiness.service.IMessageCallback3
import com.dorvarex.datinglive.commonbusiness.service.ServiceMessenger
import com.dorvarex.datinglive.commonbusiness.util.RoseConfig as RoseConfigUtil
import com.dorvarex.datinglive.framework.AppPreferences
import com.dorvarex.datinglive.framework.common.BasicConfig
import com.dorvarex.datinglive.framework.common.SingleLiveEvent
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.framework.rxbus.RxBus
import com.dorvarex.datinglive.framework.util.ToastHelper
import com.dorvarex.datinglive.liveroom.RoleType
import com.dorvarex.datinglive.liveroom.RoomType
import com.dorvarex.datinglive.liveroom.bean.LiveRoomUserInfo
import com.dorvarex.datinglive.liveroom.bean.MemberOnMicStatus
import com.dorvarex.datinglive.login.ILoginService
import com.dorvarex.datinglive.personal.IUserInfoService
import com.dorvarex.datinglive.reven.TicketApi
import com.dorvarex.datinglive.reven.WalletApi
import com.yy.liveplatform.proto.nano.LpfLiveinterconnect
import com.yy.liveplatform.proto.nano.LpfUser
import io.reactivex.android.schedulers.AndroidSchedulers
import tv.athena.auth.api.AuthModelHolder
import tv.athena.core.axis.AxisCenter
import tv.athena.live.api.IDataCallback
import tv.athena.live.api.admin.AdminApi
import tv.athena.live.api.audience.AudienceApi
import tv.athena.live.api.report.ReportApi
import tv.athena.live.api.roominfo.MicInfo
import tv.athena.live.api.roominfo.RoomInfoApi
import tv.athena.live.api.roominfo.RoomInfoWrapper
import tv.athena.live.base.manager.ChannelInfo
import java.util.Timer
import java.util.TimerTask

/**
 * Acts as its own RoomInfoApi listener. It is added in queryRoomInfo and removed in onCleared, so
 * the seat LiveData only change after queryRoomInfo has run.
 */
class LiveViewModel : BaseViewModel(), RoomInfoApi.RoomInfoListener {
    val logTag = "LiveViewModel"
    /**
     * Set to true by startLive as soon as the request is sent, before the SDK answers, so it stays
     * true even when starting fails.
     */
    private var liveStarted = false
    /**
     * When set to "FromInvite", the next onRoomInfoStatusChange sends one invite-entry report and
     * resets this to "Unknown", so the report happens once per setting.
     */
    private var source: String = "Unknown"
    private var enterRoleType = RoleType.Audience
    private var roomType = RoomType.OPEN
    /**
     * One-shot flag. While it is true, the next VIDEO_CLOSE of the user's own official owner seat
     * skips ownerLeaveEvent and clears the flag. A failed closeLiveInterconnect for the user's own
     * uid also clears it.
     */
    private var skipOwnerLeave = false
    private var forceOnMic = false
    /**
     * Raw protobuf bytes that acceptInviteAndLinkMic parses; they must be set through
     * setReceivedInviteMessage before that call.
     */
    private var receivedInviteMessage: ByteArray? = null
    /**
     * Null until joinLiveRoom; the sid requests read from it falls back to -1 or 0 when it is
     * missing.
     */
    private var channelInfo: ChannelInfo? = null
    private var liveSession: LiveComponentHub? = null

    private var inRoom: Boolean = false
    /**
     * One of the conditions checked by isInviteAllowed; it is only changed through setCanInvite.
     */
    private var canInvite = false
    private var micReady = false
    /**
     * sessionType and sessionId are only passed into the extend payloads built for startLive and
     * acceptInviteLive.
     */
    private var sessionType = 0
    private var sessionId: Long = 0
    private var active = true
    /**
     * Cleared when the user's own uid opens video on a guest seat, or on the owner seat of an
     * official room.
     */
    private var micWaiting = false
    /**
     * Holds the owner seat value captured just before a VIDEO_CLOSE at position 1 clears it, so
     * the departed owner can still be read afterwards.
     */
    private var lastOwnerInfo: LiveRoomUserInfo? = null

    private val roleLiveData = MutableLiveData<RoleType>()
    private val roomTypeLiveData = MutableLiveData<RoomType>()
    private val titleLiveData = MutableLiveData<String>()
    /**
     * Read once on first access and then cached, so a later account change is not reflected here.
     */
    val uid: Long by lazy { AuthModelHolder.getUid() }
    /**
     * Is false when the login user info cannot be loaded. Like loginUserInfo, it is computed once
     * and kept.
     */
    val isMale: Boolean by lazy {
        val userInfo = loginUserInfo
        userInfo != null && userInfo.sex == 1
    }
    /**
     * Resolved on first access and kept. Because a Kotlin lazy also caches null, reading it before
     * onInit has registered LiveSdkImpl leaves it null for good.
     */
    val mLiveSdk: ILiveSdk? by lazy { getApi(ILiveSdk::class.java) }
    val loginUserInfo: UserInfo? by lazy {
        AxisCenter.getService(IUserInfoService::class.java)?.getUserInfo(uid)
    }
    /**
     * Receives one MemberOnMicStatus for every seat change with a nonzero position, before the
     * status-specific handling runs.
     */
    private val memberOnMicStatusLiveData = MutableLiveData<MemberOnMicStatus>()
    private val applyStatusLiveData = MutableLiveData<Boolean>()
    /**
     * One-shot result: true after a successful apply and false after a successful cancel.
     * applyStatusLiveData holds the lasting state.
     */
    private val applyResultEvent = SingleLiveEvent<Boolean>()
    private val onlineCountLiveData = MutableLiveData<Int>()
    /**
     * Posted at most once, and only when the room reports itself closed; see
     * onRoomInfoStatusChange for the value it carries.
     */
    private val channelClosedEvent = SingleLiveEvent<Boolean>()
    private val refreshEvent = SingleLiveEvent<Any>()

    /**
     * Occupant of position 1; it is set to null when that seat's video closes.
     */
    private var ownerSeatLiveData = MutableLiveData<LiveRoomUserInfo>()
    /**
     * Holds the leaving guest paired with their zero-based guest index, which is the seat position
     * minus 2.
     */
    private var leaveMicLiveData = MutableLiveData<Pair<LiveRoomUserInfo, Int>>()

    private var roomMemberListLiveData = MutableLiveData<List<RoomMemberBean>>()
    private var roomMemberDialogLiveData = MutableLiveData<List<RoomMemberBean>>()
    private var applyUnicatLiveData = MutableLiveData<ApplyUnicatBean>()
    private var micCountLiveData = MutableLiveData<Int>()
    /**
     * Index i holds the occupant of position i + 2, so these six entries cover positions 2 to 7.
     * Any seat position above 7 would fall outside this list.
     */
    private val guestSeatLiveDataList = arrayListOf(
        MutableLiveData<LiveRoomUserInfo>(),
        MutableLiveData<LiveRoomUserInfo>(),
        MutableLiveData<LiveRoomUserInfo>(),
        MutableLiveData<LiveRoomUserInfo>(),
        MutableLiveData<LiveRoomUserInfo>(),
        MutableLiveData<LiveRoomUserInfo>()
    )

    /**
     * Keyed by seat position 1 to 7, where true means audio is open. VIDEO_CLOSE resets the entry
     * to true, and opLivePosition toggles it.
     */
    private val audioLiveDataMap = hashMapOf(
            1 to MutableLiveData<Boolean>(),
            2 to MutableLiveData<Boolean>(),
            3 to MutableLiveData<Boolean>(),
            4 to MutableLiveData<Boolean>(),
            5 to MutableLiveData<Boolean>(),
            6 to MutableLiveData<Boolean>(),
            7 to MutableLiveData<Boolean>()
    )

    private val startLiveFailEvent = SingleLiveEvent<Boolean>()
    private val guestLeaveEvent = SingleLiveEvent<Any>()
    private val ownerLeaveEvent = SingleLiveEvent<Any>()

    private var startStatusLiveData = MutableLiveData<Boolean>()
    private val micBackgroundMap = hashMapOf(
            1 to MutableLiveData<Boolean>(),
            2 to MutableLiveData<Boolean>(),
            3 to MutableLiveData<Boolean>(),
            4 to MutableLiveData<Boolean>(),
            5 to MutableLiveData<Boolean>(),
            6 to MutableLiveData<Boolean>(),
            7 to MutableLiveData<Boolean>()
    )//对应的位置是否在麦序的后台

    private val thunderQualityMap = hashMapOf(
            1 to MutableLiveData<Boolean>(),
            2 to MutableLiveData<Boolean>(),
            3 to MutableLiveData<Boolean>(),
            4 to MutableLiveData<Boolean>(),
            5 to MutableLiveData<Boolean>(),
            6 to MutableLiveData<Boolean>(),
            7 to MutableLiveData<Boolean>()
    )//对应的位置，视频质量是否不好

    /**
     * Tracks quality samples per seat position. It is fed by updateThunderQualityForUser and read
     * by updateThunderQuality.
     */
    private val thunderMonitor = QualityMonitor()
    /**
     * Receives one (uid, count) pair per entry of a gift-receive reply; observers only see the
     * latest pair if several are posted at once.
     */
    private val roseRecvLiveData = MutableLiveData<Pair<Long, Int>>()

    private val remoteVideoLiveData = MutableLiveData<Pair<String, Boolean>>() //远端视频是否开启


    fun getRoleLiveData(): MutableLiveData<RoleType> {
        return roleLiveData
    }


    fun setForceOnMic(forceOnMic: Boolean) {
        this@LiveViewModel.forceOnMic = forceOnMic
    }

    fun isForceOnMic(): Boolean {
        return this@LiveViewModel.forceOnMic
    }

    fun setSource(source: String) {
        this@LiveViewModel.source = source
    }

    fun setEnterRoleType(enterRoleType: RoleType) {
        this@LiveViewModel.enterRoleType = enterRoleType
    }

    fun getEnterRoleType(): RoleType {
        return this@LiveViewModel.enterRoleType
    }

    fun setReceivedInviteMessage(receivedInviteMessage: ByteArray?) {
        this@LiveViewModel.receivedInviteMessage = receivedInviteMessage
    }


    fun setRoomType(type: RoomType) {
        this@LiveViewModel.roomType = type
    }

    fun getRoomType(): RoomType {
        return this@LiveViewModel.roomType
    }

    fun getRoomTypeLiveData(): MutableLiveData<RoomType> {
        return roomTypeLiveData
    }


    fun getTitleLiveData(): MutableLiveData<String> {
        return titleLiveData
    }

    fun getChannelInfo(): ChannelInfo? {
        return channelInfo
    }

    fun setInRoom(room: Boolean) {
        inRoom = room
    }

    fun isInRoom(): Boolean {
        return inRoom
    }

    fun setCanInvite(canInvite: Boolean) {
        this@LiveViewModel.canInvite = canInvite
    }

    fun setMicReady(micReady: Boolean) {
        this@LiveViewModel.micReady = micReady
    }

    fun isMicReady(): Boolean {
        return this@LiveViewModel.micReady
    }

    fun setSessionType(sessionType: Int) {
        this@LiveViewModel.sessionType = sessionType
    }

    fun setSessionId(sessionId: Long) {
        this@LiveViewModel.sessionId = sessionId
    }

    fun setActive(active: Boolean) {
        this@LiveViewModel.active = active
    }

    fun isActive(): Boolean {
        return this@LiveViewModel.active
    }

    fun setMicWaiting(waiting: Boolean) {
        micWaiting = waiting
    }

    fun isMicWaiting(): Boolean {
        return micWaiting
    }

    fun observeStartStatus(owner: LifecycleOwner, ob: Observer<Boolean>) {
        startStatusLiveData.observe(owner, ob)
    }

    fun observeRole(owner: LifecycleOwner, ob: Observer<RoleType>) {
        roleLiveData.observe(owner, ob)
    }

    fun getMemberOnMicStatusLiveData(): MutableLiveData<MemberOnMicStatus> {
        return memberOnMicStatusLiveData
    }

    fun getApplyStatusLiveData(): MutableLiveData<Boolean> {
        return applyStatusLiveData
    }

    fun getApplyResultEvent(): SingleLiveEvent<Boolean> {
        return applyResultEvent
    }

    fun getOnlineCountLiveData(): MutableLiveData<Int> {
        return onlineCountLiveData
    }

    fun getChannelClosedEvent(): SingleLiveEvent<Boolean> {
        return channelClosedEvent
    }

    fun getRefreshEvent(): SingleLiveEvent<Any> {
        return refreshEvent
    }

    fun getOwnerSeatLiveData(): MutableLiveData<LiveRoomUserInfo> {
        return ownerSeatLiveData
    }

    fun getLeaveMicLiveData(): MutableLiveData<Pair<LiveRoomUserInfo, Int>> {
        return leaveMicLiveData
    }

    /**
     * 房间所有用户
     */
    fun getRoomMemberListLiveData(): MutableLiveData<List<RoomMemberBean>> {
        return roomMemberListLiveData
    }

    /**
     * 房间所有用户,弹框中分页加载时使用
     */
    fun getRoomMemberDialogLiveData(): MutableLiveData<List<RoomMemberBean>> {
        return roomMemberDialogLiveData
    }

    fun getApplyUnicatLiveData(): MutableLiveData<ApplyUnicatBean> {
        return applyUnicatLiveData
    }

    fun getMicCountLiveData(): MutableLiveData<Int> {
        return micCountLiveData
    }

    fun getGuestSeatLiveDataList(): ArrayList<MutableLiveData<LiveRoomUserInfo>> {
        return guestSeatLiveDataList
    }

    fun getFirstGuestSeatLiveData(): MutableLiveData<LiveRoomUserInfo> {
        return guestSeatLiveDataList[0]
    }

    fun getSecondGuestSeatLiveData(): MutableLiveData<LiveRoomUserInfo> {
        return guestSeatLiveDataList[1]
    }

    fun getLastOwnerInfo(): LiveRoomUserInfo? {
        return lastOwnerInfo
    }

    fun getAudioLiveDataMap(): HashMap<Int, MutableLiveData<Boolean>> {
        return audioLiveDataMap
    }

    fun getStartLiveFailEvent(): SingleLiveEvent<Boolean> {
        return startLiveFailEvent
    }

    fun getGuestLeaveEvent(): SingleLiveEvent<Any> {
        return guestLeaveEvent
    }

    fun getOwnerLeaveEvent(): SingleLiveEvent<Any> {
        return ownerLeaveEvent
    }

    fun isLiveStarted(): Boolean {
        return liveStarted
    }

    fun setSkipOwnerLeave(skipOwnerLeave: Boolean) {
        this@LiveViewModel.skipOwnerLeave = skipOwnerLeave
    }

    fun getMicBackgroundMap(): HashMap<Int, MutableLiveData<Boolean>> {
        return micBackgroundMap
    }

    fun getThunderQualityMap(): HashMap<Int, MutableLiveData<Boolean>> {
        return thunderQualityMap
    }

    fun getRoseRecvLiveData(): MutableLiveData<Pair<Long, Int>> {
        return roseRecvLiveData
    }

    fun getRemoteVideoLiveData(): MutableLiveData<Pair<String, Boolean>> {
        return remoteVideoLiveData
    }

    /**
     * Used as both the page size and the offset multiplier in loadChannelUsers.
     */
    private val pageSize = 10


    /**
     * Registers the SDK and public-screen implementations with the manager. The later
     * getApi(ILiveSdk) calls and the mLiveSdk lazy depend on this having run first.
     */
    override fun onInit(owner: LifecycleOwner) {
        getManager()?.addApi(LiveSdkImpl(owner, this))
        getManager()?.addApi(PublicScreenImpl(owner, this))
    }

    /**
     * Seat events for positions 1 to 7. Every event first updates memberOnMicStatusLiveData, then
     * the status decides which seat, flag and role changes follow.
     */
    override fun onRoomInfoChange(roomInfo: MicInfo) {
        val fullInfo = roomInfo.info
        // A missing user gives uid 0 and a missing position gives 0. Position 0 is rejected just
        // below.
        val remoteUid: Long = fullInfo.user?.uid ?: 0
        val position: Int = fullInfo.positionInfo?.position ?: 0
        DatingLogger.info(logTag, "onLinkMicStatusChange : "
                + "[status : ${roomInfo.status}] "
                + "[authModel.uid : ${AuthModelHolder.getUid()}] "
                + "[remoteUid : $remoteUid] "
                + "[info : $fullInfo]"
                + "[role : ${roleLiveData.value}]")

        if (position == 0) {
            DatingLogger.error(logTag, " onLinkMicStatusChange, positon $position invalid  !!!")
            return
        }

        // Position 1 is the owner seat; any other valid position is a guest seat.
        val isOwnerPosition = position == 1
        memberOnMicStatusLiveData.setValue(MemberOnMicStatus.from(
                roleLiveData.value == RoleType.Owner,
                roomInfo.status,
                roomInfo.info.sid,
                position,
                roomInfo.info
            )
        )
        when (roomInfo.status) {
            MicInfo.MicStatus.VIDEO_OPEN -> {
                if (isOwnerPosition) {
                    channelInfo?.setOwnerUid(remoteUid)
                    ownerSeatLiveData.setValue(LiveRoomUserInfo.from(fullInfo))
                } else {
                    // Converts the seat position to a list index, so position 4 writes
                    // guestSeatLiveDataList[2].
                    guestSeatLiveDataList[position - 2]
                            .setValue(LiveRoomUserInfo.from(fullInfo))
                }
                // Only the user's own seat changes refresh balances and role. Another user's video
                // opening only updates their seat.
                if (remoteUid == uid) {
                    refreshBalances()
                    // If the user's own uid is at position 1 in a non-official room, the method
                    // returns here, leaving both the role and micWaiting unchanged.
                    val role = when {
                        position > 1 -> RoleType.Guest
                        position == 1 && roomTypeLiveData.value == RoomType.OFFICIAL -> RoleType.Owner
                        else -> return
                    }
                    setRole(role)
                    micWaiting = false
                }
            }
            MicInfo.MicStatus.VIDEO_CLOSE -> {
                if (isOwnerPosition) {
                    // The owner is saved before the seat is cleared so getLastOwnerInfo can still
                    // return them.
                    lastOwnerInfo = ownerSeatLiveData.value
                    ownerSeatLiveData.setValue(null)
                } else {
                    val guestPosition = position - 2
                    leaveMicLiveData.setValue(Pair(LiveRoomUserInfo.from(fullInfo), guestPosition))
                    guestSeatLiveDataList[guestPosition].setValue(null)
                }

                // Resets all per-position flags for the freed seat: not in background, quality
                // fine, audio open. Its quality checker is also dropped.
                micBackgroundMap[position]?.setValue(false)
                thunderQualityMap[position]?.setValue(false)
                thunderMonitor.removeChecker(position, remoteUid == uid)
                audioLiveDataMap[position]?.setValue(true)
                // Leaving a guest seat, or the owner seat of an official room, demotes the user to
                // Audience. Leaving position 1 in any other room type keeps the current role.
                if (remoteUid == uid) {
                    refreshBalances()
                    val role = when {
                        position > 1 -> RoleType.Audience
                        position == 1 && roomTypeLiveData.value == RoomType.OFFICIAL -> RoleType.Audience
                        else -> null
                    }
                    if (role != null) {
                        setRole(role)
                    }
                    when {
                        // The official-room owner leaving fires ownerLeaveEvent, unless
                        // skipOwnerLeave was armed. In that case the flag is consumed and the
                        // event is suppressed once.
                        position == 1 && roomTypeLiveData.value == RoomType.OFFICIAL -> {
                            if (skipOwnerLeave) {
                                skipOwnerLeave = false
                                return
                            }
                            ownerLeaveEvent.call()
                        }
                    }
                }
            }
            // AUDIO_OPEN and AUDIO_CLOSE only set the position's audio flag, without touching the
            // seat occupant.
            MicInfo.MicStatus.AUDIO_OPEN -> audioLiveDataMap[position]?.setValue(true)
            MicInfo.MicStatus.AUDIO_CLOSE -> {
                audioLiveDataMap[position]?.setValue(false)
            }
            // Background and foreground changes are only tracked for other users' seats; the
            // user's own seat never changes here.
            MicInfo.MicStatus.MIC_FOREGROUND -> {
                if (remoteUid != uid) {
                    micBackgroundMap[position]?.setValue(false)
                }
            }
            MicInfo.MicStatus.MIC_BACKGROUND -> {
                if (remoteUid != uid) {
                    micBackgroundMap[position]?.setValue(true)
                }
            }
            else -> {}
        }
    }

    /**
     * Maps businessType to a RoomType, reports invite entry, and handles channel closure. An
     * unknown businessType is only reported, with no state change.
     */
    override fun onRoomInfoStatusChange(roomInfo: RoomInfoWrapper?) {
        roomInfo?.let {
            DatingLogger.info(logTag, "onRoomInfoChange businessType ${roomInfo.businessType}")
            // Example: businessType 2 gives OFFICIAL, while businessType 5 gives null and skips
            // everything after the report.
            val type: RoomType? = when (roomInfo.businessType) {
                0 -> RoomType.OPEN
                1 -> RoomType.EXCLUSIVE
                2 -> RoomType.OFFICIAL
                3 -> RoomType.SEVEN_ROOM
                else -> null
            }
            // Runs before roomTypeLiveData is updated, so the reported room-type value is the
            // previous one (or 1 when there was none).
            reportInviteRoomType(type)
            if (type != null) {

                // The value is only set when it changes, so observers are not re-notified by
                // repeated status pushes.
                if (type != roomTypeLiveData.value) {
                    roomTypeLiveData.setValue(type)
                }
                DatingLogger.info(logTag,"onRoomInfoStatusChange channelClose [${roomInfo.channelClose}]")
                // The closed state is broadcast on every status push with a known type, even when
                // it has not changed.
                RxBus.getDefault().post(ChannelStateChangedEvent(roomInfo.channelClose))
                // Carries true only when the user is the owner of a non-official room. Example: an
                // owner in an OPEN room gets true, while an audience member or an official-room
                // owner gets false.
                if (roomInfo.channelClose && channelClosedEvent.value == null) {
                    val iAmOwner = roleLiveData.value == RoleType.Owner
                    val canCallBlocked = !iAmOwner || roomTypeLiveData.value == RoomType.OFFICIAL
                    channelClosedEvent.setValue(!canCallBlocked)
                }
            }

        }
    }

    /**
     * Only reports when the source is "FromInvite". The last argument is 2 for an unknown room
     * type and 1 otherwise.
     */
    fun reportInviteRoomType(type: RoomType?) {
        if (source == "FromInvite") {
            HiidoEventReporter.reportInviteEnterRoom(
                (roomTypeLiveData.value?.ordinal ?: 0) + 1,
                channelInfo?.getSid() ?: 0, if (type == null) 2 else 1
            )
            source = "Unknown"
        }
    }

    /**
     * Creates the session, takes its channel info, hands the session to ILiveSdk, marks the start
     * status, and starts quality polling. Since a TimerTask can only be scheduled once, this may
     * run at most once per view model.
     */
    fun joinLiveRoom(ownerTicket: Long, anchorUid: Long) {
        liveSession = LiveComponentHub(ownerTicket, anchorUid)
        channelInfo = liveSession?.getChannelInfo()
        getManager()?.getApi(ILiveSdk::class.java)?.setLiveSdkManager(liveSession!!)
        startStatusLiveData.setValue(true)
        getManager()?.getApi(ILiveSdk::class.java)?.registerThunderEventListener(thunderListener)
        // Runs the quality refresh every 3000 ms, after a first delay of 3000 ms; onCleared
        // cancels the timer.
        thunderTimer.schedule(thunderTimerTask, 3000, 3000)
    }

    /**
     * Needs channelInfo from joinLiveRoom; with no channel info it queries sid 0.
     */
    fun queryRoomInfo() {
        getApi(ILiveSdk::class.java)?.getRoomInfoApi()?.addRoomInfoListener(this)
        getApi(ILiveSdk::class.java)?.getRoomInfoApi()?.getLiveRoomInfo(channelInfo?.getSid() ?: 0)
    }

    /**
     * Applying is refused with a toast when the user already holds the owner or a guest seat.
     */
    fun applyForInterConnect(fm: FragmentManager? , checkTicket: Boolean = false) {
        val sid = channelInfo?.getSid() ?: -1
        if (sid < 1) return
        if (roleLiveData.value == RoleType.Owner || roleLiveData.value == RoleType.Guest) {
            ToastHelper.showResText(R.string.apply_connect_tips_when_on_mic)
            return
        }
        val needRose = RoseConfigUtil.getPublicRoomMicRose()
        //官方房不需要用户送礼
        val roseEnough = if (roomTypeLiveData.value != RoomType.OFFICIAL) {
            AxisCenter.getService(WalletApi::class.java)?.isRoseEnough(needRose)
        } else {
            true
        }
        DatingLogger.debug(logTag, "applyForInterConnect isMale = ${isMale},roseEnough = $roseEnough,useOnMicTicket = ${checkTicket}")
        // Blocks only when all four conditions hold. Example: a male user without a ticket check
        // in an OPEN room with too few roses gets the top-up dialog, while the same user in a
        // SEVEN_ROOM applies anyway.
        if (!(isMale && !checkTicket && (roseEnough == null || !roseEnough) && roomTypeLiveData.value != RoomType.SEVEN_ROOM)) {
            ChatroomServices.applyInterConnect(sid, object : IMessageCallback3<String?>{
                override fun onMessageSuccess(response: String?, code: Int, msg: String) {
                    DatingLogger.info(logTag,"applyInterConnect response=${response}  code=${code}")
                    applyStatusLiveData.setValue(true)
                    applyResultEvent.setValue(true)
                    ToastHelper.showText("申请连麦成功，请等待连线")
                }

                override fun onMessageFail(errorCode: Int, ex: DlThrowable?) {
                    DatingLogger.info(logTag, "applyInterConnect onMessageFail  errorCode=${errorCode}  ex=${ex}")
                }
            })
        } else {
            ToastHelper.showResText(R.string.send_gift_error_blance_not_enough)
            // The FragmentManager must be non-null whenever this branch can run.
            AxisCenter.getService(WalletApi::class.java)?.showRoseChargeDialog(fm!!, roseCount = needRose.toLong())
        }
    }

    /**
     * Cancels through the "dating_api" messenger. On success it clears the apply state and posts
     * false as the one-shot result.
     */
    fun cancelInterConnect() {
        val sid = channelInfo?.getSid() ?: -1
        if (sid < 1) return
        val params = hashMapOf(
                "topSid" to sid
        )
        ServiceMessenger.sendMessage("dating_api", "cancelApplyInterConnect", params, object : IMessageCallback3<String>{
            override fun onMessageSuccess(response: String?, code: Int, msg: String) {
                applyStatusLiveData.setValue(false)
                applyResultEvent.setValue(false)
                ToastHelper.showText("已取消申请")
            }

            override fun onMessageFail(errorCode: Int, ex: DlThrowable?) {
                DatingLogger.info(logTag, "cancelInterConnect onMessageFail  errorCode=${errorCode}  ex=${ex}")
            }

        })
    }

    /**
     * Only a non-empty title reply replaces the current title.
     */
    fun fetchRoomTitle() {
        val sid = channelInfo?.getSid() ?: -1
        if (sid < 1) return
        ApplyService.queryRoomTitle(sid, object : IMessageCallback3<String> {

            override fun onMessageSuccess(response: String?, code: Int, msg: String) {
                if (!TextUtils.isEmpty(response)) {
                    getTitleLiveData().setValue(response)
                }
            }

            override fun onMessageFail(errorCode: Int, ex: DlThrowable?) {

            }
        })
    }

    fun queryRoseReceivedCount(fromUid: Long, toUid: Long) {
        ApplyService.queryRoomUserGiftRecv(fromUid, arrayListOf(toUid),object : IMessageCallback3<RoomUserGiftRecvVO>{
            override fun onMessageSuccess(response: RoomUserGiftRecvVO?, code: Int, msg: String) {
                DatingLogger.info(logTag, "queryUserReceviedRoseCount onMessageSuccess  response=${response}  msg=${msg}")
                // A null reply or a null map posts nothing.
                response?.recvMap?.forEach {
                    getRoseRecvLiveData().setValue(Pair(it.key, it.value))
                }
            }

            override fun onMessageFail(errorCode: Int, ex: DlThrowable?) {
                DatingLogger.info(logTag, "queryUserReceviedRoseCount onMessageFail  errorCode=${errorCode}  ex=${ex}")
            }
        })
    }

    /**
     * The title LiveData is updated only after the server accepts the change; otherwise it is left
     * as it was.
     */
    fun updateRoomTitle(title: String) {
        val sid = channelInfo?.getSid() ?: -1
        if (sid < 1) return
        ApplyService.applyModifyTitle(sid, title, object : IMessageCallback3<Any> {
            override fun onMessageSuccess(response: Any?, code: Int, msg: String) {
                getTitleLiveData().setValue(title)
            }

            override fun onMessageFail(errorCode: Int, ex: DlThrowable?) {
                ToastHelper.showText("修改失败")
            }
        })
    }

    /** The audience side before joining: a user who has no role yet watches as audience. */
    fun prepareForAudience() {
        if (roleLiveData.value == null) setRole(RoleType.Audience)
    }

    fun isHost(): Boolean = roleLiveData.value == RoleType.Owner

    /** The connect button: a viewer applies for the mic; the host, who holds the mic, has nothing to apply for. */
    fun connectForInterConnect(fm: FragmentManager?, applyCount: Int, checkTicket: Boolean, isHost: Boolean) {
        DatingLogger.info(logTag, "connectForInterConnect applyCount = $applyCount, isHost = $isHost")
        if (!isHost) applyForInterConnect(fm, checkTicket)
    }

    /** A seat's video closed: a viewer's own apply status is read again, as seats may be free. */
    fun onMicVideoClosed() = fetchApplyInterStatus()

    /**
     * The owner never applies, so this skips the query for the owner role.
     */
    fun fetchApplyInterStatus() {
        val sid = channelInfo?.getSid() ?: -1
        if (sid < 1) return
        if (roleLiveData.value == RoleType.Owner) return
        ApplyService.queryApplyInterStatus(sid,object : IMessageCallback3<Int>{
            override fun onMessageSuccess(response: Int?, code: Int, msg: String) {
                DatingLogger.info(logTag,"queryApplyInterStatus response=${response}  code=${code}")
                // A reply of 0, 1 or 2 marks the user as applied and -1 as not applied. Any other
                // value or null leaves the state unchanged.
                if (response == 0 || response == 1 || response == 2) {
                    applyStatusLiveData.setValue(true)
                } else if (response == -1) {
                    applyStatusLiveData.setValue(false)
                }
            }

            override fun onMessageFail(errorCode: Int, ex: DlThrowable?) {
                DatingLogger.info(logTag, "queryApplyInterStatus onMessageFail  errorCode=${errorCode}  ex=${ex}")
            }
        })
    }

    /**
     * Returns true only for userType 2 or 3, and false when no user info is loaded.
     */
    fun isVipUser(): Boolean {
        val userInfo = loginUserInfo ?: return false
        return userInfo.userType == 3 || userInfo.userType == 2
    }

    /**
     * Requires canInvite, isMale, an OFFICIAL room and a target with a positive uid. A null info
     * fails the uid check.
     */
    fun isInviteAllowed(info: LiveRoomUserInfo?): Boolean {
        return canInvite && isMale && roomTypeLiveData.value != null && roomTypeLiveData.value == RoomType.OFFICIAL && (info?.uid ?: 0) > 0
    }

    /**
     * Sends the sid (0 when there is no channel) to "assignPublicRoom" and only logs the outcome.
     */
    fun queryApplyMicStatus() {
        val sid = channelInfo?.getSid() ?: 0
        val params = hashMapOf(
                "sid" to sid
        )
        DatingLogger.debug(logTag, "queryHasApplyMicInTimer sid = $sid")
        ServiceMessenger.sendMessage("dating_user", "assignPublicRoom", params, object : IMessageCallback3<String> {
            override fun onMessageSuccess(response: String?, code: Int, msg: String) {
                DatingLogger.debug(logTag, " queryHasApplyMicInTimer success response= $response  code = $code  msg = $msg")
            }

            override fun onMessageFail(errorCode: Int, ex: DlThrowable?) {
                DatingLogger.error(logTag, " queryHasApplyMicInTimer failed errorCode= $errorCode")
            }
        })
    }

    // ----- admin methods ----
    fun isAdministrator(admin: Long, sid: Long): Boolean {
        // Returns false when no session exists yet or the admin API reports nothing.
        val api = liveSession?.getAdminApi()
        return api?.isAdministor(admin, sid) ?: false
    }

    fun setRoomManager(admin: Long, sid: Long, flag: Boolean, callback: AdminApi.Callback) {
        val api = liveSession?.getAdminApi()
        api?.setLiveRoomManager(sid, admin, flag, callback)
    }

    fun queryChatDisableUser(admin: Long, sid: Long, callback: AdminApi.QueryChatDisableUserCallback) {
        liveSession?.getAdminApi()?.isChatDisableUser(admin, sid, callback)
    }

    fun blockSpeaker(uid: Long, flag: Boolean, callback: AdminApi.Callback) {
        liveSession?.getAdminApi()?.blockUserSpeaker(uid, flag, callback)
    }

    fun kickOutUser(uid: Long, callback: AdminApi.Callback) {
        liveSession?.getAdminApi()?.kickOutUser(uid, 600, callback)
    }

    fun addKickOutCallback(callback: AdminApi.IKickOutCallback) {
        liveSession?.getAdminApi()?.addUserKickOutCallback(callback)
    }

    fun removeKickOutCallback() {
        liveSession?.getAdminApi()?.removeUserKickOutCallback()
    }

    /**
     * Only acts while the start status is true, so a second call does not release the session
     * again.
     */
    fun stopLiveSession() {
        if (startStatusLiveData.value == true) {
            startStatusLiveData.setValue(false)
            liveSession?.release()
        }
    }

    /**
     * Sends the invitee id and the current sid (0 when there is no channel) to "entranceRoom" and
     * only logs the result.
     */
    fun inviteToEntranceRoom(id: Long) {
        val sid = channelInfo?.getSid() ?: 0
        val params = hashMapOf(
                "id" to id,
                "sid" to sid
        )
        DatingLogger.debug(logTag, "imInviteLiveEntranceRoom param = $params")
        ServiceMessenger.sendMessage("dating_user", "entranceRoom", params, object : IMessageCallback3<Any> {
            override fun onMessageSuccess(response: Any?, code: Int, msg: String) {
                DatingLogger.debug(logTag, " imInviteLiveEntranceRoom success response= $response,  code = $code,  msg = $msg")
            }

            override fun onMessageFail(errorCode: Int, ex: DlThrowable?) {
                DatingLogger.error(logTag, " imInviteLiveEntranceRoom failed errorCode= $errorCode")
            }
        })
    }


    /**
     * 点连麦邀请,进行真正的连上麦
     */
    fun acceptInviteLive(userInfo: LpfLiveinterconnect.LiveInterconnectInfo, position: Int, success: ((code:Int,msg:String) -> Unit)?, failed: ((code:Int,msg:String) -> Unit)?, useOnMicTicket: Boolean) {
        DatingLogger.debug(logTag, "acceptInviteLive position = $position, useOnMicTicket = $useOnMicTicket,")
        // The extend payload carries the ticket flag together with sessionType and sessionId.
        // Success reports a successful mic result.
        getApi(ILiveSdk::class.java)?.getLinkMicApi()?.acceptInviteLiveInterconnectReq(userInfo, 20, position, LiveRoomExtendUtil.createOnMicTicketExtend(useOnMicTicket, sessionType, sessionId), object : IDataCallback<LpfLiveinterconnect.ReplyInviteLiveInterconnectResp> {
            override fun onDataLoaded(result: LpfLiveinterconnect.ReplyInviteLiveInterconnectResp) {
                success?.invoke(result.code,result.message)
                reportOnMicState(true)
            }

            // On failure, the user is reset to Audience and a toast matching the code is shown.
            override fun onDataNotAvailable(errorCode: Int, desc: String) {
                DatingLogger.debug(logTag,"acceptInviteLive onDataNotAvailable errorCode = $errorCode,desc = $desc")
                failed?.invoke(errorCode,desc)
                reportOnMicState(false)
                setRole(RoleType.Audience)
                when (errorCode) {
                    1 -> {
                        ToastHelper.showText("连麦已被取消，请再次申请")
                    }
                    2 -> {
                        // Error code 2 at the owner position is treated as the owner having left,
                        // not as a lost race.
                        if (position == 1) {
                            getOwnerLeaveEvent().call()
                        } else {
                            ToastHelper.showText("有嘉宾抢先连线了，请再次申请")
                        }
                    }
                    else -> {
                        ToastHelper.showText("网络异常，请重新申请上麦")
                    }
                }

                refreshBalances()
            }
        })
    }

    /**
     * Refreshes both the ticket and rose balances after any change to the user's own mic state.
     */
    private fun refreshBalances() {
        updateTicketBalance()
        updateRoseBalance()
    }

    private fun updateTicketBalance() {
        // The ticket balance is only refreshed for a male user in an OPEN room who holds a valid
        // on-mic ticket.
        if (roomTypeLiveData.value == RoomType.OPEN && isMale) {
            val ticketApi = AxisCenter.getService(TicketApi::class.java)
            if (ticketApi?.hasValidOnMicTicket() == true) {
                ticketApi.updateTicketBalance()
            }
        }
    }

    private fun updateRoseBalance() {
        AxisCenter.getService(WalletApi::class.java)?.updateRoseBalanceConsume()
    }


    fun reportOnMicState(success: Boolean) {
        // The room type is sent as ordinal + 1 (1 when unknown), and the result as 1 for success
        // or 2 for failure.
        HiidoEventReporter.reportOnMicResult((roomTypeLiveData.value?.ordinal ?: 0) + 1, channelInfo?.getSid() ?: 0, if (success) 1 else 2)
    }

    /**
     * 拒绝连麦邀请
     */
    fun refuseInviteLive(userInfo: LpfLiveinterconnect.LiveInterconnectInfo, position: Int, success: ((code:Int,msg:String) ->Unit)? = null, failed:((code:Int,msg:String) ->Unit)? = null, autoClose: Boolean = false) {
        // Callbacks are optional; when they are null, the reply is dropped without logging.
        getApi(ILiveSdk::class.java)?.getLinkMicApi()?.refuseInviteLiveInterconnectReq(userInfo, 20, position, autoClose, object : IDataCallback<LpfLiveinterconnect.ReplyInviteLiveInterconnectResp> {
            override fun onDataLoaded(result: LpfLiveinterconnect.ReplyInviteLiveInterconnectResp) {
                success?.invoke(result.code, result.message)
            }

            override fun onDataNotAvailable(errorCode: Int, desc: String) {
                failed?.invoke(errorCode, desc)
            }
        })
    }

    /**
     * Unless the caller has already queried room info, this subscribes and queries first, then
     * parses the stored invite.
     */
    fun acceptInviteAndLinkMic(roomInfoQueried: Boolean = false, useOnMicTicket: Boolean = false) {
        DatingLogger.debug(logTag, "acceptInviteAndLinkMic enterRoomRoleType = $enterRoleType,mRoomType = ${roomTypeLiveData.value},forceOnMic = $forceOnMic,useOnMicTicket = $useOnMicTicket")
        if (!roomInfoQueried) {
            queryRoomInfo()
        }
        // Needs receivedInviteMessage to be set beforehand.
        val unicast = LpfLiveinterconnect.InviteLiveInterconnectUnicast.parseFrom(receivedInviteMessage)
        if (unicast == null) {
            DatingLogger.error(logTag, " acceptInviteAndLinkMic failed, message connot be parsed, receivedInviteMessage --> $receivedInviteMessage")
            return
        }
        val position = unicast.position
        // The mic is only joined when the bind-phone status is 1; any other status silently does
        // nothing.
        AxisCenter.getService(ILoginService::class.java)?.getBindPhoneStatus { status: Int ->
            val isBindPhone = status == 1
            // 绑定手机后才真正连麦
            if (isBindPhone) {
                acceptInviteLive(unicast.inviteUserInfo, position, null, null, useOnMicTicket)
            }
        }
    }

    /**
     * Toggles audio on another seat, and only when the current user occupies the owner seat.
     */
    fun opLivePosition(opPosition: Int, opUid: Long) {
        if (opUid <= 0) {
            DatingLogger.info(logTag, "opLivePositionReq fail,opUid<=0")
            return
        }
        // 只有主持人可以操作麦位
        if (ownerSeatLiveData.value?.uid != AuthModelHolder.getUid()) {
            DatingLogger.info(logTag, "opLivePositionReq fail,is normal user")
            return
        }
        // Flips the stored flag, where a missing entry counts as open. Example: a value of true
        // gives audioOpen false, so 2 is sent, and the flag becomes false once the SDK confirms.
        val audioOpen = !(audioLiveDataMap[opPosition]?.value ?: true)
        mLiveSdk?.opLivePositionReq(opUid, opPosition, 0, if (audioOpen) 1 else 2, object : IDataCallback<LpfLiveinterconnect.OpLivePositionResp> {
            override fun onDataLoaded(result: LpfLiveinterconnect.OpLivePositionResp) {
                DatingLogger.info(logTag, "opLivePositionReq success,result:$result")
                getAudioLiveDataMap()[opPosition]?.setValue(audioOpen)
            }

            override fun onDataNotAvailable(errorCode: Int, desc: String) {
                DatingLogger.info(logTag, "opLivePositionReq fail,errorCode:$errorCode,desc:$desc")
            }
        })
    }

    /**
     * The room type ordinal is both the live type sent to the SDK and, plus one, the reported
     * type; it falls back to 0 when the type is unknown.
     */
    fun startLive() {
        val liveType = roomTypeLiveData.value?.ordinal ?: 0
        val extend = LiveRoomExtendUtil.createStartLiveExtend(liveType, sessionType, sessionId)
        liveStarted = true
        mLiveSdk?.startLive(extend, liveType, object : IDataCallback<Int> {
            override fun onDataLoaded(result: Int) {
                // Only a result of 0 counts as success and is reported; other results are ignored
                // silently.
                if (result == 0) {
                    ToastHelper.showText("开播成功")
                    DatingLogger.info(logTag, "开播成功")
                    HiidoEventReporter.reportStartLive(liveType + 1, getChannelInfo()?.getSid() ?: 0)
                    HiidoEventReporter.reportStartLiveSuccess(liveType + 1, getChannelInfo()?.getSid() ?: 0)
                }
            }

            override fun onDataNotAvailable(errorCode: Int, desc: String) {
                // An error code of 0 is ignored; any other code shows the error and fires
                // startLiveFailEvent.
                if (errorCode == 0) {
                    return
                }
                ToastHelper.showText(BasicConfig.getAppContext().getString(R.string.live_start_live_error, errorCode))
                getStartLiveFailEvent().setValue(true)
            }
        })
    }

    /**
     * Starts the local preview in the given view and keeps it above other surfaces.
     */
    fun startPreview(view: ViewGroup) {
        mLiveSdk?.startPreview(view)
        mLiveSdk?.setPreviewZOrderOnTop(true)
    }

    /**
     * Puts the logged-in user into the owner seat; it does nothing when no user info is loaded.
     */
    fun refreshOwnerInfo() {
        loginUserInfo?.let { ownerSeatLiveData.setValue(LiveRoomUserInfo.from(it)) }
    }

    /**
     * Only acts when the manager is an ActivityApiManager.
     */
    fun destroyApiManager() {
        (getManager() as? ActivityApiManager)?.onDestroy()
    }

    /**
     * Only posts when the role changes, so observers see each transition once.
     */
    fun setRole(roleType: RoleType) {
        if (roleLiveData.value != roleType) {
            roleLiveData.setValue(roleType)
        }
    }

    /**
     * Asks the SDK to end a connection, with a default reason code of 20. Only a failure changes
     * local state.
     */
    fun closeLiveInterconnect(closeUid: Long, closeOwner: Boolean = false, closeReason: Int = 20) {
        getApi(ILiveSdk::class.java)?.closeLiveInterconnectReq(closeUid, closeReason, object : IDataCallback<LpfLiveinterconnect.CloseLiveInterconnectResp> {
            override fun onDataLoaded(result: LpfLiveinterconnect.CloseLiveInterconnectResp) {
                DatingLogger.info(logTag, "closeMic success,result:$result")
            }

            override fun onDataNotAvailable(errorCode: Int, desc: String) {
                DatingLogger.info(logTag, "closeMic fail,errorCode:$errorCode,desc:$desc")
                // A failed close of the user's own seat disarms skipOwnerLeave, so a later
                // own-seat close still fires ownerLeaveEvent.
                if(closeUid == AuthModelHolder.getUid()) {
                    setSkipOwnerLeave(false)
                }
                if (closeOwner) {
                    getRefreshEvent().call()
                }
            }
        })
    }

    /**
     * Removes this listener and stops the quality timer before the base cleanup.
     */
    override fun onCleared() {
        DatingLogger.debug(logTag, "LiveViewModel onClear")
        getApi(ILiveSdk::class.java)?.getRoomInfoApi()?.removeRoomInfoListener(this)
        thunderTimer.cancel()
        super.onCleared()
    }

    private val thunderTimer = Timer()

    /**
     * Timer threads cannot update LiveData with setValue, so each tick hops to the main thread
     * before refreshing the quality flags.
     */
    private val thunderTimerTask: TimerTask = object :TimerTask() {
        override fun run() {
            AndroidSchedulers.mainThread().scheduleDirect(Runnable {
                updateThunderQuality(System.currentTimeMillis())
            })
        }
    }

    /**
     * Registered in joinLiveRoom. It feeds per-user quality samples and remote-video start and
     * stop states into LiveData.
     */
    private val thunderListener = object : LiveEventListener() {

        override fun onNetworkQuality(uidStr: String, txQuality: Int, rxQuality: Int) {
            val timeStamp = System.currentTimeMillis()
            // Logs every sample in debug builds; otherwise it logs only samples with a quality
            // value of 4 or more.
            if (BasicConfig.isDebuggable || txQuality >= 4 || rxQuality >= 4) {
                DatingLogger.debug(logTag, "LiveThunderListener.onNetworkQuality uidStr = $uidStr"
                        + ",上行 txQuality = $txQuality"
                        + ",下行 rxQuality = $rxQuality"
                        + ",timeStamp = $timeStamp, ${Thread.currentThread()}")
            }
            // Stores the sample for the user's seat, then refreshes the flags for all seats at the
            // same timestamp.
            updateThunderQualityForUser(uidStr, txQuality, rxQuality, timeStamp)
            updateThunderQuality(timeStamp)
        }

        override fun onRemoteVideoPlay(uid: String, width: Int, height: Int, elapsed: Int) {
            DatingLogger.debug(logTag," onRemoteVideoPlay uid = $uid  width = $width  height = $height  elapsed = $elapsed")
            getRemoteVideoLiveData().setValue(Pair(uid,true))
        }

        // Only a real stop posts false; a callback with stop false is ignored.
        override fun onRemoteVideoStopped(uid: String, stop: Boolean) {
            DatingLogger.debug(logTag," onRemoteVideoStopped uid = $uid  stop = $stop")
            if (stop) {
                getRemoteVideoLiveData().setValue(Pair(uid,false))
            }
        }
    }

    /**
     * Finds the seat position held by the reporting user and records the sample there. The uid
     * string must be numeric unless it is "0".
     */
    private fun updateThunderQualityForUser(uidStr: String, txQuality: Int, rxQuality: Int, timeStamp: Long) {
        // "0" 表示自己
        val targetUid = if (uidStr == "0") uid else uidStr.toLong()
        // The owner is position 1; the last argument tells the monitor whether that seat is the
        // current user's.
        if (ownerSeatLiveData.value != null && targetUid == ownerSeatLiveData.value?.uid) {
            thunderMonitor.updateQuality(1, txQuality, rxQuality, timeStamp, ownerSeatLiveData.value?.uid == uid)
        }

        // Guest index i maps to position i + 2, and the sample goes to every seat that holds the
        // target uid.
        for (index in 0 until guestSeatLiveDataList.size) {
            val position = index + 2
            guestSeatLiveDataList[index].value?.let {
                if (targetUid == it.uid) {
                    thunderMonitor.updateQuality(position,txQuality,rxQuality,timeStamp,guestSeatLiveDataList[index].value?.uid == uid)
                }
            }
        }

    }


    /**
     * Recomputes the bad-quality flag for every occupied seat at the given time; empty seats keep
     * their last flag.
     */
    private fun updateThunderQuality(timeStamp: Long) {
        val message = "updateThunderQualityValue timeStamp  = $timeStamp,${Thread.currentThread()}"
        DatingLogger.debug(logTag,message)

        if (ownerSeatLiveData.value != null) {
            thunderQualityMap[1]?.setValue(thunderMonitor.isQualityBad2(1, timeStamp, ownerSeatLiveData.value!!.uid == uid))
        }

        for (index in 0 until guestSeatLiveDataList.size) {
            val position = index + 2
            guestSeatLiveDataList[index].value?.let {
                thunderQualityMap[position]?.setValue(thunderMonitor.isQualityBad2(position, timeStamp, guestSeatLiveDataList[index].value!!.uid == uid))
            }
        }

    }

    fun getThunderQualityText(position: Int): String {
        // Position 1 reads the owner seat, and any other position reads guest index position - 2.
        // Example: position 3 reads index 1.
        val liveDataHolder = if (position == 1) ownerSeatLiveData else guestSeatLiveDataList[position - 2]
        // Returns an empty string for an empty seat, and otherwise a message that depends on
        // whether the seat is the user's own.
        return if (liveDataHolder.value == null) {
            ""
        } else {
            if (liveDataHolder.value?.uid == uid) {
                BasicConfig.getAppContext().getString(R.string.thunder_quality_bad_self)
            } else {
                BasicConfig.getAppContext().getString(R.string.thunder_quality_bad_other)
            }
        }
    }

    /**
     * The owner seat is checked first, then the guests in order. A uid found nowhere is an
     * Audience member.
     */
    fun getRoleOfUid(uid: Long) :RoleType{
        var result = RoleType.Audience
        if (ownerSeatLiveData.value?.uid == uid) {
            result = RoleType.Owner
        } else {
            for (index in 0 until guestSeatLiveDataList.size) {
                if (guestSeatLiveDataList[index].value?.uid == uid) {
                    result = RoleType.Guest
                    break
                }
            }
        }
        return result
    }

    fun reportUser(sid: Long, reportType: Int, auditType: ReportApi.AuditType, listener: ReportApi.OnReportListener) {
        mLiveSdk?.getReportApi()?.report(BasicConfig.getAppContext(),sid,auditType,reportType,listener)
    }

    /**
     * True when the uid is neither the owner nor any guest. An empty owner seat never matches.
     */
    fun isAudienceUid(uid: Long): Boolean {
        return (ownerSeatLiveData.value?.uid == null || uid != ownerSeatLiveData.value?.uid) && !isOnMic(uid)

    }

    /**
     * Only checks the owner seat; guest seats are covered by isOnMic.
     */
    fun isSelfOnMic(): Boolean {
        return ownerSeatLiveData.value?.uid == uid
    }

    /**
     * Only checks the six guest seats, not the owner seat.
     */
    fun isOnMic(uid: Long = this.uid): Boolean {
        for (guest in guestSeatLiveDataList) {
            if (guest.value?.uid == uid) {
                return true
            }
        }

        return false
    }

    fun fireGuestRefresh() {
        guestLeaveEvent.call()
    }


    /**
     * Reads a stored preference, which defaults to 1.
     */
    fun getJoinRoomRose(): Int {
        return AppPreferences.getInstance().getInt("live_room_join_room_rose",1)
    }

    fun observeChannelUsers(owner: LifecycleOwner, ob: Observer<List<LpfUser.UserInfo>>) {
        liveSession?.getAudienceApi()?.observeChannelUsers(owner,ob)
    }

    fun getPageSize() = pageSize

    /**
     * Loads one page starting at pageSize * page. Example: page 2 asks for 10 users from offset
     * 20. A null result is dropped.
     */
    fun loadChannelUsers(page: Int = 0, isDialogCall: Boolean, failed:((code:Int,msg:String) -> Unit)? = null) {
        liveSession?.getAudienceApi()?.getChannelUsers(pageSize, pageSize * page, object : AudienceApi.OnChannelQueryListener{
            override fun onSuccess(result: List<LpfUser.UserInfo>?) {
                result ?: return
                val list = ArrayList<RoomMemberBean>()
                if (isDialogCall) {
                    // The dialog list appends to what is already loaded, except on page 0, which
                    // starts fresh.
                    if (page != 0 && getRoomMemberDialogLiveData().value != null) {
                        list.addAll(getRoomMemberDialogLiveData().value!!)
                    }
                    val temp = result.map { RoomMemberBean.fromUserInfo(it) }.toMutableList()
                    // Drops entries already present in the list, which relies on RoomMemberBean
                    // equality, so overlapping pages do not duplicate members.
                    temp.removeAll(list)
                    list.addAll(temp)
                    getRoomMemberDialogLiveData().setValue(list)
                } else {
                    // Outside the dialog, each call replaces the whole member list with this page;
                    // the list is still empty, so nothing is removed.
                    val temp = result.map { RoomMemberBean.fromUserInfo(it) }.toMutableList()
                    temp.removeAll(list)
                    list.addAll(temp)
                    getRoomMemberListLiveData().setValue(list)
                }
            }

            override fun onFail(code: Int, msg: String?) {
                failed?.invoke(code, msg ?: "")
            }

        })
    }

    /**
     * Posts the reply as it is, including null; a failure leaves the value unchanged.
     */
    fun fetchApplyUnicat() {
        val sid = channelInfo?.getSid() ?: -1
        if (sid < 1) return
        ApplyService.queryRoomUserStat(sid, object : IMessageCallback3<ApplyUnicatBean> {
            override fun onMessageSuccess(response: ApplyUnicatBean?, code: Int, msg: String) {
                applyUnicatLiveData.setValue(response)
            }

            override fun onMessageFail(errorCode: Int, ex: DlThrowable?) {

            }
        })
    }

    /**
     * Picks one seated user to focus on, trying candidates in a fixed order and falling back to
     * the current user.
     */
    fun selectPreferredSpeaker(): LiveRoomUserInfo? {
        // When the user info is missing, sex counts as 2.
        val userSex = loginUserInfo?.sex ?: 2
        val selfIsOwner = roleLiveData.value == RoleType.Owner
        var firstGuest: LiveRoomUserInfo? = getFirstGuestSeatLiveData().value
        var secondGuest: LiveRoomUserInfo? = getSecondGuestSeatLiveData().value
        // In a SEVEN_ROOM, the two candidates become the first guest with sex 1 and the first with
        // sex 2 across all six seats, instead of seats 2 and 3.
        if (roomTypeLiveData.value == RoomType.SEVEN_ROOM) {
            // 七人房取第一位男嘉宾和第一位女嘉宾
            firstGuest = null
            secondGuest = null

            for (guest in guestSeatLiveDataList) {
                guest.value?.let {
                    if (it.sex == 1 && firstGuest == null) {
                        firstGuest = it
                    }
                    if (it.sex == 2 && secondGuest == null) {
                        secondGuest = it
                    }
                }
            }

        }

        // An owner takes the second candidate first. Next, sex 1 takes the second and sex 2 the
        // first. Example: a non-owner with sex 2 and an empty first guest seat falls through to
        // the owner seat.
        var result = if (selfIsOwner) secondGuest else null
        if (result == null && userSex == 1) {
            result = secondGuest
        }
        if (result == null && userSex == 2) {
            result = firstGuest
        }

        // Non-owners may fall back to the owner seat before either guest.
        if (result == null && !selfIsOwner) {
            result = ownerSeatLiveData.value
        }
        if (result == null) {
            result = secondGuest
        }
        if (result == null) {
            result = firstGuest
        }

        // When every seat option is empty, the logged-in user is returned; the result is null only
        // if that info is missing too.
        if (result == null) {
            loginUserInfo?.let {
                result = LiveRoomUserInfo.from(it)
            }
        }

        return result
    }
}
