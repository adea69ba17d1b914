/*
 * Runs one live room screen. onCreate reads the LiveRoomBuilder extra and configures the shared
 * LiveViewModel from it. It then joins the channel and fills the layout with the video and icon
 * fragments, the public screen, the entrance and guard animation hosts, the chat input and the
 * revenue component. Room state comes back through LiveData observers bound to this activity's
 * lifecycle, and gift events arrive through the SlyBridge subscription that onDestroy removes. The
 * ILiveRoomInfoMgr and invite properties read the view model on each access, falling back to the
 * builder before channel info exists. The exit callbacks and finishLiveRoom all go through
 * leaveRoom, which releases any held seat, destroys the view model's API manager and finishes.
 */
package com.galbeto.live

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import com.dorvarex.datinglive.commonbusiness.bean.PlayRecord
import com.dorvarex.datinglive.commonbusiness.bean.UserInfo
import com.dorvarex.datinglive.liveroom.ILiveRoomInfoMgr
import com.dorvarex.datinglive.liveroom.bean.LiveRoomUserInfo
import com.galbeto.live.business.ILiveSdk
import tv.athena.live.api.chatroom.ChatRoomApi
import androidx.lifecycle.ViewModelProviders
import com.dorvarex.datinglive.chatroom.R
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.liveroom.LiveRoomBuilder
import com.dorvarex.datinglive.liveroom.RoleType
import com.dorvarex.datinglive.liveroom.RoomType
import com.dorvarex.datinglive.personal.IUserInfoService
import com.dorvarex.datinglive.reven.BaseSendUser
import com.dorvarex.datinglive.reven.GiftApi
import com.dorvarex.datinglive.reven.GiftLiveApi
import com.dorvarex.datinglive.reven.WalletApi
import com.galbeto.live.anim.enteroom.SvgaGiftHelper
import com.galbeto.live.anim.guard.GuardAnimLauncher
import com.galbeto.live.chatinput.ChatInputComponent
import com.dorvarex.datinglive.revenue.RevenueComponent
import tv.athena.live.base.manager.ActivityComponentManager
import tv.athena.live.base.manager.ComponentManagerUtil
import com.galbeto.live.core.businessmanager.ActivityApiManager
import com.galbeto.live.interfaces.onExitCountDownFinishListener
import com.galbeto.live.publicscreen.ui.PublicScreenUIServiceImpl
import com.galbeto.live.publicscreen.ui.holder.ChatMessageViewHolderBinder
import com.galbeto.live.publicscreen.ui.viewmodel.PublicScreenMessageViewModel
import com.galbeto.live.ui.ExitConfirmFragment
import com.galbeto.live.ui.GivingGiftPopupFragment
import com.galbeto.live.ui.VideoFragment
import com.galbeto.live.ui.VideoIconsFragment2
import com.galbeto.live.ui.VideoIconsViewModel
import com.galbeto.live.ui.WebPageFragment
import com.galbeto.live.ui.LiveRoomAcceptOnMicFragment
import com.galbeto.live.invite.InviteToRoomInterface
import com.galbeto.live.viewmodel.GrabCrownViewModel
import tv.athena.annotation.MessageBinding
import tv.athena.auth.api.AuthModelHolder
import tv.athena.core.axis.AxisCenter
import tv.athena.core.sly.SlyBridge
import tv.athena.revenue.api.event.GiftBroadcastEvent
import tv.athena.revenue.api.event.GiftComboFinishInfoEvent

/**
 * The live room. It enters the room given by its [LiveRoomBuilder] extra, hosts the video seats,
 * the seat icons, the public screen and the chat input, opens the gift bar, plays gift
 * broadcasts, entrance and guard animations, and asks to confirm before leaving.
 */
class LiveRoomActivity : AppCompatActivity(), ExitConfirmFragment.ExitLiveRoomCallback, onExitCountDownFinishListener, ILiveRoomInfoMgr, InviteToRoomInterface {
    companion object {
        private const val TAG = "LiveRoomActivity"
        private const val WECHAT_PACKAGE = "com.tencent.mm"

        /**
         * Asks the package manager for WECHAT_PACKAGE; only a NameNotFoundException from that
         * lookup makes the answer false.
         */
        fun isWechatInstalled(context: Context): Boolean = try {
            context.packageManager.getPackageInfo(WECHAT_PACKAGE, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }

        fun shareToWechatFriends(activity: Activity) = share(activity, "friends")

        fun shareToWechatMoments(activity: Activity) = share(activity, "moments")

        /**
         * Sends a plain-text ACTION_SEND restricted to WECHAT_PACKAGE, with the target name in the
         * "share_target" extra. The sid is read only when the activity is a LiveRoomActivity with
         * channel info, so any other activity, or one not yet in a channel, shares "live room 0".
         */
        private fun share(activity: Activity, target: String) {
            val sid = (activity as? LiveRoomActivity)?.liveViewModel?.getChannelInfo()?.getSid() ?: 0L
            val intent = Intent(Intent.ACTION_SEND).setType("text/plain").setPackage(WECHAT_PACKAGE)
                .putExtra(Intent.EXTRA_TEXT, "live room $sid")
                .putExtra("share_target", target)
            activity.startActivity(intent)
        }
    }

    /**
     * Set in onCreate before anything reads it; the overrides below and leaveRoom all go through
     * it, and reading a lateinit property before it is set throws.
     */
    private lateinit var liveViewModel: LiveViewModel
    /**
     * Initialised in onCreate with the configured live view model and the public screen module,
     * and torn down in onDestroy.
     */
    private val apiManager = ActivityApiManager()
    /**
     * Replaced in onCreate by the intent's extra; the sid-0 default stands when the extra is
     * absent, and currentRoomSid falls back to it until channel info exists.
     */
    private var builder = LiveRoomBuilder(0)
    /**
     * Held only for its getter and setter; this activity neither shows nor dismisses it.
     */
    private var grabCrownDialog: Dialog? = null
    private var fragmentFilter: ((Fragment) -> Boolean)? = null
    private var chatInput: ChatInputComponent? = null
    private val publicScreenUi = PublicScreenUIServiceImpl()
    /**
     * Created with this room's sid and the RevenueComponent class name, and stopped in onDestroy.
     */
    private var revenueComponents: ActivityComponentManager? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra gives a sid-0 builder rather than a crash; the start-up test reads this
        // same key back from the started intent.
        builder = intent.getParcelableExtra("live_room_entry_arg") ?: LiveRoomBuilder(0)
        DatingLogger.info(TAG, "onCreate sid = ${builder.sid}, owner = ${builder.isOwnerRoleType}")
        liveViewModel = ViewModelProviders.of(this).get(LiveViewModel::class.java).apply {
            // The owner flag decides both the entering role and the current role; any other
            // builder becomes Audience in both.
            setEnterRoleType(if (builder.isOwnerRoleType) RoleType.Owner else RoleType.Audience)
            setRole(if (builder.isOwnerRoleType) RoleType.Owner else RoleType.Audience)
            // mRoomType is used as an ordinal, so -1 or a value past the last RoomType falls back
            // to OPEN instead of throwing.
            setRoomType(RoomType.values().getOrElse(builder.mRoomType) { RoomType.OPEN })
            setForceOnMic(builder.forceOnMic)
            setReceivedInviteMessage(builder.receivedMessage)
            setSource(builder.startLiveRoomFrom)
        }
        // Runs after the apply block, so the API manager receives a view model that already has
        // its roles, room type and source.
        apiManager.init(this, liveViewModel, ViewModelProviders.of(this).get(PublicScreenModule::class.java))
        // Joining starts before the layout exists; its results reach the UI later through the
        // observers registered below.
        liveViewModel.joinLiveRoom(builder.sid, AuthModelHolder.getUid())
        setContentView(R.layout.activity_live_room)
        // On recreation the fragment manager restores these fragments, so they are added only on a
        // fresh start. commitNow attaches them before the public screen and animations are set up.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.live_room_video_container, VideoFragment())
                .replace(R.id.video_icons_container, VideoIconsFragment2.create())
                .commitNow()
        }
        // The binder is set before initChatRoomView builds the chat view in its container.
        publicScreenUi.setExternalMessageBinder(ChatMessageViewHolderBinder(AuthModelHolder.getUid()))
        publicScreenUi.initChatRoomView(R.id.live_room_chat_container, this)
        SvgaGiftHelper.showGiftAnimation(this, R.id.live_room_enter_anim)
        // One's own entrance effect: the user info from the server goes to the entrance queue.
        AxisCenter.getService(IUserInfoService::class.java)?.getUserInfo(AuthModelHolder.getUid(), UserInfoListener())
        GuardAnimLauncher.showGuardAnim(this, R.id.live_room_guard_anim)
        chatInput = ChatInputComponent(this)
        findViewById<View>(R.id.fl_chat_input).setOnClickListener { chatInput?.showDialog("") }
        findViewById<View>(R.id.iv_send_gift).setOnClickListener { showGiftBar() }
        findViewById<View>(R.id.sendRoseIcon).setOnClickListener {
            GivingGiftPopupFragment().show(supportFragmentManager, "GivingGiftPopupFragment")
        }
        findViewById<View>(R.id.live_share_icon).setOnClickListener(ShareDialogListener(this))
        // The exit icon takes the same path as the back key, so it opens the confirm panel rather
        // than leaving at once.
        findViewById<View>(R.id.live_room_exit).setOnClickListener { onBackPressed() }
        // Each observer gets the view model and this activity to act on, and stops with the
        // activity's lifecycle.
        liveViewModel.getChannelClosedEvent().observe(this, LiveRoomClosedObserver(liveViewModel, this))
        liveViewModel.getLeaveMicLiveData().observe(this, MicOffObserver(liveViewModel, this))
        liveViewModel.getRoomTypeLiveData().observe(this, RoomTypeObserver(liveViewModel, this))
        liveViewModel.getFirstGuestSeatLiveData().observe(this, UserInfoObserver(liveViewModel, this))
        // Taken from the same activity scope that currentPlayVOLiveData reads, so both use one
        // GrabCrownViewModel instance.
        ViewModelProviders.of(this).get(GrabCrownViewModel::class.java).let {
            it.stoppedPlay.observe(this, PlayRecordObserver(it, this))
            it.startSucceeded.observe(this, CrownRuleObserver(it, this))
        }
        AxisCenter.getService(GiftLiveApi::class.java)?.onCreate(this, builder.sid)
        // The room's revenue component (the combo button) works in this activity.
        revenueComponents = ComponentManagerUtil.createActivityManager(this, savedInstanceState, builder.sid, null,
            mutableListOf(RevenueComponent::class.java.name))
        // Delivers the @MessageBinding methods below until onDestroy unsubscribes.
        SlyBridge.subscribe(this)
    }

    /**
     * Set first in onDestroy; together with isFinishing it makes up isLiveRoomDestroyed.
     */
    private var destroyed = false

    /**
     * Prefers the joined channel's sid; before channel info exists the builder's sid answers, e.g.
     * 77 from the entry extra.
     */
    override val currentRoomSid: Long get() = liveViewModel.getChannelInfo()?.getSid() ?: builder.sid
    override val chatRoomApi: ChatRoomApi? get() = liveViewModel.getApi(ILiveSdk::class.java)?.getChatRoomApi()
    override val roomType: MutableLiveData<RoomType>? get() = liveViewModel.getRoomTypeLiveData()
    override val guestUserInfoLiveData: ArrayList<MutableLiveData<LiveRoomUserInfo>>? get() = liveViewModel.getGuestSeatLiveDataList()
    override val hostUserInfoLiveData: MutableLiveData<LiveRoomUserInfo>? get() = liveViewModel.getOwnerSeatLiveData()
    /**
     * Converted again on each read from the owner seat's current value; null while that seat is
     * empty.
     */
    override val currentHostUserInfo: UserInfo? get() = hostUserInfoLiveData?.value?.let { LiveRoomUserInfo.convertToUserInfo(it) }
    /**
     * Sex 1 serves the male guest property and sex 2 the female one.
     */
    override val currentMaleGuestUserInfo: UserInfo? get() = guestUser(1)
    override val currentFemaleGuestUserInfo: UserInfo? get() = guestUser(2)
    override val currentPlayVOLiveData: MutableLiveData<PlayRecord>? get() = ViewModelProviders.of(this).get(GrabCrownViewModel::class.java).currentPlay
    /**
     * Already true once finish() has been called, not only after onDestroy, so finishLiveRoom
     * after leaveRoom does nothing.
     */
    override val isLiveRoomDestroyed: Boolean get() = destroyed || isFinishing

    /**
     * Skips empty seats and takes the first occupied one whose sex matches; e.g. seats [empty,
     * female, male] give the male seat for 1 and the female seat for 2.
     */
    private fun guestUser(sex: Int): UserInfo? = liveViewModel.getGuestSeatLiveDataList().mapNotNull { it.value }
        .firstOrNull { it.sex == sex }?.let { LiveRoomUserInfo.convertToUserInfo(it) }

    /** An open room with the same sid is brought back instead of being entered again. */
    override fun needMoveLiveRoomToForeground(builder: LiveRoomBuilder): Boolean = !isLiveRoomDestroyed && builder.sid == currentRoomSid

    /** An invite to go on mic in this very room is answered here, on the room's own dialog. */
    override fun needToShowGlobalInviteDialog(isInviteOnMic: Boolean, inviteRoomId: Long): Boolean = inviteRoomId != currentRoomSid

    /**
     * The fragment receives only the rose count and the raw invite bytes.
     */
    override fun showAcceptInviteOnMicDialog(isInviteOnMic: Boolean, inviteRoomId: Long, payRoseCount: Int, inviteMessage: ByteArray) =
        LiveRoomAcceptOnMicFragment.show(supportFragmentManager, payRoseCount, inviteMessage)

    override fun finishLiveRoom() {
        if (!isLiveRoomDestroyed) leaveRoom()
    }

    private fun showGiftBar() {
        val owner = liveViewModel.getOwnerSeatLiveData().value
        // With the owner seat empty, the receiver is uid 0 with an empty name and avatar and sex
        // 1.
        val receiver = BaseSendUser(owner?.uid ?: 0L, owner?.nickName ?: "", owner?.avatarUrl ?: "", owner?.sex ?: 1)
        AxisCenter.getService(GiftApi::class.java)?.showOnMicUserGiftDialog(supportFragmentManager, receiver, 0)
    }

    @MessageBinding
    fun giftBroadcastInfo(event: GiftBroadcastEvent) {
        // The broadcast is written to the public screen first, then its animation plays in the
        // streamlight and SVGA containers on the event's used channel.
        ViewModelProviders.of(this).get(PublicScreenMessageViewModel::class.java).handleGiftBroadcast(event)
        AxisCenter.getService(GiftApi::class.java)?.showGiftAnim(this, R.id.fl_streamlight, R.id.fl_svga_gift, event, event.giftBroInfo.usedChannel)
    }

    @MessageBinding
    fun giftComboFinishInfoEvent(event: GiftComboFinishInfoEvent) {
        // A finished combo has spent roses: the shown balance is read again.
        AxisCenter.getService(WalletApi::class.java)?.updateRoseBalanceConsume()
    }

    override fun onBackPressed() {
        // A second back press while the confirm panel is shown pops it through super, so back
        // toggles the panel and does not leave the room by itself.
        if (supportFragmentManager.findFragmentByTag("ExitConfirmFragment") != null) {
            super.onBackPressed()
            return
        }
        // The panel goes on the back stack so that the next back press can pop it; the room itself
        // is left through the panel's callbacks.
        supportFragmentManager.beginTransaction()
            .add(R.id.live_room_exit_container, ExitConfirmFragment.create(), "ExitConfirmFragment")
            .addToBackStack("ExitConfirmFragment")
            .commit()
    }

    override fun onExitLiveRoom() {
        leaveRoom()
    }

    override fun onCountDownFinished(isButtonClick: Boolean) {
        // Whether a button ended the countdown becomes the force flag for the seat's exit action.
        leaveRoom(isButtonClick)
    }

    /** Who holds a seat leaves the mic first: an official room's host seat without its own leave notice, a guest seat plainly. */
    private fun leaveRoom(force: Boolean = true) {
        val uid = liveViewModel.uid
        // The official host check comes first, so a user on mic in an official room takes that
        // action even if also listed in a guest seat; a user in no seat gets no action.
        when {
            liveViewModel.getRoomType() == RoomType.OFFICIAL && liveViewModel.isSelfOnMic() -> OfficialHostSeatExitAction(liveViewModel)
            liveViewModel.getGuestSeatLiveDataList().any { it.value?.uid == uid } -> GuestSeatExitAction(liveViewModel)
            else -> null
        }?.invoke(force)
        // Runs whether or not a seat action ran; finish() then makes isLiveRoomDestroyed true.
        liveViewModel.destroyApiManager()
        finish()
    }

    fun liveViewModel(): LiveViewModel? = liveViewModel

    fun videoIconsViewModel(): VideoIconsViewModel? = ViewModelProviders.of(this).get(VideoIconsViewModel::class.java)

    fun roomType(): RoomType? = liveViewModel.getRoomTypeLiveData().value

    /**
     * 0 while no owner is seated.
     */
    fun roomUid(): Long = liveViewModel.getOwnerSeatLiveData().value?.uid ?: 0L

    fun getGrabCrownDialog(): Dialog? = grabCrownDialog

    fun setGrabCrownDialog(dialog: Dialog?) {
        grabCrownDialog = dialog
    }

    fun setFragmentFilter(filter: (Fragment) -> Boolean) {
        fragmentFilter = filter
    }

    /**
     * Builds the video seats again, for the room type now set.
     */
    fun resetMicUi() {
        // commitAllowingStateLoss lets observers call this even after the state is saved; the
        // icons container keeps its fragment.
        supportFragmentManager.beginTransaction()
            .replace(R.id.live_room_video_container, VideoFragment())
            .commitAllowingStateLoss()
    }

    fun applyRoomType(roomType: RoomType) {
        // The type is stored before the rebuild, so the new VideoFragment is created after it is
        // set.
        liveViewModel.setRoomType(roomType)
        resetMicUi()
    }

    fun showOfficialRoomUi() {
        findViewById<View>(R.id.live_room_official_invite).visibility = View.VISIBLE
    }

    fun hideOfficialRoomUi() {
        findViewById<View>(R.id.live_room_official_invite).visibility = View.GONE
    }

    /**
     * The first grab-crown rule change shows the room's web page with the rules.
     */
    fun triggerCrownRuleAction() {
        // Added over android.R.id.content and on the back stack, so a back press removes the rule
        // page before it can reach the exit panel.
        supportFragmentManager.beginTransaction().add(android.R.id.content, WebPageFragment.newInstance(true), "CrownRuleFragment")
            .addToBackStack("CrownRuleFragment").commitAllowingStateLoss()
    }

    fun resizeChatRoom(height: Int) {
        val chat = findViewById<View>(R.id.live_room_chat_container)
        val seats = findViewById<View>(R.id.live_room_video_container)
        // The public screen takes the room left below the seats; a height measured before the seats'
        // bottom row was laid out would squeeze the seats, and is left alone.
        if (height <= 0 || height >= chat.height + seats.height / 2) return
        // Weight 0 makes the LinearLayout honour the fixed height instead of sharing out leftover
        // space; the cast expects the container's parent to be a LinearLayout.
        chat.layoutParams = (chat.layoutParams as LinearLayout.LayoutParams).apply { this.height = height; weight = 0f }
    }

    override fun onDestroy() {
        // destroyed is set first so anything asking during teardown already sees the room as gone;
        // unsubscribing keeps gift events from reaching a destroyed activity.
        destroyed = true
        SlyBridge.unsubscribe(this)
        publicScreenUi.removeChatRoomView()
        apiManager.onDestroy()
        revenueComponents?.stop()
        super.onDestroy()
    }
}
