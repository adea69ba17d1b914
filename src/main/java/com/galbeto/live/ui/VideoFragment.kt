/*
 * Hosts the video area of a live room: it ties LiveData from the activity-scoped LiveViewModel,
 * VideoBeautyViewModel and VideoIconsViewModel to the views, joins the room once the activity
 * exists, and routes on-mic status changes to the SDK. Setup in onViewCreated runs in a fixed
 * order (view models, media config, click listeners with the container map, event bus, optional
 * multi-video layout), and then onActivityCreated checks network and permissions before joinRoom.
 * Member mic status flows through MicStatusObserver, which either publishes the local camera into
 * a container or adds or removes a remote stream through addVideo and removeVideo. Video
 * containers are keyed by seat position, where position 1 is always host_area and SEVEN_ROOM rooms
 * map the other positions onto a three-column grid. The apply controls' visibility and their cost
 * or ticket label are recalculated from ticket, apply, room and role state.
 */
package com.galbeto.live.ui

import com.galbeto.live.utils.*
import androidx.lifecycle.Observer
import com.galbeto.live.LiveViewModel
import com.galbeto.live.business.ILiveSdk
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.liveroom.RoleType
import com.dorvarex.datinglive.liveroom.RoomType
import com.dorvarex.datinglive.liveroom.bean.MemberOnMicStatus
import tv.athena.auth.api.AuthModelHolder
import tv.athena.live.api.IDataCallback
import tv.athena.live.api.roominfo.MicInfo
import android.content.Context
import android.graphics.Color
import android.graphics.RectF
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.SeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import com.galbeto.live.LiveRoomActivity
import com.galbeto.live.bean.ApplyUnicatBean
import com.galbeto.live.event.PublicScreenScolledEvent as PublicScreenScrolledEvent
import com.galbeto.live.utils.LiveRoomDialogs
import com.galbeto.live.utils.LiveRoomExtendUtil
import com.galbeto.live.viewmodel.VideoBeautyViewModel
import com.dorvarex.datinglive.chatroom.R
import com.dorvarex.datinglive.commonbusiness.HiidoEventReporter
import com.dorvarex.datinglive.commonbusiness.bean.UserPrivilege
import com.dorvarex.datinglive.commonbusiness.events.BindPhoneSuccessEvent
import com.dorvarex.datinglive.commonbusiness.util.MediaPermissionHelper
import com.dorvarex.datinglive.commonbusiness.util.NetworkChecker
import com.dorvarex.datinglive.commonbusiness.util.RoseConfig
import com.dorvarex.datinglive.framework.AppPreferences
import com.dorvarex.datinglive.framework.common.AppConfig2 as AppConfig
import com.dorvarex.datinglive.framework.commonadapter.CommonAdapter
import com.dorvarex.datinglive.framework.commonadapter.CommonViewHolder
import com.dorvarex.datinglive.framework.platform.BaseFragment
import com.dorvarex.datinglive.framework.rxbus.RxBus
import com.dorvarex.datinglive.framework.util.DisplayUtil
import com.dorvarex.datinglive.framework.util.ReflectUtil
import com.dorvarex.datinglive.framework.util.ToastHelper
import com.dorvarex.datinglive.framework.util.ViewVisibilityHelper
import com.dorvarex.datinglive.laboratory.ILaboratoryService
import com.dorvarex.datinglive.reven.OnMicTicketChangedListener
import com.dorvarex.datinglive.reven.TicketApi
import com.yy.videoplayer.videoview.VideoPosition
import java.util.ArrayList
import kotlinx.android.synthetic.main.fragment_video_area.*
import tv.athena.live.api.ILivePlatformService
import tv.athena.live.api.videoarea.LivePublishPlayType
import tv.athena.live.component.videoeffect.IVideoEffectService

internal const val TAG = "VideoFragment"

/**
 * Implements OnMicTicketChangedListener so the ticket service can push validity changes to
 * onChanged. Registration happens in registerEventBus and removal happens in onDestroy.
 */
open class VideoFragment : BaseFragment(), OnMicTicketChangedListener {
    companion object {
        @JvmStatic
        fun newInstance(): VideoFragment {
            return VideoFragment()
        }
    }

    /**
     * Shared with the activity through ViewModelProviders.of(activity) and assigned in
     * initViewModels. Because it is lateinit, any read before onViewCreated throws.
     */
    lateinit var liveViewModel: LiveViewModel
    /**
     * Set in initViewModels. MicStatusObserver toggles its self-on-mic flag when the local user's
     * video opens or closes.
     */
    private var beautyViewModel: VideoBeautyViewModel? = null
    private lateinit var iconsViewModel: VideoIconsViewModel
    /**
     * Obtained from liveViewModel.getApi in initViewModels. Every use goes through ?., so SDK
     * calls are skipped while it is null.
     */
    private var liveSdk: ILiveSdk? = null
    /**
     * Kept in a field so onDestroy can remove it, because it is registered with observeForever and
     * is not bound to any lifecycle.
     */
    private var micStatusObserver: Observer<MemberOnMicStatus?>? = null
    /**
     * Bound to the looper of the thread that creates the fragment. It is used only for the delayed
     * resizeChatRoom, and its callbacks are cleared in onDestroyView.
     */
    private val handler = Handler()

    /**
     * Six placeholder items for grid positions 0 to 5, created on first access. setVideoStream
     * flips hasStream on them and the grid adapter reads the same list, so indices outside 0..5
     * must be rejected.
     */
    private val videoItemsLazy by lazy {
        ArrayList<VideoHolderItem>().apply {
            for (i in 0..5) {
                this.add(VideoHolderItem(false))
            }
        }
    }

    //position -> videoContainer
    private val videoContainers = SparseArray<ViewGroup>()

    /**
     * With no parent passed to inflate, the root's XML layout params are not generated here.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_video_area, null)

    /**
     * initViewModels must come first because isSevenRoom, configureMedia and initClickListeners
     * all read liveViewModel. initClickListeners also fills the videoContainers map that
     * getVideoContainer later reads.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        DatingLogger.info(TAG, "onViewCreated ")
        // The matching unsubscribe is in onDestroyView, so this subscription lasts as long as the
        // view.
        tv.athena.core.sly.SlyBridge.subscribe(this)
        initViewModels()
        configureMedia()
        initClickListeners()
        registerEventBus()
        // When multi remote play is off, the shared remote_multi_container is hidden and each
        // stream is bound to its own container by addVideo instead.
        if (isThunderRemotePlayMultiEnabled()) {
            initRemoteMultiLayout()
        } else {
            remote_multi_container.visibility = View.GONE
        }
        // The one-second delay gives layout time to run, so the bottom video view reports its real
        // height and window position. The pending callback is dropped in onDestroyView.
        handler.postDelayed(object : Runnable {
            override fun run() {
                resizeChatRoom()
            }
        }, 1000)
        // Re-entering while already in the room reuses the apply button's click path. That path
        // checks network and permissions before opening the mic dialog.
        if (liveViewModel.isInRoom()) {
            apply_connect.performClick()
        }
    }

    /**
     * Reads the current LiveData value, so it returns false until a room type has been posted.
     */
    fun isSevenRoom(): Boolean {
        return liveViewModel.getRoomTypeLiveData().value == RoomType.SEVEN_ROOM
    }

    /**
     * Returns true only for SEVEN_ROOM rooms. Debug builds read the flag from the laboratory
     * service (false if the service is missing); other builds read the stored preference, which
     * defaults to false.
     */
    fun isThunderRemotePlayMultiEnabled(): Boolean {
        return isSevenRoom() && if (AppConfig.isDebuggable) {
            tv.athena.core.axis.AxisCenter.getService(ILaboratoryService::class.java)?.isThunderRemotePlayMultiEnable(requireContext())
                    ?: false
        } else {
            AppPreferences.getInstance().getBoolean("thunder_remote_play_multi_enable", false)
        }
    }

    /**
     * Sets the remotePlayType field of the platform media config by reflection: 1 when multi
     * remote play is enabled, 0 otherwise. Nothing is written if the service or the config is
     * absent.
     */
    private fun configureMedia() {
        val mediaConfig = tv.athena.core.axis.AxisCenter.getService(ILivePlatformService::class.java)?.getLivePlatformConfig()?.getMediaConfig()
        val playType = if (isThunderRemotePlayMultiEnabled()) 1 else 0
        mediaConfig?.let { ReflectUtil.setFieldValue(it, "remotePlayType", playType) }
    }

    /**
     * Sends the activity the height left for the chat area below the video block. Example: screen
     * height 2340, bottom view top at 600 and height 720, and a 56dp margin of 168 px at density 3
     * give 2340 - 720 - 168 - 600 = 852.
     */
    private fun resizeChatRoom() {
        // SEVEN_ROOM rooms end at the grid, while other rooms end at the male view.
        val bottomView = if (isSevenRoom()) {
            sevenVideoGroup
        } else {
            male
        }
        val location = IntArray(2)
        bottomView.getLocationInWindow(location)
        val screenHeight = DisplayUtil.getScreenHeight(requireContext())
        val bottomMargin = DisplayUtil.dip2px(requireContext(), 56f)
        val videoLayoutHeight = bottomView.height
        // Only a LiveRoomActivity host receives the value; with any other context nothing is sent.
        if (context is LiveRoomActivity) {
            val desired = screenHeight - videoLayoutHeight - bottomMargin - location[1]
            DatingLogger.debug("resizeChatRoom", "$screenHeight,$videoLayoutHeight,${location[1]},$bottomMargin,final $desired")
            (context as LiveRoomActivity).resizeChatRoom(desired)
        }
    }

    /**
     * Builds one combined surface for all remote streams and hands its cell positions, background
     * info and bitmap to the SDK. It then switches the encoder to multi-interact publishing.
     */
    private fun initRemoteMultiLayout() {
        val width = tv.athena.util.common.ScreenUtils.getScreenWidth()
        val video1Height: Int
        val video1Top: Int
        val surfaceWidth: Int
        val surfaceHeight: Int
        // With a screen width of 1080 in a SEVEN_ROOM room: video1Height is 360, video1Top is 8dp
        // (24 px at density 3), and the surface height is 720 + 360 + 24 = 1104.
        if (isSevenRoom()) {
            video1Height = (width / 3.0f).toInt()
            video1Top = DisplayUtil.dip2px(requireContext(), 8f)
            surfaceHeight = video1Height * 2 + video1Height + video1Top
            surfaceWidth = width
        } else {
            // Other rooms with a width of 1080: video1Height is 432, and the surface height is 540
            // * 1.2 = 648 plus 432, which is 1080.
            video1Height = (width * 0.4f).toInt()
            video1Top = 0
            surfaceHeight = (width / 2.0f * 1.2).toInt() + video1Height + 0
            surfaceWidth = width
        }
        // A square with side video1Height at the origin, passed as the rect argument to
        // createVideoPositions.
        val rect = RectF(0f, 0f, video1Height.toFloat(), video1Height.toFloat())

        // Top offset given to createVideoPositions: 384 and 432 in the two examples above.
        val top2 = video1Height + video1Top

        val vSize: Pair<Int, Int> = if (isSevenRoom()) {
            Pair(3, 2)
        } else {
            Pair(2, 1)
        }

        val positions = LiveRoomExtendUtil.createVideoPositions(vSize.first, vSize.second, top2, 1f, rect)

        // The background bitmap is drawn at the full surface size computed above.
        val bgBitmap = LiveRoomExtendUtil.drawableToBitmap(resources.getDrawable(R.drawable.bg_multi_video), surfaceWidth, surfaceHeight)
        // The background entry has index 0 and covers the whole surface starting at the origin.
        val bgInfo = VideoPosition()
        bgInfo.mIndex = 0
        bgInfo.mX = 0
        bgInfo.mY = 0
        bgInfo.mWidth = surfaceWidth
        bgInfo.mHeight = surfaceHeight
        // Both SDK calls are skipped while liveSdk is null.
        liveSdk?.updateMultiVideoViewLayoutParam(positions, bgInfo, bgBitmap, remote_multi_container)
        liveSdk?.updateVideoEncoderConfig(LivePublishPlayType.LIVE_PUBLISH_MULTI_INTERACT)
    }

    /**
     * Runs after onViewCreated, so liveViewModel is already set. With no network, the activity is
     * finished before any join starts.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (!with(NetworkChecker) { requireContext().checkNetwork() }) {
            requireActivity().finish()
            return
        }
        // Everyone except the owner prepares as audience, including users who enter forced on mic.
        if (liveViewModel.getRoleLiveData().value != RoleType.Owner) {
            liveViewModel.prepareForAudience()
        }

        // Owners and forced-on-mic users will publish, so camera and mic permission must be
        // granted before joinRoom. Everyone else joins without a prompt.
        if (isOwnerOrInvited()) {
            MediaPermissionHelper.requestCameraAndMicPermission(this, {
                joinRoom()
            }, CameraPermissionRetryAction(this))
        } else {
            joinRoom()
        }
    }

    /**
     * Chooses the join path from the enter role and the room type. Roles other than Audience and
     * Owner do nothing here.
     */
    private fun joinRoom() {
        if (liveViewModel.getEnterRoleType() == RoleType.Audience) {
            // A plain audience member only loads room info.
            if (!liveViewModel.isForceOnMic()) {
                liveViewModel.queryRoomInfo()
            } else {
                // Forced-on-mic audience accept the invite. OPEN rooms pass whether the mic is
                // ready, EXCLUSIVE rooms always pass true, and OFFICIAL and SEVEN_ROOM use the
                // default argument. Any other room type does nothing.
                if (liveViewModel.getRoomTypeLiveData().value == RoomType.OPEN) {
                    liveViewModel.acceptInviteAndLinkMic(liveViewModel.isMicReady())
                } else if (liveViewModel.getRoomTypeLiveData().value == RoomType.EXCLUSIVE) {
                    liveViewModel.acceptInviteAndLinkMic(true)
                } else if (liveViewModel.getRoomTypeLiveData().value == RoomType.OFFICIAL
                        || liveViewModel.getRoomTypeLiveData().value == RoomType.SEVEN_ROOM) {
                    liveViewModel.acceptInviteAndLinkMic()
                }
            }
        } else if (liveViewModel.getEnterRoleType() == RoleType.Owner) {
            // Non-official owners publish from host_area, and the preview must be started on that
            // container before startLive. Official-room owners take the invite path instead.
            if (liveViewModel.getRoomType() != RoomType.OFFICIAL) {
                //红娘恢复美颜
                beautyViewModel?.setSelfOnMic(true)
                setBeautyEnabled(true)

                liveViewModel.startPreview(host_area as FrameLayout)
                liveViewModel.startLive()
            } else {
                liveViewModel.acceptInviteAndLinkMic()
            }
            // Both owner paths then load room info and refresh the owner info.
            liveViewModel.queryRoomInfo()
            liveViewModel.refreshOwnerInfo()
        }
    }

    private fun setBeautyEnabled(enabled: Boolean) {
        if (AppConfig.isDebuggable) {
        }
    }

    /**
     * Audience in rooms other than EXCLUSIVE stay and reload room info. Every other case closes
     * the activity.
     */
    fun exitRoom() {
        if (liveViewModel.getEnterRoleType() == RoleType.Audience && liveViewModel.getRoomTypeLiveData().value != RoomType.EXCLUSIVE) {
            liveViewModel.queryRoomInfo()
        } else {
            activity?.finish()
        }
    }

    /**
     * True for owners and forced-on-mic entrants, the two cases that need media permission before
     * joining.
     */
    private fun isOwnerOrInvited(): Boolean {
        if (liveViewModel.getEnterRoleType() == RoleType.Owner) {
            return true
        }
        if (liveViewModel.isForceOnMic()) {
            return true
        }
        return false
    }

    /**
     * Removing the delayed resize keeps it from touching views after they are destroyed.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        tv.athena.core.sly.SlyBridge.unsubscribe(this)
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * All three view models are scoped to the activity, so their state is shared with anything
     * else in that activity. activity!! throws if this is called while the fragment is detached.
     */
    private fun initViewModels() {
        beautyViewModel = ViewModelProviders.of(activity!!).get(VideoBeautyViewModel::class.java)
        iconsViewModel = ViewModelProviders.of(activity!!).get(VideoIconsViewModel::class.java).apply {
            this.getUserPrivileges().observe(this@VideoFragment, object : Observer<List<UserPrivilege>> {
                override fun onChanged(list: List<UserPrivilege>?) {
                    // A null or empty list changes nothing. Only the first privilege is checked,
                    // and a non-empty url hides the exclusive room background.
                    if (list.isNullOrEmpty()) {
                        return
                    }
                    val url = list[0].url
                    if (url == null) {
                        return
                    }
                    if (!TextUtils.isEmpty(url)) {
                        exclusiveRoomBottomBg.visibility = View.GONE
                    }
                }
            })
        }

        // liveSdk is captured here, before the observers registered below can use it.
        liveViewModel = ViewModelProviders.of(activity!!).get(LiveViewModel::class.java).apply {
            liveSdk = getApi(ILiveSdk::class.java)
            // A failed live start closes the activity; false and null values are ignored.
            getStartLiveFailEvent().observe(this@VideoFragment, object : Observer<Boolean> {
                override fun onChanged(it: Boolean?) {
                    if (it == true) {
                        activity?.finish()
                    }
                }
            })
            getRoleLiveData().observe(this@VideoFragment, RoleObserver(this, this@VideoFragment))
            getRoomTypeLiveData().observe(this@VideoFragment, RoomTypeObserver(this, this@VideoFragment))

            // When a guest leaves, the apply button is clicked automatically. The event is
            // reported with the room type ordinal plus one (ordinal 0 or no type gives 1) and the
            // channel sid, which is 0 when absent.
            getGuestLeaveEvent().observe(this@VideoFragment, object : Observer<Any> {
                override fun onChanged(t: Any?) {
                    apply_connect.performClick()
                    HiidoEventReporter.reportAutoApply(
                            (liveViewModel.getRoomTypeLiveData().value?.ordinal ?: 0) + 1,
                            liveViewModel.getChannelInfo()?.sid ?: 0L)
                }
            })
            getOwnerLeaveEvent().observe(this@VideoFragment, object : Observer<Any> {
                override fun onChanged(t: Any?) {
                    requireActivity().let { LiveRoomDialogs.showSeatOccupiedDialog(it) }
                }
            })
            getApplyStatusLiveData().observe(this@VideoFragment, ApplyStatusObserver(this, this@VideoFragment))
            // observeForever keeps delivering even while the fragment is stopped, so onDestroy
            // must remove it.
            micStatusObserver = MicStatusObserver(this, this@VideoFragment)
            micStatusObserver?.let {
                getMemberOnMicStatusLiveData().observeForever(it)
            }
            // The applicant totals and the mic count both write room_7_apply's number, so
            // whichever changes last is what is shown.
            getApplyUnicatLiveData().observe(this@VideoFragment, object : Observer<ApplyUnicatBean> {
                override fun onChanged(t: ApplyUnicatBean?) {
                    updateApplyCount()
                }
            })
            getMicCountLiveData().observe(this@VideoFragment, Observer {
                room_7_apply.setPersonNum(it)
            })
            getRemoteVideoLiveData().observe(this@VideoFragment, RemoteUserObserver(this, this@VideoFragment))
        }
    }

    /**
     * Sums male and female applicants, each counting as 0 when missing: apply_man 3 and
     * apply_woman 2 give 5, and a null bean gives 0.
     */
    private fun updateApplyCount() {
        room_7_apply.setPersonNum(
                (liveViewModel.getApplyUnicatLiveData().value?.apply_man
                        ?: 0) + (liveViewModel.getApplyUnicatLiveData().value?.apply_woman
                        ?: 0)
        )
    }

    /**
     * Maps a seat position to its video view. Position 1, or any position outside SEVEN_ROOM,
     * reads videoContainers, so non-seven rooms resolve only positions 1, 2 and 3. In SEVEN_ROOM,
     * position p is the first child of grid item p - 2: position 2 uses item 0 and position 7 uses
     * item 5.
     */
    private fun getVideoContainer(position: Int): ViewGroup? {
        var container: ViewGroup? = null
        try {
            container = if (position == 1 || !isSevenRoom()) {
                videoContainers[position]
            } else {
                sevenVideoGroup?.getChildAt(position - 2)
                        ?.let { it as? ViewGroup }?.getChildAt(0)?.let { it as? ViewGroup }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        DatingLogger.error(TAG, "getVideoContainer pos = $position container  = $container isSevenRoom() = ${isSevenRoom()}")
        // A null container, including one caused by a caught exception, finishes the activity. The
        // null is still returned, so callers must handle it.
        if (container == null) {
            DatingLogger.error(TAG, "getVideoContainer  failed,  pos = $position, video container is null !!, close activity !!",
                    IllegalStateException("VideoContainer is null!!"))
            activity?.finish()
        }
        return container
    }

    /**
     * Losing the ticket while the label shows it reverts the label to the rose cost. Gaining a
     * ticket swaps the label in only when the label is visible, still shows the cost, and the user
     * is a non-VIP male in an OPEN room who has not applied.
     */
    override fun onChanged(hasValidOnMicTicket: Boolean) {
        if (!hasValidOnMicTicket && apply_connect_rose.text == getString(R.string.on_mic_ticket)) {
            showApplyCost()
        }
        if (hasValidOnMicTicket && apply_connect_rose.visibility == View.VISIBLE
                && apply_connect_rose.text != getString(R.string.on_mic_ticket)) {
            val apply = liveViewModel.getApplyStatusLiveData().value ?: false
            val isMale = liveViewModel.isMale
            val isVIP = liveViewModel.isVipUser()
            val isOpenRoom = liveViewModel.getRoomTypeLiveData().value == RoomType.OPEN
            if (isMale && !isVIP && isOpenRoom && !apply) {
                showValidTicket()
            }
        }
    }

    /**
     * Sets the label from the service's current answer. A missing service counts as having no
     * ticket.
     */
    fun refreshTicketState() {
        val ticketApi = tv.athena.core.axis.AxisCenter.getService(TicketApi::class.java)
        if (ticketApi != null && ticketApi.hasValidOnMicTicket()) {
            showValidTicket()
        } else {
            showApplyCost()
        }
    }

    /**
     * Switches the label to the ticket text and icon. The remaining-time hint is shown only when
     * the left time is 1 to 3; 0, 4 or a missing service leaves the hint as it was.
     */
    private fun showValidTicket() {
        apply_connect_rose.setCompoundDrawablesRelativeWithIntrinsicBounds(
                R.drawable.on_mic_ticket_icon, 0, 0, 0)
        apply_connect_rose.text = getString(R.string.on_mic_ticket)
        apply_connect_rose.setTextColor(resources.getColor(R.color.color_white60))
        val firstDisplayInterval = tv.athena.core.axis.AxisCenter.getService(TicketApi::class.java)?.getValidOnMicTicketLeftTime()
                ?: 0
        if (firstDisplayInterval in 1..3) {
            fragment_video_area_tv_on_mic_ticket_left_time.text =
                    String.format(getString(R.string.on_mic_ticket_left_time), firstDisplayInterval)
            fragment_video_area_tv_on_mic_ticket_left_time.visibility = View.VISIBLE
        }
    }

    /**
     * Shows the rose price from RoseConfig with no icon and full white text.
     */
    private fun showApplyCost() {
        apply_connect_rose.text = String.format(getString(R.string.apply_connect_cost_rose), RoseConfig.getPublicRoomMicRose())
        apply_connect_rose.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        apply_connect_rose.setTextColor(resources.getColor(R.color.color_white))
    }

    /**
     * Hides the remaining-time hint. It is called when the public screen scrolls and when the mic
     * dialog opens.
     */
    private fun hideTicketLeftTime() {
        if (fragment_video_area_tv_on_mic_ticket_left_time.visibility == View.VISIBLE) {
            fragment_video_area_tv_on_mic_ticket_left_time.visibility = View.GONE
        }
    }

    /**
     * Owners see none of the apply controls. SEVEN_ROOM audience see only room_7_apply in its
     * off-mic state, and guests see room_7_apply in its on-mic state, but only in SEVEN_ROOM.
     * Managers outside EXCLUSIVE who have not applied get the apply button. In both button cases
     * the rose label shows only with a valid ticket in a non-OFFICIAL room. Views a branch does
     * not touch keep their previous state.
     */
    fun updateApplyViews(hasValidTicket: Boolean, hasApplied: Boolean, applyStatus: Boolean?, roomType: RoomType?, roleType: RoleType?) {
        if (roleType != null) {
            when (roleType) {
                RoleType.Owner -> {
                    ViewVisibilityHelper.setViewsVisible(false,
                            apply_connect,
                            apply_connect_content,
                            apply_connect_rose,
                            room_7_apply)
                }
                RoleType.Audience -> {
                    if (roomType == RoomType.SEVEN_ROOM) {
                        ViewVisibilityHelper.setViewsVisible(false,
                                apply_connect,
                                apply_connect_content,
                                apply_connect_rose)
                        ViewVisibilityHelper.setViewsVisible(true,
                                room_7_apply)
                        room_7_apply.setOnMicStatus(false)
                    }
                    // Seven-room audience keeps apply_connect hidden; other rooms show it unless
                    // the room is exclusive or already applied.
                    if (roomType != RoomType.SEVEN_ROOM && roomType != RoomType.EXCLUSIVE && !hasApplied) {
                        ViewVisibilityHelper.setViewsVisible(true,
                                apply_connect,
                                apply_connect_content)
                        apply_connect_rose.visibility = if (!hasValidTicket || roomType == RoomType.OFFICIAL) View.GONE else View.VISIBLE
                    }
                }
                RoleType.Guest -> {
                    ViewVisibilityHelper.setViewsVisible(false,
                            apply_connect,
                            apply_connect_content,
                            apply_connect_rose)
                    // Guests check the live room type through isSevenRoom rather than the roomType
                    // argument.
                    if (!isSevenRoom()) {
                        room_7_apply.visibility = View.GONE
                    } else {
                        room_7_apply.visibility = View.VISIBLE
                        room_7_apply.setOnMicStatus(true)
                    }
                }
                RoleType.Manager -> {
                    if (roomType != RoomType.EXCLUSIVE && !hasApplied) {
                        ViewVisibilityHelper.setViewsVisible(true,
                                apply_connect,
                                apply_connect_content)
                        apply_connect_rose.visibility =
                                if (!hasValidTicket || roomType == RoomType.OFFICIAL) View.GONE else View.VISIBLE
                    }
                }
                else -> {
                }
            }
        }
        // This runs for every role, including a null role, after the branches, so an active apply
        // always hides the rose label.
        if (applyStatus == true) {
            apply_connect_rose.visibility = View.GONE
        }
    }

    /**
     * Position 1 always maps to host_area, and other rooms add male at 2 and female at 3.
     * SEVEN_ROOM narrows host_area to a third of the width and shows a 3-column grid over the six
     * placeholder items. Positions 2 and up are then left to getVideoContainer's grid lookup.
     */
    fun initVideoContainers() {
        videoContainers.put(1, host_area)
        if (!isSevenRoom()) {
            male.visibility = View.VISIBLE
            female.visibility = View.VISIBLE
            sevenVideoGroup.visibility = View.GONE
            videoContainers.put(2, male)
            videoContainers.put(3, female)
        } else {
            val params = host_area.layoutParams as ConstraintLayout.LayoutParams
            params.matchConstraintPercentWidth = 0.3333f
            host_area.layoutParams = params

            male.visibility = View.GONE
            female.visibility = View.GONE
            sevenVideoGroup.visibility = View.VISIBLE
            sevenVideoGroup.adapter = VideoAdapter(requireContext(), videoItemsLazy)
            sevenVideoGroup.layoutManager = GridLayoutManager(requireContext(), 3)
        }
    }

    /**
     * Opens the apply dialog, telling it whether a valid ticket is currently shown, and then hides
     * the left-time hint.
     */
    fun showMicDialog() {
        liveViewModel.applyForInterConnect(fragmentManager, hasOnMicTicketAndApplied())
        hideTicketLeftTime()
    }

    /**
     * Containers are mapped first. The button listeners, the exclusive background and the apply
     * button background are then set from the current room type.
     */
    private fun initClickListeners() {
        initVideoContainers()

        apply_connect.setOnClickListener(ApplyClickListener(this))
        room_7_apply.setOnClickListener(com.galbeto.live.ui.ConnectClickListener(this))

        if (liveViewModel.getRoomTypeLiveData().value == RoomType.EXCLUSIVE) {
            exclusiveRoomBottomBg.visibility = View.VISIBLE
        } else {
            exclusiveRoomBottomBg.visibility = View.GONE
        }

        updateApplyButtonBackground()

        // Each move sends the progress divided by 100 as the beauty value (75 becomes 0.75) and
        // shows the raw number. Nothing happens when the effect service is missing.
        effectProgress.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                val effectService = tv.athena.core.axis.AxisCenter.getService(IVideoEffectService::class.java)
                if (effectService != null) {
                    val builder = tv.athena.live.component.videoeffect.render.EffectRender.EffectRenderBuilder()
                    builder.setBeautyParam(progress.toFloat() / 100)
                    effectValue.text = progress.toString()
                    effectService.consumeEffect(builder.build())
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}

            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })
    }

    /**
     * Needs both conditions: the label text must match the ticket string, and the service must
     * report a valid ticket. A missing service gives false.
     */
    private fun hasOnMicTicketAndApplied(): Boolean {
        // the cost label currently shows the on-mic ticket
        val applied = apply_connect_rose.text == getString(R.string.on_mic_ticket)
        val hasValidTicket = tv.athena.core.axis.AxisCenter.getService(TicketApi::class.java)?.hasValidOnMicTicket() ?: false
        return applied && hasValidTicket
    }

    /**
     * Runs the shared checks in checkAndApply, then opens the mic dialog on the fragment.
     */
    class ApplyClickListener(private val fragment: VideoFragment) : View.OnClickListener {
        override fun onClick(v: View?) {
            fragment.checkAndApply {
                fragment.apply {
                    showMicDialog()
                }
            }
        }
    }

    /**
     * After checkAndApply, opens the connect dialog with the total applicants (women plus men, 0
     * with no data) and the host flag.
     */
    class ConnectClickListener(private val fragment: VideoFragment) : View.OnClickListener {
        override fun onClick(v: View?) {
            fragment.checkAndApply {
                fragment.apply {
                    liveViewModel.connectForInterConnect(fragmentManager,
                            liveViewModel.getApplyUnicatLiveData().value?.let { it.apply_woman + it.apply_man }
                                    ?: 0, false, liveViewModel.isHost())
                }
            }
        }
    }

    /**
     * Gate for apply actions. Without network it returns without running function. Outside the
     * room, applying needs an occupied owner seat, otherwise a toast is shown; when allowed, the
     * click is reported. Camera and mic permission must be granted before function runs.
     */
    fun checkAndApply(function: () -> Unit) {
        if (!with(NetworkChecker) { requireContext().checkNetwork() }) {
            return
        }
        if (!liveViewModel.isInRoom() && liveViewModel.getOwnerSeatLiveData().value == null) {
            ToastHelper.showText("红娘上麦后才可申请")
            return
        }
        if (!liveViewModel.isInRoom()) {
            HiidoEventReporter.reportApplyClick(
                    (liveViewModel.getRoomTypeLiveData().value?.ordinal ?: 0) + 1,
                    liveViewModel.getChannelInfo()?.sid ?: 0L)
        }
        MediaPermissionHelper.requestCameraAndMicPermission(this, { function() }, MicPermissionDeniedAction(this))
    }

    private fun registerEventBus() {
        RxBus.getDefault().apply {
            registerRxEvent(PublicScreenScrolledEvent::class.java) {
                hideTicketLeftTime()
            }
            registerRxEvent(BindPhoneSuccessEvent::class.java) {
                // Only bind-phone successes whose from equals 1 reopen the mic dialog.
                if (it.from == 1) {
                    showMicDialog()
                }
            }
        }
        // Paired with the unregister call in onDestroy.
        tv.athena.core.axis.AxisCenter.getService(TicketApi::class.java)?.registerOnMicTicketChangedListener(this)
    }

    /**
     * Official rooms use their own apply button background.
     */
    fun updateApplyButtonBackground() {
        if (liveViewModel.getRoomTypeLiveData().value == RoomType.OFFICIAL) {
            apply_connect.setBackgroundResource(R.drawable.dating_square_apply_bg)
        } else {
            apply_connect.setBackgroundResource(R.drawable.bg_apply_connect_btn)
        }
    }

    /**
     * Shows another member's stream. In multi mode the SDK places it by position on the shared
     * surface; otherwise it is bound to that position's container. Both IDs are passed to the SDK
     * as strings.
     */
    private fun addVideo(position: Int, myUid: Long, remoteUid: Long) {
        DatingLogger.info(TAG, "addVideoToView position=" + position + "  remoteUid=" + remoteUid + " ")
        if (isThunderRemotePlayMultiEnabled()) {
            liveSdk?.addMultiVideo(myUid.toString(), remoteUid.toString(), position)
        } else {
            val container = getVideoContainer(position)
            // getVideoContainer has already finished the activity in this case, so the stream is
            // just skipped.
            if (container == null) {
                DatingLogger.info(TAG, "addVideoToView container == null")
                return
            }

            liveSdk?.addVideo(myUid.toString(), remoteUid.toString(), container)
        }
    }

    /**
     * Reverse of addVideo. In single mode the SDK stream is removed first, so that happens even
     * when no container is found; the container's views are cleared afterwards.
     */
    private fun removeVideo(position: Int, myUid: Long, remoteUid: Long) {
        DatingLogger.info(TAG, "removeVideoToView position=" + position + "  remoteUid=" + remoteUid + " ")
        if (isThunderRemotePlayMultiEnabled()) {
            liveSdk?.removeMultiVideo(myUid.toString(), remoteUid.toString(), position)
        } else {
            liveSdk?.removeVideo(myUid.toString(), remoteUid.toString())

            val container = getVideoContainer(position)
            if (container == null) {
                DatingLogger.info(TAG, "removeVideoToView container == null")
                return
            }
            container.removeAllViews()
        }
    }

    /**
     * Nothing else removes the forever observer, so it is detached here together with the ticket
     * listener.
     */
    override fun onDestroy() {
        micStatusObserver?.let { liveViewModel.getMemberOnMicStatusLiveData().removeObserver(it) }
        super.onDestroy()
        tv.athena.core.axis.AxisCenter.getService(TicketApi::class.java)?.unRegisterOnMicTicketChangedListener(this)
    }

    /**
     * Marks a grid slot: dataSource true means no stream, and false means a stream. Out-of-range
     * positions, a detached fragment or a destroyed activity are ignored. Outside SEVEN_ROOM the
     * grid has no adapter set, so no redraw happens.
     */
    fun setVideoStream(position: Int, dataSource: Boolean) {
        if (position in 0..5 && !isDetached && activity?.isDestroyed == false) {
            videoItemsLazy[position].hasStream = !dataSource
            sevenVideoGroup.adapter?.notifyItemChanged(position)
        }
    }

    /**
     * Equality and the hash use only hasStream, so any two slots with the same flag compare equal.
     */
    class VideoHolderItem(var hasStream: Boolean) {
        override fun equals(any: Any?): Boolean {
            if (this === any) return true

            if (any !is VideoHolderItem || hasStream != any.hasStream) return false

            return true
        }
        override fun hashCode(): Int {
            return if(hasStream) 1 else 0
        }

        override fun toString(): String {
            return "VideoHolderItem(hasStream=$hasStream)"
        }
    }

    /**
     * Cells without a stream get one of two background shades depending on whether the position is
     * even or odd. Cells with a stream have their background removed.
     */
    class VideoAdapter(context: Context, data: List<VideoHolderItem>)
        : CommonAdapter<VideoHolderItem>(context, R.layout.live_room_video_item_layout, data) {
        override fun convert(holder: CommonViewHolder, data: VideoHolderItem, position: Int) {
            if (!data.hasStream) {
                if (position.and(1) == 0)
                    holder.setBackgroundColor(R.id.video_view_root, Color.parseColor("#80000000"))
                else
                    holder.setBackgroundColor(R.id.video_view_root, Color.parseColor("#59000000"))
            } else {
                holder.getView<View>(R.id.video_view_root).background = null
            }
        }
    }


    /**
     * The local user's own changes control preview, mic and audio. Anyone else's video changes add
     * or remove their remote stream.
     */
    class MicStatusObserver(val liveViewModel: LiveViewModel, val fragment: VideoFragment) : Observer<MemberOnMicStatus?> {

        override fun onChanged(it: MemberOnMicStatus?) {
            handleMicStatus(it)
        }

        fun handleMicStatus(it: MemberOnMicStatus?) {
            DatingLogger.info("VideoFragment", "memberOnMicStatusObserver : [status : ${it?.status}] [authModel.uid : ${AuthModelHolder.getUid()}] [remoteUid : ${it?.userInfo?.uid}] [info : ${it?.userInfo}]" + "[role : ${(liveViewModel.getRoleLiveData().value as RoleType?)}]")
            it?.apply {
                // A status without userInfo or uid returns early, so it never reaches either
                // branch.
                val curRemoteUid = this.userInfo?.uid as? Long ?: return
                // A uid equal to liveViewModel.uid selects the first branch; every other uid goes
                // to the remote branch.
                if (liveViewModel.uid == curRemoteUid) {
                    when (this.status) {
                        MicInfo.MicStatus.VIDEO_OPEN -> {
                            // The seat's container is looked up first, and nothing happens if a
                            // live has already been started. Otherwise preview starts in the
                            // container and the mic is taken.
                            val container = fragment.getVideoContainer(this.position)
                            if (container == null) {
                                DatingLogger.info("VideoFragment", "处理单播邀请结果 container == null")
                                return
                            }

                            if (liveViewModel.isLiveStarted()) {
                                DatingLogger.info("VideoFragment", "已经作为主播开播过了")
                                return
                            }

                            DatingLogger.info("VideoAreaFragment", "开启连麦心跳")

                            fragment.setBeautyEnabled(true)

                            fragment.beautyViewModel?.setSelfOnMic(true)

                            liveViewModel.startPreview(container)
                            fragment.liveSdk?.takeMic(
                                liveViewModel.uid,
                                true,
                                20,
                                com.galbeto.live.ui.PreviewCallback()
                            )
                        }
                        // The mic is released before the container check, so the release happens
                        // even without a container. The preview is then stopped and the container
                        // cleared.
                        MicInfo.MicStatus.VIDEO_CLOSE -> {
                            fragment.beautyViewModel?.setSelfOnMic(false)
                            fragment.liveViewModel.getApi(ILiveSdk::class.java)
                                ?.takeMic(curRemoteUid, false, 20)
                            val container = fragment.getVideoContainer(this.position)
                            if (container == null) {
                                DatingLogger.info("VideoFragment", "observerRoomInfo container == null")
                                return
                            }

                            liveViewModel.mLiveSdk?.stopPreview()

                            container.removeAllViews()
                            // Non-owners report the closed video, and OFFICIAL rooms also close
                            // the interconnect for the local uid.
                            if ((fragment.liveViewModel.getRoleLiveData().value as RoleType?) != RoleType.Owner) {
                                fragment.liveViewModel.onMicVideoClosed()
                            }

                            if ((fragment.liveViewModel.getRoomTypeLiveData().value as RoomType?) == RoomType.OFFICIAL) {
                                fragment.liveViewModel.closeLiveInterconnect(fragment.liveViewModel.uid, false)
                            }

                            fragment.setBeautyEnabled(false)
                        }
                        // Audio changes only toggle local audio and need no container.
                        MicInfo.MicStatus.AUDIO_OPEN -> {
                            fragment.liveSdk?.enableAudio(true)
                        }
                        MicInfo.MicStatus.AUDIO_CLOSE -> {
                            fragment.liveSdk?.enableAudio(false)
                        }
                        else -> {}
                    }
                } else {
                    when (this.status) {
                        // The status's position and sid are passed to addVideo along with the
                        // remote uid.
                        MicInfo.MicStatus.VIDEO_OPEN -> {
                            fragment.addVideo(this.position, this.sid, curRemoteUid)
                        }
                        // Non-owners report the close before the stream is removed.
                        MicInfo.MicStatus.VIDEO_CLOSE -> {
                            if ((fragment.liveViewModel.getRoleLiveData().value as RoleType?) != RoleType.Owner) {
                                fragment.liveViewModel.onMicVideoClosed()
                            }
                            fragment.removeVideo(this.position, this.sid, curRemoteUid)
                        }
                        else -> {}
                    }
                }
            }
        }

        private class PreviewCallback : IDataCallback<Boolean> {
            override fun onDataLoaded(result: Boolean) {
            }

            override fun onDataNotAvailable(errorCode: Int, desc: String) {
            }
        }
    }
}
