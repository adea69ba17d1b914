/*
 * Renders a live room's host seat and a three-column grid of six guest seats, and wires their taps
 * to gifting, user cards, seat control and the apply-to-mic flows. onViewCreated binds the host
 * views and click listeners and creates the grid adapter. onActivityCreated then attaches LiveData
 * observers, which relies on those lateinit views already being set. Guest-seat observers write
 * into the entries of mItemDataList and call refreshSeat, while host updates go straight to the
 * host views. Seat positions are 1 for the host and start at 2 for guests, so guest position p
 * maps to list index p - 2.
 */
package com.galbeto.live.ui

import com.galbeto.live.utils.*
import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galbeto.live.anim.grabcrown.GrabCrownAnimManager
import com.galbeto.live.bean.ApplyUnicatBean
import com.galbeto.live.bean.RoomMemberBean
import com.galbeto.live.bean.VideoIconsItemData
import com.galbeto.live.business.ILiveSdk
import com.galbeto.live.viewmodel.GrabCrownViewModel
import com.galbeto.live.widget.LiveRoomOperationBannerView
import com.galbeto.live.widget.RoomMemberRankLayout
import com.galbeto.live.widget.ThreeAvatarLayout
import com.dorvarex.datinglive.chatroom.R
import com.dorvarex.datinglive.commonbusiness.HiidoEventReporter
import com.dorvarex.datinglive.commonbusiness.util.NicknameGenderFormatter
import com.dorvarex.datinglive.framework.common.AppConfig2
import com.dorvarex.datinglive.framework.commonadapter.CommonAdapter
import com.dorvarex.datinglive.framework.commonadapter.CommonViewHolder
import com.dorvarex.datinglive.framework.commonadapter.MultiItemTypeAdapter
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.liveroom.RoleType
import com.yy.liveplatform.proto.nano.LpfUser

/**
 * Host-plus-guests video seat panel; it reads and drives room state through getLiveViewModel(),
 * getViewModel() and an activity-scoped GrabCrownViewModel.
 */
class VideoIconsFragment2 : SubscribeBaseFragment() {

    /**
     * Bound in bindClickListeners; every observer that calls refreshSeat needs it to be set first.
     */
    private lateinit var mVideoIconsAdapter: VideoIconsAdapter
    /**
     * Six guest slots, all starting empty (null user info). Observers mutate these entries in
     * place by index and then call refreshSeat, so the list is never resized.
     */
    private val mItemDataList: ArrayList<VideoIconsItemData> by lazy {
        arrayListOf(
            VideoIconsItemData(null),
            VideoIconsItemData(null),
            VideoIconsItemData(null),
            VideoIconsItemData(null),
            VideoIconsItemData(null),
            VideoIconsItemData(null)
        )
    }

    /**
     * Inflates the panel layout without attaching it, as the fragment framework requires.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.seven_room_video_icons_fragment_layout, container, false)
    }

    /**
     * subscribeEvents must run before bindClickListeners, because the latter sets listeners on
     * host views that only subscribeEvents assigns.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        subscribeEvents()
        bindClickListeners()
    }

    /**
     * Host-seat views below are lateinit and assigned in subscribeEvents; touching one earlier
     * throws.
     */
    private lateinit var hostName: TextView
    private lateinit var hostRankTopAvatars: ThreeAvatarLayout
    private lateinit var hostMicrophoneBtn: ImageView

    private lateinit var hostOffLineGroup: View

    private lateinit var hostRoseCountText: TextView
    private lateinit var hostRoseIconView: View

    private lateinit var hostThunderQualityText: TextView

    /**
     * These three getters look the view up again on every access and return null when the fragment
     * has no view.
     */
    val guestMicrophoneBtn: ImageView? get() = view?.findViewById(R.id.guestMicrophoneBtn)
    val userThunderQualityBadTv: TextView? get() = view?.findViewById(R.id.userThunderQualityBadTv)
    val userOffLineGroup: View? get() = view?.findViewById(R.id.userOffLineGroup)

    /**
     * Assigned in observeViewModels; guest-seat observers use it to query room game info.
     */
    private lateinit var mGrabCrownViewModel: GrabCrownViewModel

    /**
     * Binds the host seat views from the hostIconGroup include. That include reuses the guest item
     * IDs, so the invite layout and index number are hidden here because they apply only to guest
     * seats.
     */
    private fun subscribeEvents() {
        val hostIconGroup = requireView().findViewById<View>(R.id.hostIconGroup)
        hostName = hostIconGroup.findViewById(R.id.userName) as TextView
        hostRankTopAvatars = hostIconGroup.findViewById(R.id.rankTopAvatars) as ThreeAvatarLayout
        hostMicrophoneBtn = hostIconGroup.findViewById(R.id.microphoneBtn) as ImageView
        hostOffLineGroup = hostIconGroup.findViewById(R.id.userOffLineGroup)
        hostRoseCountText = hostIconGroup.findViewById(R.id.roseCountText) as TextView
        hostRoseIconView = hostIconGroup.findViewById(R.id.hostRoseIcon) as ImageView
        hostThunderQualityText = hostIconGroup.findViewById(R.id.thunderQualityBadTv) as TextView
        hostIconGroup.findViewById<View>(R.id.inviteToMicLayout).visibility = View.GONE
        hostIconGroup.findViewById<TextView>(R.id.indexText).visibility = View.GONE
    }

    /**
     * observeViewModels runs before super and after onViewCreated, so the host views and the
     * adapter already exist when the first LiveData values arrive.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        observeViewModels()
        super.onActivityCreated(savedInstanceState)
    }

    /**
     * Sets the click handlers for the host area and toolbar, and builds the guest grid with its
     * adapter and item clicks.
     */
    private fun bindClickListeners() {
        val closeIcon = requireView().findViewById<ImageView>(R.id.closeIcon)
        closeIcon.setOnClickListener {
            activity?.onBackPressed()
        }
        hostName.setOnClickListener {
            // With no owner seat the dialog opens with uid 0.
            UserCardDialog.show(fragmentManager!!, getLiveViewModel().getOwnerSeatLiveData().value?.uid ?: 0L, RoleType.Owner)
        }
        val hostAreaGuide = requireView().findViewById<View>(R.id.hostAreaGuide)
        hostAreaGuide.setOnClickListener {
            getLiveViewModel().getOwnerSeatLiveData().value?.let {
                sendGiftToUser(it)
            }
        }

        val applyCountBtn = requireView().findViewById<TextView>(R.id.applyCountBtn)
        applyCountBtn.setOnClickListener {
            // Passes -1 rather than a seat position, unlike the empty-seat tap in the adapter,
            // which passes position + 2.
            showApplyListDialog(-1)
        }

        hostRoseIconView.setOnClickListener {
            val channelId = getLiveViewModel().getChannelInfo()?.sid ?: 0L
            getLiveViewModel().getOwnerSeatLiveData().value?.let {
                sendOneRose(it.uid, it.nickName, it.avatarUrl ?: "", it.sex, channelId)
                // The room type ordinal is shifted by one for the report, so ordinal 0 is reported
                // as 1, and a missing room type is also reported as 1.
                val type = (getLiveViewModel().getRoomTypeLiveData().value?.ordinal ?: 0) + 1
                val channelSid = getLiveViewModel().getChannelInfo()?.sid ?: 0L
                HiidoEventReporter.reportSendRose(type, channelSid, it.uid)
            }
        }

        // Position 1 is the host seat
        hostMicrophoneBtn.setOnClickListener {
            // With no owner seat this sends uid 0 for position 1.
            getLiveViewModel().opLivePosition(1, getLiveViewModel().getOwnerSeatLiveData().value?.uid ?: 0L)
        }

        val hostLaughterBtn = requireView().findViewById<TextView>(R.id.hostLaughterBtn)
        hostLaughterBtn.setOnClickListener {
            getLiveViewModel().getApi(ILiveSdk::class.java)?.playMp3("sound.mp3")
        }

        mVideoIconsAdapter = VideoIconsAdapter(requireContext(), mItemDataList)
        val videoIconsView = requireView().findViewById<RecyclerView>(R.id.sevenVideoIconsGroup)
        videoIconsView.adapter = mVideoIconsAdapter
        // Three columns, so the six slots form two rows: indexes 0–2 on top and 3–5 below.
        val gridLayoutManager = GridLayoutManager(requireContext(), 3)
        videoIconsView.layoutManager = gridLayoutManager
        mVideoIconsAdapter.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
            override fun onItemLongClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int): Boolean {
                return false
            }

            // An empty seat lets only Audience or Manager roles apply to connect, so taps from
            // other roles do nothing. An occupied seat opens gifting for that guest.
            override fun onItemClick(view: View, holder: RecyclerView.ViewHolder, i: Int) {
                val item = mVideoIconsAdapter.datas[i]
                val liveRoomUserInfo = item?.liveRoomUserInfo
                if (null == liveRoomUserInfo) {
                    val role = getLiveViewModel().getRoleLiveData().value
                    if (role == RoleType.Audience || role == RoleType.Manager) {
                        getLiveViewModel().applyForInterConnect(fragmentManager)
                    }
                } else {
                    sendGiftToUser(liveRoomUserInfo)
                }
            }
        })

        hostRankTopAvatars.setOnClickListener {
            val channelId = getLiveViewModel().getChannelInfo()?.sid ?: 0L
            val ownerUid = getLiveViewModel().getOwnerSeatLiveData().value?.uid ?: 0L
            // Opens the love board for the host, using channel 0 or uid 0 when either is unknown.
            LoveBoardFragment.newInstance(channelId, ownerUid).show(childFragmentManager, "LoveBoardFragment")
        }

        requireView().findViewById<TextView>(R.id.inviteGuestTestBtn).setOnClickListener {
            showInviteDialog()
        }

        // Both the more button and the avatars of the member rank open the same member list.
        requireView().findViewById<RoomMemberRankLayout>(R.id.room_member_rank).setMoreBtnClickListener {
            showHostMemberList()
        }
        requireView().findViewById<RoomMemberRankLayout>(R.id.room_member_rank).setMemberAvatarCLickListener {
            showHostMemberList()
        }

        // Uses activity!!, so this throws if the fragment is not attached when listeners are
        // bound.
        GrabCrownAnimManager.show(activity!!, R.id.grabCrownAnimHostView, R.id.grabCrownAnimGuestView)

        requireView().findViewById<TextView>(R.id.hostSettingBtn).setOnClickListener {
            // Reads the title from the on-screen text, which carries the '#' prefix set by the
            // title observer, or is empty when no title is set.
            val title = requireView().findViewById<TextView>(R.id.roomTitle).text.toString()
            showHostSettings(title)
        }
    }

    private fun showHostMemberList() {
        HiidoEventReporter.reportShowMemberList()
        // The target uid is the host uid, stored by the owner-seat observer.
        RoomMemberFragment.newInstance(getViewModel().getTargetUid()).show(childFragmentManager, "Room7MemberFragment")
    }

    private fun observeViewModels() {
        // Scoped to the activity, so other fragments of the same activity that request this type
        // get the same GrabCrownViewModel instance.
        mGrabCrownViewModel = ViewModelProviders.of(activity!!).get(GrabCrownViewModel::class.java)
        // The pair is (uid, board). A null pair gives uid -1, and any uid <= 0 is dropped before
        // the UI is touched.
        getViewModel().getLoveBoardData().observe(this, Observer { pair ->
            val uid = pair?.first ?: -1L
            val loveBoardUrlList = pair?.second?.list?.mapNotNull { it.avatar }
            if (uid <= 0) {
                return@Observer
            }
            // If the uid is the host's, the result goes to the host avatars and an empty list
            // hides them. Otherwise it goes to the first guest slot with that uid.
            if (uid == getLiveViewModel().getOwnerSeatLiveData().value?.uid ?: 0L) {
                loveBoardUrlList.let {
                    if (loveBoardUrlList.isNullOrEmpty()) {
                        hostRankTopAvatars.visibility = View.GONE
                    } else {
                        hostRankTopAvatars.visibility = View.VISIBLE
                        hostRankTopAvatars.setDrawables(loveBoardUrlList)
                    }
                }
            } else {
                updateItems {
                    if (uid == it.liveRoomUserInfo?.uid ?: 0L) {
                        it.icons = loveBoardUrlList
                        true
                    } else {
                        false
                    }
                }
            }
        })

        getViewModel().getRankActions().observe(this@VideoIconsFragment2, Observer { list ->
            if (list != null) {
                requireView().findViewById<LiveRoomOperationBannerView>(R.id.operation_banner).setData(list)
            }
            // Data is pushed only for a non-null list, but visibility is always set: the banner is
            // shown only when the list has at least one entry.
            requireView().findViewById<LiveRoomOperationBannerView>(R.id.operation_banner).visibility = if ((list?.size ?: 0) > 0) View.VISIBLE else View.GONE
            list?.let { checkFirstRecharge(it) }
        })

        getLiveViewModel().run {
            getOwnerSeatLiveData().observe(this@VideoIconsFragment2, Observer { ownerSeat ->
                if (null != ownerSeat) {
                    // Keeps the target uid in step with the current host for showHostMemberList
                    // and the member list.
                    getViewModel().setTargetUid(ownerSeat.uid)
                    val isOwner = ownerSeat.uid == getLiveViewModel().uid
                    // The laugh, settings and apply-count controls show only when the viewer is
                    // the host.
                    listOf(R.id.hostLaughterBtn, R.id.hostSettingBtn, R.id.applyCountBtn).forEach {
                        requireView().findViewById<View>(it).visibility = if (isOwner) View.VISIBLE else View.GONE
                    }
                    // The invite test button appears only in debuggable builds for the host; it is
                    // hidden again only when the owner seat becomes empty.
                    if (AppConfig2.isDebuggable && isOwner) {
                        requireView().findViewById<View>(R.id.inviteGuestTestBtn).visibility = View.VISIBLE
                    }
                    hostName.text = NicknameGenderFormatter.prefixNicknameByGender(ownerSeat.sex, ownerSeat.nickName)
                    // The love board is queried only while the host avatars are hidden, so a board
                    // already on screen is not fetched again on later owner updates.
                    if (hostRankTopAvatars.visibility != View.VISIBLE) {
                        getViewModel().queryLoveBoard(ownerSeat.uid)
                    }
                    getLiveViewModel().loadChannelUsers(0, false)
                    val channelId = getLiveViewModel().getChannelInfo()?.sid ?: 0L
                    getLiveViewModel().queryRoseReceivedCount(channelId, ownerSeat.uid)
                    requireView().findViewById<ImageView>(R.id.hostEmptyMicLayout).visibility = View.GONE
                } else {
                    // An empty owner seat hides all four host-only controls, including the debug
                    // invite button, and shows the empty-mic placeholder.
                    listOf(
                        R.id.hostLaughterBtn,
                        R.id.hostSettingBtn,
                        R.id.applyCountBtn,
                        R.id.inviteGuestTestBtn
                    ).forEach { requireView().findViewById<View>(it).visibility = View.GONE }
                    requireView().findViewById<ImageView>(R.id.hostEmptyMicLayout).visibility = View.VISIBLE
                }
            })

            // Guest seats, in display order
            getGuestSeatLiveDataList().forEachIndexed { index, seatLiveData ->
                seatLiveData.observe(this@VideoIconsFragment2, Observer { info ->
                    mItemDataList[index].liveRoomUserInfo = info
                    // Every guest-seat change, including a guest leaving, triggers a room game
                    // info query for the channel.
                    mGrabCrownViewModel.queryRoomGameInfo(getChannelInfo()?.sid ?: 0L)
                    // The slot is refreshed even when info is null, so the adapter redraws it as
                    // an empty invite seat.
                    refreshSeat(index)
                    if (info != null) {
                        DatingLogger.info("VideoIconsFragment2", "$index seat join live $info")
                        queryRoseReceivedCount(getChannelInfo()?.sid ?: 0L, info.uid)
                    }
                })
            }

            // Shows a non-empty title with a '#' prefix; a null or empty title hides the view and
            // clears its text.
            getTitleLiveData().observe(this@VideoIconsFragment2, Observer { title ->
                val roomTitle = requireView().findViewById<TextView>(R.id.roomTitle)
                if (!title.isNullOrEmpty()) {
                    roomTitle.visibility = View.VISIBLE
                    roomTitle.text = "#$title"
                } else {
                    roomTitle.visibility = View.GONE
                    roomTitle.text = ""
                }
            })

            // Map keys are seat positions: 1 is the host, guest seats start at 2
            for (entry in getAudioLiveDataMap()) {
                entry.value.observe(this@VideoIconsFragment2, Observer { opened ->
                    if (entry.key == 1) {
                        hostMicrophoneBtn.setImageResource(
                            if (opened == true) R.drawable.live_room_microphone_icon_open
                            else R.drawable.live_room_microphone_icon
                        )
                    } else {
                        // Guest key 4 gives index 2, the third cell of the top row. The slot's
                        // isEnabled stores the inverse of the open flag, and the adapter shows the
                        // open icon when isEnabled is false.
                        val position = entry.key - 2
                        mItemDataList[position].isEnabled = opened != true
                        refreshSeat(position)
                    }
                })
            }
            for (entry in getMicBackgroundMap()) {
                entry.value.observe(this@VideoIconsFragment2, Observer { offline ->
                    if (entry.key == 1) {
                        // Offline always hides the quality warning. When the seat comes back
                        // online, the current quality flag is read again, so the warning reflects
                        // whichever event came last.
                        if (offline == true) {
                            hostOffLineGroup.visibility = View.VISIBLE
                            hostThunderQualityText.visibility = View.GONE
                        } else {
                            hostOffLineGroup.visibility = View.GONE
                            if (getThunderQualityMap()[entry.key]?.value == true) {
                                hostThunderQualityText.visibility = View.VISIBLE
                                hostThunderQualityText.text = getThunderQualityText(entry.key)
                            } else {
                                hostThunderQualityText.visibility = View.GONE
                            }
                        }
                    } else {
                        val position = entry.key - 2
                        // For guests, isSelected stores the offline flag and drives
                        // userOffLineGroup in the adapter.
                        mItemDataList[position].isSelected = offline == true
                        refreshSeat(position)
                    }
                })
            }
            for (entry in getThunderQualityMap()) {
                entry.value.observe(this@VideoIconsFragment2, Observer { qualityBad ->
                    if (entry.key == 1) {
                        // The host warning shows only while the offline group is hidden, matching
                        // the rule in the mic-background observer.
                        if (qualityBad == true && hostOffLineGroup.visibility != View.VISIBLE) {
                            hostThunderQualityText.visibility = View.VISIBLE
                            hostThunderQualityText.text = getThunderQualityText(entry.key)
                        } else {
                            hostThunderQualityText.visibility = View.GONE
                        }
                    } else {
                        val position = entry.key - 2
                        // For guests, isVisible stores the bad-quality flag, and the adapter shows
                        // it only when the seat is not offline.
                        mItemDataList[position].isVisible = qualityBad == true
                        refreshSeat(position)
                    }
                })
            }

            getRoomMemberListLiveData().observe(this@VideoIconsFragment2, Observer { members ->
                requireView().findViewById<RoomMemberRankLayout>(R.id.room_member_rank).setDrawables(members)
            })
            // Channel users are mapped to RoomMemberBean and written into the member list
            // LiveData; the observer above turns that list into the rank avatars.
            observeChannelUsers(this@VideoIconsFragment2, Observer<List<LpfUser.UserInfo>> { users ->
                getRoomMemberListLiveData().value = users?.map { RoomMemberBean.fromUserInfo(it) }
            })
            // The pair is (uid, rose count), so the arguments are swapped into onGiftRecvChanged's
            // (count, uid) order.
            getRoseRecvLiveData().observe(this@VideoIconsFragment2, object : Observer<Pair<Long, Int>> {
                override fun onChanged(info: Pair<Long, Int>) {
                    onGiftRecvChanged(info.second, info.first)
                }
            })
            getApplyUnicatLiveData().observe(this@VideoIconsFragment2, Observer { bean ->
                updateApplyCount(bean)
            })
        }
    }

    /**
     * Redraws one grid cell by its list index, which is the guest position minus 2.
     */
    private fun refreshSeat(position: Int) {
        mVideoIconsAdapter.notifyItemChanged(position)
    }

    /**
     * Applies function to each slot and refreshes the slots for which it returns true. With once =
     * true, the default, it stops after the first match, so only the first slot holding a uid is
     * updated.
     */
    private fun updateItems(once: Boolean = true, function: (VideoIconsItemData) -> Boolean) {
        mItemDataList.forEachIndexed { index, item ->
            if (function(item)) {
                refreshSeat(index)
                if (once) {
                    return
                }
            }
        }
    }

    /**
     * Rose count for the host goes to the host text. Otherwise it is stored in the index field of
     * the first guest slot with that uid and shown by the adapter as roseCountText.
     */
    override fun onGiftRecvChanged(roseCount: Int, uid: Long) {
        val ownerSeatData = getLiveViewModel().getOwnerSeatLiveData()
        if (null != ownerSeatData.value && uid == ownerSeatData.value?.uid ?: 0L) {
            hostRoseCountText.text = roseCount.toString()
        } else {
            updateItems {
                if (uid == it.liveRoomUserInfo?.uid ?: 0L) {
                    it.index = roseCount
                    true
                } else {
                    false
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    fun updateApplyCount(applyList: ApplyUnicatBean?) {
        // Applicants are men plus women. For example, apply_man 2, apply_woman 3, online_woman 4
        // and online_man 5 give "5/9", and a null bean gives "0/0".
        val applyCount = if (null != applyList) {
            applyList.apply_man + applyList.apply_woman
        } else {
            0
        }
        val applyCountBtn = requireView().findViewById<TextView>(R.id.applyCountBtn)
        applyCountBtn.text = "申请 $applyCount/${if (null != applyList) applyList.online_woman + applyList.online_man else 0}"
    }

    companion object {
        /**
         * Factory for a new instance; it takes no arguments.
         */
        fun create(): VideoIconsFragment2 = VideoIconsFragment2()
    }

    /**
     * Inner so that convert can reach the fragment's view models, fragment managers and dialogs.
     */
    inner class VideoIconsAdapter(context: Context, dataList: List<VideoIconsItemData>) :
        CommonAdapter<VideoIconsItemData>(context, R.layout.live_room_video_icons_item_layout, dataList) {
        @SuppressLint("SetTextI18n")
        override fun convert(holder: CommonViewHolder, data: VideoIconsItemData, position: Int) {
            DatingLogger.debug("VideoIconsAdapter", " convert data = $data  post = $position")
            // Shows a 1-based seat number, so index 0 displays "1".
            holder.setText(R.id.indexText, (position + 1).toString())
            holder.setVisible(R.id.userOffLineGroup, data.isSelected)
            val microphoneIconId = if (!data.isEnabled) {
                R.drawable.live_room_microphone_icon_open
            } else {
                R.drawable.live_room_microphone_icon
            }
            holder.setImageResource(R.id.microphoneBtn, microphoneIconId)
            val unEmptyVideoIcons = arrayListOf(R.id.microphoneBtn, R.id.userName, R.id.hostRoseIcon, R.id.roseCountText)
            val liveRoomUserInfo = data.liveRoomUserInfo
            val channelId = getLiveViewModel().getChannelInfo()?.sid ?: 0L
            val isOwner = getLiveViewModel().getRoleLiveData().value == RoleType.Owner
            if (null != liveRoomUserInfo) {
                holder.setText(R.id.userName, liveRoomUserInfo.nickName)
                unEmptyVideoIcons.forEach { holder.setVisible(it, true) }
                holder.setVisible(R.id.inviteToMicLayout, false)

                holder.setOnClickListener(R.id.userName, View.OnClickListener {
                    UserCardDialog.show(fragmentManager!!, liveRoomUserInfo.uid, RoleType.Guest)
                })
                holder.setOnClickListener(R.id.hostRoseIcon, View.OnClickListener {
                    sendOneRose(liveRoomUserInfo.uid, liveRoomUserInfo.nickName, liveRoomUserInfo.avatarUrl ?: "", liveRoomUserInfo.sex, channelId)
                    val type = (getLiveViewModel().getRoomTypeLiveData().value?.ordinal ?: 0) + 1
                    val channelSid = getLiveViewModel().getChannelInfo()?.sid ?: 0L
                    HiidoEventReporter.reportSendRose(type, channelSid, liveRoomUserInfo.uid)
                })
                // Guest seat positions start at 2
                if (isOwner) {
                    // Only the host gets a mic toggle for guest seats, and it sends the seat
                    // position, so index 0 is position 2.
                    holder.setOnClickListener(R.id.microphoneBtn, View.OnClickListener {
                        getLiveViewModel().opLivePosition(position + 2, liveRoomUserInfo.uid)
                    })
                }
                val loveBoardView = holder.getView(R.id.rankTopAvatars) as ThreeAvatarLayout
                val icons = data.icons
                // An empty or null love-board list hides the avatars. Otherwise it shows them and
                // opens that guest's love board on tap.
                if (icons.isNullOrEmpty()) {
                    loveBoardView.visibility = View.GONE
                } else {
                    loveBoardView.visibility = View.VISIBLE
                    loveBoardView.setDrawables(data.icons)
                    loveBoardView.setOnClickListener {
                        LoveBoardFragment.newInstance(channelId, liveRoomUserInfo.uid).show(childFragmentManager, "LoveBoardFragment")
                    }
                }
                holder.setVisible(R.id.userOffLineGroup, data.isSelected)
                // index holds the guest's received rose count, written by onGiftRecvChanged.
                holder.setText(R.id.roseCountText, data.index.toString())
                val userOffLine = holder.getView<View>(R.id.userOffLineGroup)
                val thunderQualityTv = holder.getView(R.id.thunderQualityBadTv) as TextView
                if (data.isVisible) {
                    // Reads the offline visibility set just above, so the bad-quality text appears
                    // only for an online seat and asks the view model for that seat position's
                    // text.
                    if (userOffLine.visibility != View.VISIBLE) {
                        thunderQualityTv.visibility = View.VISIBLE
                        thunderQualityTv.text = getLiveViewModel().getThunderQualityText(position + 2)
                    } else {
                        thunderQualityTv.visibility = View.GONE
                    }
                } else {
                    thunderQualityTv.visibility = View.GONE
                }
            } else {
                // An empty seat hides the name, mic and rose views and the love board, and shows
                // the invite layout in their place.
                unEmptyVideoIcons.forEach { holder.setVisible(it, false) }
                holder.setVisible(R.id.inviteToMicLayout, true)
                holder.setVisible(R.id.rankTopAvatars, false)
                // The host sees an invite prompt, and a tap opens the apply list for this seat
                // position; other viewers see a waiting message with no add icon.
                if (isOwner) {
                    holder.setText(R.id.inviteGuestToMicText, mContext.getString(R.string.live_room_invite_guest_to_mic_text))
                    holder.setVisible(R.id.addGuestToMicIcon, true)
                    holder.setOnClickListener(R.id.inviteToMicLayout, View.OnClickListener {
                        showApplyListDialog(position + 2)
                    })
                } else {
                    holder.setText(R.id.inviteGuestToMicText, mContext.getString(R.string.live_room_wait_for_connection_text))
                    holder.setVisible(R.id.addGuestToMicIcon, false)
                }
                // Offline and quality indicators are cleared so a recycled cell does not keep a
                // previous guest's state.
                holder.setVisible(R.id.userOffLineGroup, false)
                holder.setVisible(R.id.thunderQualityBadTv, false)
            }
        }
    }
}
