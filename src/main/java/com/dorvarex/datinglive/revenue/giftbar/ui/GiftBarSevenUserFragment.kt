/*
 * Shows the gift recipients as a horizontal strip made of the room host plus six guest seats, and
 * tracks which of them the gift bar sends to. The initial LiveData snapshot and every host or
 * guest change go through rebuildUserList, which refills selectedUsers, removes the current user
 * when others remain, and recomputes the selection. The selection is either one adapter position
 * or select-all, mirrored by the selected state of the select-all TextView, and
 * getSelectedGiftUsers reads it. View lookups by id are cached until the view is destroyed.
 */
package com.dorvarex.datinglive.revenue.giftbar.ui

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorvarex.datinglive.commonbusiness.HiidoEventReporter
import com.dorvarex.datinglive.commonbusiness.bean.PlayRecord
import com.dorvarex.datinglive.framework.commonadapter.CommonAdapter
import com.dorvarex.datinglive.framework.commonadapter.CommonViewHolder
import com.dorvarex.datinglive.framework.commonadapter.MultiItemTypeAdapter
import com.dorvarex.datinglive.liveroom.ILiveRoomInfoMgr
import com.dorvarex.datinglive.liveroom.bean.LiveRoomUserInfo
import com.dorvarex.datinglive.revenue.R
import com.dorvarex.datinglive.revenue.giftbar.bean.RealSendGiftUser
import com.dorvarex.datinglive.revenue.giftbar.widget.GiftBarSevenUserOnMicView

class GiftBarSevenUserFragment : BaseGiftBarFragment() {

    private var userRecyclerView : RecyclerView? = null
    private var selectAllView: TextView? = null
    private var micAdapter : SevenUserMicAdapter? = null
    /**
     * Filled lazily by findViewCached and emptied in onDestroyView.
     */
    private var viewCache40: HashMap<Int, View?>? = null
    /**
     * Despite its name this holds every candidate recipient, not only the chosen ones; it is the
     * list handed to the adapter as its data.
     */
    private var selectedUsers = arrayListOf<RealSendGiftUser>()
    /**
     * One slot per guest seat, where slot i is mic seat i + 1; guest indices outside 0..5 throw
     * here.
     */
    private val liveRoomUsers = arrayListOf<LiveRoomUserInfo?>(null, null, null, null, null, null)

    override fun onViewCreated(view: View, context: Context) {
        selectAllView = view.findViewById(R.id.gif_bar_seven_user_tv_select_all)
        userRecyclerView = view.findViewById(R.id.gif_bar_seven_rcy_all_users)
        micAdapter = SevenUserMicAdapter(context, selectedUsers)
        userRecyclerView?.adapter = micAdapter
        userRecyclerView?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

        // Runs after the adapter is created because rebuildUserList and bindListeners both use
        // micAdapter.
        observeLiveData()
        bindListeners()
        super.onViewCreated(view, context)
    }

    override val layoutId: Int get() {
        return R.layout.fragment_gift_bar_seven_user_icon_all_mic
    }

    override fun onPlayRecordChanged(playRecord: PlayRecord) {
        // Every listed user gets the record id only while the record is active and targets the
        // current room; otherwise they get an empty string.
        val playGameId = if (playRecord.active && playRecord.targetId == tv.athena.core.axis.AxisCenter.getService(ILiveRoomInfoMgr::class.java)?.currentRoomSid?.toString()) {
            playRecord.id ?: ""
        } else {
            ""
        }
        selectedUsers.forEach { it.playGameId = playGameId }
    }

    override fun onHostUserInfoChanged(info: LiveRoomUserInfo?) {
        // Same-uid updates are ignored, so the list is rebuilt only when the host actually
        // changes.
        if (getHostUserInfo()?.uid != info?.uid) {
            setHostUserInfo(info)
            rebuildUserList()
        }
    }

    override fun onGuestUserInfoChanged(index: Int, info: LiveRoomUserInfo?) {
        if (liveRoomUsers[index]?.uid != info?.uid) {
            liveRoomUsers[index] = info
            rebuildUserList()
        }
    }

    /**
     * 选中的用户们
     */
    override fun getSelectedGiftUsers(): ArrayList<RealSendGiftUser> {
        // A new list is returned so callers never hold the fragment's list; the local name shadows
        // the field, hence this.selectedUsers below. With no adapter it stays empty.
        val selectedUsers = ArrayList<RealSendGiftUser>()
        micAdapter?.let {
            if (it.selectAll) {
                selectedUsers.addAll(this.selectedUsers)
            } else {
                // Adds nothing when selectedPosition is not a valid index, e.g. with an empty list.
                it.datas.getOrNull(it.selectedPosition)?.let { user -> selectedUsers.add(user) }
            }
        }
        return selectedUsers
    }

    override fun isSelectAllChecked(): Boolean {
        return selectAllView?.isSelected ?: false
    }

    private fun observeLiveData() {
        val guestLiveData = tv.athena.core.axis.AxisCenter.getService(ILiveRoomInfoMgr::class.java)?.guestUserInfoLiveData
        guestLiveData?.apply {
            // Copies the current value of each guest LiveData once; later changes arrive through
            // onGuestUserInfoChanged.
            for (index in indices) {
                liveRoomUsers[index] = get(index).value
            }
            rebuildUserList()
        }
    }

    private fun bindListeners() {
        selectAllView?.setOnClickListener(SelectAllClickListener(selectAllView!!,
            this
        ))
        micAdapter?.setOnItemClickListener(ItemClickListener(micAdapter!!))
    }

    private fun rebuildUserList() {
        // Host first with no seat number, then occupied seats in order: with guests in slots 1 and
        // 4 the list is [host, guest seat 2, guest seat 5].
        selectedUsers.clear()
        getHostUserInfo()?.run {
            selectedUsers.add(toRealSendGiftUserFromRoomInfo(this))
        }
        liveRoomUsers.forEachIndexed{ index, liveUser ->
            liveUser?.let {
                val selectedUser = toRealSendGiftUserFromRoomInfo(it)
                selectedUser.onMicIndex = index + 1 // mic seats are numbered from 1
                selectedUsers.add(selectedUser)
            }
        }
        // With a single entry that user is kept even if it is the current user.
        if (selectedUsers.size > 1) {
            // the current user cannot send a gift to themselves
            selectedUsers.firstOrNull{ user -> user.toUid == tv.athena.auth.api.AuthModelHolder.getUid() }?.let {
                selectedUsers.remove(it)
            }
        }
        refreshSelectionState()
    }

    private fun refreshSelectionState() {
        micAdapter?.apply {
            selectedPosition = computeSelectedIndex()
        }
        // A lone recipient forces select-all on, and nothing here switches it off when more
        // recipients appear later.
        if (selectedUsers.size == 1) {
            selectAllView?.isSelected = true
        }
        micAdapter?.selectAll = selectAllView?.isSelected ?: false
        micAdapter?.notifyDataSetChanged()
    }

    /**
     * Returns the position whose toUid matches sendUser, or 0 when sendUser is null or not listed;
     * if sendUser is the third entry the result is 2.
     */
    private fun computeSelectedIndex(): Int {
        var selectIndex = 0
        for ((index, realUser) in selectedUsers.withIndex()) {
            val p = sendUser
            if (p != null && realUser.toUid == p.toUid) {
                selectIndex = index
                break
            }
        }
        return selectIndex
    }

    private class SelectAllClickListener(
        private val selectAllView: TextView,
        private val fragment: GiftBarSevenUserFragment
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            // Toggling is ignored with zero or one recipient, so the forced select-all stays on.
            if (fragment.selectedUsers.size <= 1) return
            val isSelected = selectAllView.isSelected
            if (isSelected) {
                selectAllView.isSelected = false
                fragment.micAdapter?.apply {
                    selectAll = false
                    // Leaving select-all goes back to a single selection on sendUser.
                    selectedPosition = fragment.computeSelectedIndex()
                    notifyItemRangeChanged(0, fragment.selectedUsers.size)
                }
            } else {
                selectAllView.isSelected = true
                fragment.micAdapter?.apply {
                    selectAll = true
                    notifyItemRangeChanged(0, fragment.selectedUsers.size)
                }
            }

            // Reported as 1 when select-all is now on and 2 when it is off; the room type is its
            // ordinal plus 1, so a missing type reports 1.
            val selectAllType = if (selectAllView.isSelected)
                1 else 2
            val liveRoomType = (tv.athena.core.axis.AxisCenter.getService(ILiveRoomInfoMgr::class.java)?.roomType?.value?.ordinal ?: 0) + 1
            HiidoEventReporter.reportIntIntLongD(selectAllType, liveRoomType, (tv.athena.core.axis.AxisCenter.getService(ILiveRoomInfoMgr::class.java)?.currentRoomSid ?: 0L))
        }
    }

    private class ItemClickListener(
        private val adapter: SevenUserMicAdapter
    ) : MultiItemTypeAdapter.OnItemClickListener {
        override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {

            // Taps do nothing in select-all mode or on the row that is already selected.
            if (adapter.selectAll) return
            if (position == adapter.selectedPosition) return

            val last = adapter.selectedPosition

            adapter.selectedPosition = position

            // Both rows are redrawn so the old highlight clears and the new one shows.
            adapter.notifyItemChanged(last)
            adapter.notifyItemChanged(adapter.selectedPosition)
        }

        /**
         * Long presses are consumed without any other action.
         */
        override fun onItemLongClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int): Boolean {
            return true
        }
    }

    private class SevenUserMicAdapter(private val context: Context, list: List<RealSendGiftUser>
    ) : CommonAdapter<RealSendGiftUser>(context, R.layout.item_gift_bar_seven_user_mic, list) {
        var selectAll = false
        /**
         * Stays -1 until refreshSelectionState sets it.
         */
        var selectedPosition = -1
        override fun convert(holder: CommonViewHolder, t: RealSendGiftUser, position: Int) {
            val userItem: GiftBarSevenUserOnMicView = holder.itemView.findViewById(R.id.item_seven_user_view)
            userItem.setData(t)
            // In select-all mode every row is drawn as selected.
            userItem.isSelected = selectAll || selectedPosition == position
        }
    }

    override fun findViewCached(id: Int): View? {
        val cache = viewCache40 ?: HashMap<Int, View?>().also {
            viewCache40 = it
        }
        var view = cache[id]
        if (view == null) {
            // Without a root view it returns null and caches nothing; an id that findViewById
            // cannot find is looked up again on the next call.
            val root = this.view ?: return null
            view = root.findViewById(id)
            cache[id] = view
        }
        return view
    }

    override fun clearViewCache() {
        viewCache40?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing after the view is destroyed stops later lookups from returning views of the old
        // hierarchy.
        clearViewCache()
    }

}
