/*
 * Shows a paged list of users who can be invited to a group, lets the viewer open a user's profile
 * or send an invite, and limits how often the same user is re-invited. The group id comes from the
 * arguments in onCreate. initViews builds the adapter and the refresh, load-more and retry
 * listeners. releaseDisposables then gets the view model, subscribes to the invite list and the
 * invite result, and requests the first page. Each page the view model emits is appended to
 * userList, the list given to the adapter, and pageNum advances so the next load-more asks for the
 * following page.
 */
package com.im.hide.group.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.dorvarex.datinglive.commonbusiness.HiidoEventReporter
import com.dorvarex.datinglive.commonbusiness.bean.UserInfo
import com.dorvarex.datinglive.commonbusiness.widget.DatingStateLayout
import com.dorvarex.datinglive.framework.commonadapter.CommonAdapter
import com.dorvarex.datinglive.framework.commonadapter.CommonViewHolder
import com.dorvarex.datinglive.framework.platform.BaseFragment
import com.dorvarex.datinglive.framework.platform.StatusBarUtils
import com.dorvarex.datinglive.framework.util.GlideUtils
import com.dorvarex.datinglive.framework.util.ToastHelper
import com.dorvarex.datinglive.personal.IPersonalService
import com.im.hide.R
import com.im.hide.group.model.ImGroupCanInviteUserListVO
import com.im.hide.group.viewModel.GroupViewModel2
import tv.athena.core.axis.AxisCenter

class InviteListFragment : BaseFragment() {

    companion object {

        /**
         * Stores groupId under "group_id", the key onCreate reads back, with -1 as the fallback
         * when the arguments lack it.
         */
        fun newInstance(groupId: Long): InviteListFragment {
            return InviteListFragment().apply {
                val bundle = Bundle().apply {
                    putLong("group_id", groupId)
                }
                arguments = bundle
            }
        }
    }

    private lateinit var groupViewModel: GroupViewModel2



    private lateinit var inviteListAdapter: InviteListAdapter
    private val userList: ArrayList<UserInfo> = ArrayList()
    /**
     * Maps a uid to System.currentTimeMillis() at its last invite; entries are only ever
     * overwritten, never removed, and live only as long as this fragment.
     */
    private val invitedUidMap : HashMap<Long, Long> = HashMap()

    /**
     * The one-based page to request next; pull-to-refresh resets it to 1 and each non-empty list
     * update increments it.
     */
    private var pageNum = 1
    private var groupId = -1L
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            groupId = it.getLong("group_id", -1L)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        activity?.let {
            StatusBarUtils.setTransparentStatus(it, false)
            StatusBarUtils.setFullScreenOrNot(it, false)
            StatusBarUtils.setStatusBarTextBlack(it)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.im_group_chat_invite_list_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        HiidoEventReporter.reportInviteListShow()
        initViews(view)
        // initViews runs first so inviteListAdapter exists before the list observer can use it;
        // the listeners set there read groupViewModel only when they fire, after
        // releaseDisposables has assigned it.
        releaseDisposables()
    }



    private fun initViews(view: View) {
        val backBtn = view.findViewById<ImageView>(R.id.commonresource_iv_left_toolbar)
        val titleTv = view.findViewById<TextView>(R.id.commonresource_title_toolbar)
        backBtn.setOnClickListener { onBackPressed() }
        titleTv.setText(R.string.im_group_chat_info_invite_list_page_tile)
        inviteListAdapter =
            InviteListAdapter(context!!, userList).apply {
                onItemClick = { uid ->
                    activity?.let {
                        AxisCenter.getService(IPersonalService::class.java)
                            ?.goProfileActivity(it, uid)
                    }
                }
                // Example: invited at time t and tapped again at t plus 3 minutes gives 180000 ms,
                // not above 300000, so only the toast shows; at t plus 6 minutes it is 360000, so
                // the invite is sent and the stored time replaced.
                onInviteClick = { uid ->
                    // Re-inviting the same user is only allowed after 5 minutes
                    if(invitedUidMap[uid] != null) {
                        if (System.currentTimeMillis() - invitedUidMap[uid]!! > 5 * 60 * 1000)
                        {
                            inviteUser(uid)
                        }
                        else {
                            ToastHelper.showResText(R.string.im_group_chat_info_invite_join_group_success)
                        }
                    }
                    else {
                        inviteUser(uid)
                    }
                }
            }
        requireView().findViewById<RecyclerView>(R.id.im_group_chat_invite_list_iv).apply {
            adapter = inviteListAdapter
        }
        requireView()
            .findViewById<DatingStateLayout>(R.id.im_group_chat_invite_list_refresh_view)
            .apply {
                setOnRefreshListener {
                    // Restarts from page 1 with an empty list and re-enables load more, which a
                    // short page may have turned off.
                    pageNum = 1
                    userList.clear()
                    inviteListAdapter.notifyDataSetChanged()
                    setEnableLoadMore(true)
                    groupViewModel.fetchInviteList(pageNum, groupId)
                }
                setOnLoadMoreListener {
                    // Requests pageNum as already advanced by the observer after the previous
                    // page.
                    groupViewModel.fetchInviteList(pageNum, groupId)
                }
                // Retry shows the loading view and re-requests the current page without clearing
                // the list.
                setRetryListener {
                    requireView()
                        .findViewById<DatingStateLayout>(R.id.im_group_chat_invite_list_refresh_view)
                        .showLoadingView()
                    groupViewModel.fetchInviteList(pageNum, groupId)
                }
            }

    }

    private fun inviteUser(uid: Long) {
        // The time is recorded before the request is made, whatever the request's outcome.
        invitedUidMap[uid] = System.currentTimeMillis()
        HiidoEventReporter.reportInviteUser()
        groupViewModel.inviteJoinGroup(groupId, uid)
    }

    private fun releaseDisposables() {
        groupViewModel = ViewModelProviders.of(this).get(GroupViewModel2::class.java)
        // Observing with the view lifecycle as owner ties the list observer to the view, so it is
        // removed when the view is destroyed.
        groupViewModel.inviteList.observe(viewLifecycleOwner, Observer<ImGroupCanInviteUserListVO?> {
            // A null emission is ignored, so the loading indicators stay as they are.
            it?.apply {
                // Both the load-more and refresh indicators are finished for every page, whichever
                // action requested it.
                requireView()
                    .findViewById<DatingStateLayout>(R.id.im_group_chat_invite_list_refresh_view)
                    .finishLoadMore(true)
                requireView()
                    .findViewById<DatingStateLayout>(R.id.im_group_chat_invite_list_refresh_view)
                    .finishRefresh(true)
                this@InviteListFragment.userList.addAll(it.userList)
                // The empty text depends on the accumulated list, not the new page; in that case
                // pageNum is not advanced.
                if(this@InviteListFragment.userList.size == 0) {
                    requireView()
                        .findViewById<DatingStateLayout>(R.id.im_group_chat_invite_list_refresh_view)
                        .showMemberEmptyText(getString(R.string.im_group_invite_list_empty_text))
                }
                else {
                    // A page of fewer than 20 users is taken as the last one. For example, 20 rows
                    // leave load more on, while 13 rows turn it off.
                    pageNum ++
                    if(it.userList.size < 20) {
                        requireView()
                            .findViewById<DatingStateLayout>(R.id.im_group_chat_invite_list_refresh_view)
                            .setEnableLoadMore(false)
                    }
                    inviteListAdapter.notifyDataSetChanged()
                }
            }
        })

        // Observed with the fragment itself as owner, unlike the list, which uses the view
        // lifecycle.
        groupViewModel.inviteJoinResult.observe(this, JoinSuccessObserver)
        // Starts the first load with pageNum 1, set in the field initialiser.
        groupViewModel.fetchInviteList(pageNum, groupId)
    }

    /**
     * Undoes the status bar settings from onActivityCreated, making it transparent with white
     * text, before delegating.
     */
    override fun onBackPressed(): Boolean {
        activity?.let {
            StatusBarUtils.setTransparentStatus(it, true)
            StatusBarUtils.setStatusBarTextWhite(it)
        }
        return super.onBackPressed()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Binds each UserInfo to a member row and forwards the row's clicks and the invite button's
     * clicks, carrying only the uid, to the callbacks the fragment assigns.
     */
    private class InviteListAdapter(
        private val context: Context,
        data: List<UserInfo>
    ) :
        CommonAdapter<UserInfo>(
            context,
            R.layout.im_group_chat_member_item_layout, data
        ) {

        var onInviteClick: ((uid: Long) -> Unit)? = null

        var onItemClick: ((uid: Long) -> Unit)? = null

        override fun convert(holder: CommonViewHolder, info: UserInfo, position: Int) {
            holder.setVisible(R.id.im_group_chat_member_more_iv, false)
            // The bottom divider is hidden on the last row only.
            holder.setVisible(R.id.im_group_chat_member_item_bottom_divider, position != this.data.size - 1)
            GlideUtils.loadCenterCrop(
                holder.getView(
                    R.id.im_group_chat_member_avatar_iv
                ) as ImageView,
                info.avatar
            )
            holder.setText(R.id.im_group_chat_member_nickname_tv, info.nickName)
            // Builds the text "age | height | province", with height formatted by formatHeight.
            holder.setText(
                R.id.im_group_chat_member_info_tv,
                "${context.getString(R.string.im_group_age_formatter, info.age)} | ${formatHeight(
                    info.height
                )} | ${info.province}"
            )
            // Only 1 and 2 select an icon; any other value sets no image.
            if (info.sex == 1) {
                holder.setImageResource(
                    R.id.im_group_chat_members_sex_iv,
                    R.drawable.im_group_chat_members_sex_male
                )
            } else if (info.sex == 2) {
                holder.setImageResource(
                    R.id.im_group_chat_members_sex_iv,
                    R.drawable.im_group_chat_members_sex_female
                )
            }
            holder.setVisible(R.id.im_group_chat_member_invite_iv, true)
            holder.setOnClickListener(R.id.im_group_chat_member_invite_iv, View.OnClickListener {
                    onInviteClick?.invoke(info.uid)
                })

            holder.convertView.setOnClickListener(View.OnClickListener { view ->
                    onItemClick?.invoke(info.uid)
            })
        }

        private fun formatHeight(height: Int): String {
            // A height of -1 is shown as "-" instead of a formatted height.
            return if (height == -1) {
                "-"
            } else {
                context.getString(R.string.im_group_height_formatter, height)
            }
        }
    }

    /**
     * Shows the success toast only when the result is true; false and null do nothing.
     */
    private object JoinSuccessObserver :
        Observer<Boolean?> {
        override fun onChanged(result: Boolean?) {
            if (result == true) {
                ToastHelper.showResText(R.string.im_group_chat_info_invite_join_group_success)
            }
        }
    }
}
