/*
 * Lets the viewer pick gift recipients among up to three people on the mic: the host and two
 * guests. rebuildSelectedUsers turns the host and guest records into an ordered list, drops the
 * logged-in user when more than one entry remains, and then refreshViews binds list slots 0, 1 and
 * 2 to makerView, guestFemaleView and guestMaleView. Which recipients are ticked is stored only in
 * each view's isSelected flag. getSelectedGiftUsers reads those flags back slot by slot, so the
 * list order and the view order must stay matched.
 */
package com.dorvarex.datinglive.revenue.giftbar.ui

import android.content.Context
import android.view.View
import android.widget.TextView
import com.dorvarex.datinglive.commonbusiness.HiidoEventReporter
import com.dorvarex.datinglive.commonbusiness.bean.PlayRecord
import com.dorvarex.datinglive.liveroom.ILiveRoomInfoMgr
import com.dorvarex.datinglive.liveroom.bean.LiveRoomUserInfo
import com.dorvarex.datinglive.revenue.R
import com.dorvarex.datinglive.revenue.giftbar.bean.RealSendGiftUser
import com.dorvarex.datinglive.revenue.giftbar.widget.GiftBarUserOnMicView
import tv.athena.auth.api.AuthModelHolder
import tv.athena.core.axis.AxisCenter

class GiftBarAllMicUserFragment : BaseGiftBarFragment() {

    private var makerView: GiftBarUserOnMicView? = null
    private var guestMaleView: GiftBarUserOnMicView? = null
    private var guestFemaleView: GiftBarUserOnMicView? = null

    private var selectAllView: TextView? = null

    /**
     * Cached guests for mic index 0 and 1, compared by uid to decide whether a change needs a
     * rebuild.
     */
    private var firstGuestUser: LiveRoomUserInfo? = null
    private var secondGuestUser: LiveRoomUserInfo? = null
    /**
     * Recipients in display order: index 0 maps to makerView, 1 to guestFemaleView and 2 to
     * guestMaleView. The list follows the host and guest data, not which views are ticked.
     */
    private val selectedUsers: ArrayList<RealSendGiftUser> = arrayListOf()

    override val layoutId: Int get() {
        return R.layout.fragment_gift_bar_user_icon_all_mic
    }

    override fun onViewCreated(view: View, context: Context) {

        selectAllView = view.findViewById(R.id.gif_bar_user_tv_select_all)
        makerView = view.findViewById(R.id.gif_bar_user_maker)
        guestFemaleView = view.findViewById(R.id.gif_bar_user_guest_female)
        guestMaleView = view.findViewById(R.id.gif_bar_user_guest_male)

        // Views are looked up first because rebuildSelectedUsers refreshes them at once; while
        // they are still null, every ?. call would be skipped and the first state would be lost.
        observeLiveData()
        bindClickListeners()
        super.onViewCreated(view, context)
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }


    /**
     * Collects the entries whose slot view is selected, branching on list size so that only
     * visible slots count. With two entries, guestMaleView may still be selected after select-all
     * has set all three views, but it is hidden and skipped. For example, size 2 with maker and
     * female selected returns [selectedUsers[0], selectedUsers[1]]. An empty list returns an empty
     * result.
     */
    override fun getSelectedGiftUsers(): java.util.ArrayList<RealSendGiftUser> {
        var returnGiftUsers = arrayListOf<RealSendGiftUser>()

        if (selectedUsers.size == 1) {
            if (makerView?.isSelected == true) {
                returnGiftUsers.add(selectedUsers[0])
            }
        } else if (selectedUsers.size == 2) {
            if (makerView?.isSelected == true) {
                returnGiftUsers.add(selectedUsers[0])
            }
            if (guestFemaleView?.isSelected == true) {
                returnGiftUsers.add(selectedUsers[1])
            }

        } else if (selectedUsers.size > 2) {
            if (makerView?.isSelected == true) {
                returnGiftUsers.add(selectedUsers[0])
            }
            if (guestFemaleView?.isSelected == true) {
                returnGiftUsers.add(selectedUsers[1])
            }
            if (guestMaleView?.isSelected == true) {
                returnGiftUsers.add(selectedUsers[2])
            }
        }
        return returnGiftUsers
    }

    override fun isSelectAllChecked(): Boolean {
        return selectAllView?.isSelected ?: false
    }

    /**
     * Mic index 0 updates the first guest and index 1 the second; other indexes are ignored. A
     * rebuild happens only when the uid changes, so a null-to-null update or a new record with the
     * same uid keeps the current list and selection.
     */
    override fun onGuestUserInfoChanged(micIndex: Int, guest: LiveRoomUserInfo?) {
        super.onGuestUserInfoChanged(micIndex, guest)
        if (micIndex == 0) {
            if (firstGuestUser?.uid != guest?.uid) {
                firstGuestUser = guest
                rebuildSelectedUsers()
            }
        }
        if (micIndex == 1) {
            if (secondGuestUser?.uid != guest?.uid) {
                secondGuestUser = guest
                rebuildSelectedUsers()
            }
        }
    }

    override fun onHostUserInfoChanged(host: LiveRoomUserInfo?) {
        super.onHostUserInfoChanged(host)

        // setHostUserInfo must run before the rebuild, because rebuildSelectedUsers reads the host
        // through getHostUserInfo.
        if (getHostUserInfo()?.uid != host?.uid) {
            setHostUserInfo(host)
            rebuildSelectedUsers()
        }
    }

    override fun onPlayRecordChanged(newPlayRecord: PlayRecord) {
        // The game id is kept only when the record is active and its targetId equals the current
        // room sid as a string. In every other case each entry is reset to an empty string, which
        // clears an earlier id. For example, an active record targeting "123" while in room 123
        // puts its id on all entries.
        var newGameId = ""
        if (newPlayRecord.active) {
            if (newPlayRecord.targetId == AxisCenter.getService(ILiveRoomInfoMgr::class.java)?.currentRoomSid?.toString()) {
                newGameId = newPlayRecord.id ?: ""
            }
        }

        for (selectedUser in selectedUsers) {
            selectedUser.playGameId = newGameId
        }
    }

    /**
     * 读取两位嘉宾当前的用户信息，并重建送礼用户列表
     */
    private fun observeLiveData() {
        // Current values are read once here, and later guest changes are applied by
        // onGuestUserInfoChanged. Indexes 0 and 1 match the micIndex values handled there.
        firstGuestUser = AxisCenter.getService(ILiveRoomInfoMgr::class.java)?.guestUserInfoLiveData?.get(0)?.value
        secondGuestUser = AxisCenter.getService(ILiveRoomInfoMgr::class.java)?.guestUserInfoLiveData?.get(1)?.value


        rebuildSelectedUsers()
    }

    private fun rebuildSelectedUsers() {
        // The order is host, then second guest, then first guest. Absent people are skipped, so
        // the people after them move to lower slots; with no host, for example, the second guest
        // lands on makerView.
        selectedUsers.clear()
        getHostUserInfo()?.let {
            selectedUsers.add(toRealSendGiftUserFromRoomInfo(it))
        }
        secondGuestUser?.let {
            selectedUsers.add(toRealSendGiftUserFromRoomInfo(it))
        }
        firstGuestUser?.let {
            selectedUsers.add(toRealSendGiftUserFromRoomInfo(it))
        }
        // Removal runs only when more than one entry exists, so a lone entry stays even if it is
        // the logged-in user. Example: host 10, second guest 30 and first guest 20, logged in as
        // 20, turns [10, 30, 20] into [10, 30], and two avatars are shown.
        if (selectedUsers.size > 1) {
            // 不能给自己送礼，移除当前登录用户
            val waitRem = selectedUsers.find {
                it.toUid == AuthModelHolder.getUid()
            }

            waitRem?.let {
                selectedUsers.remove(waitRem)
            }
        }

        refreshViews()
    }

    private fun refreshViews() {
        updateGiftBarVisibility()
        updateSelectionState()
    }

    /**
     * 根据 selectedUsers 的数量控制每个头像的可见性
     */
    private fun updateGiftBarVisibility() {
        // Shows one view per entry and fills the slots in order. The third bindUser argument is
        // true when the entry's uid equals its own matchMakerUid.
        if (selectedUsers.size == 0) {
            makerView?.visibility = View.GONE
            guestFemaleView?.visibility = View.GONE
            guestMaleView?.visibility = View.GONE
        } else if (selectedUsers.size == 1) {
            makerView?.visibility = View.VISIBLE
            guestFemaleView?.visibility = View.GONE
            guestMaleView?.visibility = View.GONE

            makerView?.bindUser(
                selectedUsers[0].toUserAvatar,
                selectedUsers[0].toUserSex,
                selectedUsers[0].toUid == selectedUsers[0].matchMakerUid
            )

        } else if (selectedUsers.size == 2) {
            makerView?.visibility = View.VISIBLE
            guestFemaleView?.visibility = View.VISIBLE
            guestMaleView?.visibility = View.GONE
            makerView?.bindUser(
                selectedUsers[0].toUserAvatar,
                selectedUsers[0].toUserSex,
                selectedUsers[0].toUid == selectedUsers[0].matchMakerUid
            )
            guestFemaleView?.bindUser(
                selectedUsers[1].toUserAvatar,
                selectedUsers[1].toUserSex,
                selectedUsers[1].toUid == selectedUsers[1].matchMakerUid
            )

        } else {
            makerView?.visibility = View.VISIBLE
            guestFemaleView?.visibility = View.VISIBLE
            guestMaleView?.visibility = View.VISIBLE

            makerView?.bindUser(
                selectedUsers[0].toUserAvatar,
                selectedUsers[0].toUserSex,
                selectedUsers[0].toUid == selectedUsers[0].matchMakerUid
            )
            guestFemaleView?.bindUser(
                selectedUsers[1].toUserAvatar,
                selectedUsers[1].toUserSex,
                selectedUsers[1].toUid == selectedUsers[1].matchMakerUid
            )
            guestMaleView?.bindUser(
                selectedUsers[2].toUserAvatar,
                selectedUsers[2].toUserSex,
                selectedUsers[2].toUid == selectedUsers[2].matchMakerUid
            )

        }


    }

    /**
     * 重建 selectAll 和 各个成员的状态
     */
    private fun updateSelectionState() {
        // Without select-all, exactly one slot is selected: the one holding sendUser, or slot 0
        // when sendUser is null or not in the list. With select-all, every view is selected,
        // hidden ones included.
        if (selectedUsers.isNotEmpty()) {
            if (selectAllView?.isSelected == false) {
                val index = selectedUsers.indexOfFirst { sendUser != null && it.toUid == sendUser!!.toUid }
                when (if (index < 0) 0 else index) {
                    0 -> {
                        makerView?.isSelected = true
                        guestFemaleView?.isSelected = false
                        guestMaleView?.isSelected = false
                    }

                    1 -> {
                        makerView?.isSelected = false
                        guestFemaleView?.isSelected = true
                        guestMaleView?.isSelected = false
                    }

                    2 -> {
                        makerView?.isSelected = false
                        guestFemaleView?.isSelected = false
                        guestMaleView?.isSelected = true
                    }
                }
            } else {
                makerView?.isSelected = true
                guestFemaleView?.isSelected = true
                guestMaleView?.isSelected = true
            }

            // A single recipient also marks select-all as selected, and the click handler ignores
            // lists of one or fewer. The flag stays set if the list later grows, so the next
            // refresh selects every view.
            if (selectedUsers.size == 1) {
                selectAllView?.isSelected = true
            }
        } else {
            selectAllView?.isSelected = false
            makerView?.isSelected = false
            guestFemaleView?.isSelected = false
            guestMaleView?.isSelected = false
        }
    }

    /**
     * 绑定 selectAll 和 各个头像上的 click listener
     */
    private fun bindClickListeners() {
        selectAllView?.setOnClickListener {
            // Turning select-all off falls back to the single sendUser slot through
            // updateSelectionState. Turning it on selects all three views directly.
            if (selectedUsers.size <= 1) return@setOnClickListener


            selectAllView?.let {
                if (it.isSelected) {
                    it.isSelected = false
                    updateSelectionState()
                } else {
                    it.isSelected = true
                    makerView?.isSelected = true
                    guestFemaleView?.isSelected = true
                    guestMaleView?.isSelected = true
                }
                // 统计
                val selectType = if (it.isSelected) {
                    1 // select
                } else {
                    2 // unselectAll
                }
                // Reports 1 for select and 2 for unselect, then the room type ordinal plus one (1
                // when no room type is available), then the room sid (0 when unavailable).
                HiidoEventReporter.reportIntIntLongD(
                    selectType,
                    (AxisCenter.getService(ILiveRoomInfoMgr::class.java)?.roomType?.value?.ordinal ?: 0) + 1,
                    AxisCenter.getService(ILiveRoomInfoMgr::class.java)?.currentRoomSid ?: 0L
                )
            }

        }

        // Each avatar click makes that slot the only selected one. A click on a view that is
        // already selected returns early, so while select-all has all three selected, these clicks
        // change nothing.
        makerView?.setOnClickListener {
            makerView?.let {
                if (it.isSelected) return@setOnClickListener
                it.isSelected = true
                guestFemaleView?.isSelected = false
                guestMaleView?.isSelected = false
            }
        }
        guestFemaleView?.setOnClickListener {
            guestFemaleView?.let {
                if (it.isSelected) return@setOnClickListener
                it.isSelected = true
                makerView?.isSelected = false
                guestMaleView?.isSelected = false
            }

        }
        guestMaleView?.setOnClickListener {
            guestMaleView?.let {
                if (it.isSelected) return@setOnClickListener
                it.isSelected = true
                makerView?.isSelected = false
                guestFemaleView?.isSelected = false
            }

        }
    }
}
