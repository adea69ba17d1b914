/*
 * Builds a pager of member-list tabs for a room, choosing the invite tabs or the apply tabs by
 * where it was opened; newInstance packs room id, origin and room type into the arguments that
 * onViewCreated reads back.
 */
package com.galbeto.live.ui.apply

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.viewpager.widget.ViewPager
import com.dorvarex.datinglive.chatroom.R
import com.dorvarex.datinglive.liveroom.RoomType
import com.google.android.material.tabs.TabLayout

/**
 * The room's member lists to invite from or to see who applied, one [ApplyListFragment] a tab.
 * [fromType] is the seat invited to (2 and up) or -1 for the apply button.
 */
class LiveApplyListDialog : DialogFragment() {
    companion object {
        /**
         * Must be used instead of the bare constructor, since onViewCreated reads everything from
         * these argument keys.
         */
        fun newInstance(sid: Long, fromType: Int, roomType: RoomType): LiveApplyListDialog {
            return LiveApplyListDialog().apply {
                arguments = Bundle().apply {
                    putLong("KEY_SID", sid)
                    putInt("KEY_FROM_TYPE", fromType)
                    putSerializable("KEY_ROOM_TYPE", roomType)
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.live_room_dialog_apply_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val sid = arguments?.getLong("KEY_SID") ?: 0L
        val fromType = arguments?.getInt("KEY_FROM_TYPE", -1) ?: -1
        val roomType = (arguments?.getSerializable("KEY_ROOM_TYPE") as? RoomType) ?: RoomType.OPEN
        // For example fromType 3 gives the two recommend tabs, while -1 gives the three apply
        // tabs; ids and titles are picked by the same test so they stay the same length.
        val seatInvite = fromType >= 2
        val ids = if (seatInvite) ApplyTabConstant.recommendTabIds else ApplyTabConstant.applyTabIds
        val titles = if (seatInvite) ApplyTabConstant.recommendTabTitles else ApplyTabConstant.applyTabTitles
        val pager = view.findViewById<ViewPager>(R.id.live_room_apply_vp)
        pager.adapter = ApplyTabAdapter(childFragmentManager).apply {
            setFragments(ids.map { ApplyListFragment.newInstance(it, sid, fromType, roomType) })
            setTabTitles(titles.toList())
        }
        // Called after the adapter is set, so the tab strip has pages to build its tabs from.
        view.findViewById<TabLayout>(R.id.live_room_apply_tabs).setupWithViewPager(pager)
    }
}
