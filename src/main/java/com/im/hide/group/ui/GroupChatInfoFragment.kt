/*
 * Shows a group's info page: a header with the avatar, nickname, creator id and notice, a grid of
 * member tiles, and one main button that either quits or joins the group. onViewCreated first
 * builds the views and the grid adapter, then gets GroupViewModel2, registers its LiveData
 * observers and starts the fetches, and finally subscribes to SyncGroupInfoEvent so later syncs
 * fetch again. The results come back through the observers, which fill the header and grid and
 * restyle the button. userType is shared state: it starts from the arguments, the groupMember and
 * removedFromGroup observers overwrite it, and both the button click handler and bindMemberList
 * read it. The edit, member-list and invite screens are added on top of this one in
 * im_group_info_container with a back-stack entry.
 */
package com.im.hide.group.ui

import android.content.Context
import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.GridView
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.dorvarex.datinglive.commonbusiness.HiidoEventReporter
import com.dorvarex.datinglive.commonbusiness.util.CommonBusinessDialogUtil
import com.dorvarex.datinglive.commonbusiness.widget.SingleMenuPopup
import com.dorvarex.datinglive.framework.bean.SelectItem
import com.dorvarex.datinglive.framework.common.AppConfig2
import com.dorvarex.datinglive.framework.platform.BaseFragment
import com.dorvarex.datinglive.framework.rxbus.RxBus
import com.dorvarex.datinglive.framework.util.GlideUtils
import com.dorvarex.datinglive.framework.util.ToastHelper
import com.dorvarex.datinglive.framework.widget.CommonDialog
import com.syroren.im.model.chat.group.GroupInfo
import com.syroren.im.model.chat.group.GroupMemberInfo
import com.im.hide.R
import com.im.hide.group.event.QuitGroupProactivelyEvent
import com.im.hide.group.event.SyncGroupInfoEvent
import com.im.hide.group.util.GroupMemberInfoUtils
import com.im.hide.group.viewModel.GroupViewModel2
import com.im.hide.ui.GroupChatActivity
import tv.athena.auth.api.AuthModelHolder
import tv.athena.util.NetworkUtil
import io.reactivex.disposables.Disposable

/**
 * Expects its arguments from newInstance; it reads the id and type once in onCreate and then keeps
 * them in fields.
 */
class GroupChatInfoFragment : BaseFragment() {

    private lateinit var groupViewModel: GroupViewModel2
    private lateinit var memberAdapter: MemberAdapter

    /**
     * Blocks a second joinGroup call while one is pending. The join click sets it to true, and an
     * idle handler queued in the joinResult observer sets it back to false.
     */
    private var joining = false

    /**
     * Holds the RxBus subscription so it can be disposed before registering again and when the
     * view is destroyed.
     */
    private var syncEventDisposable: Disposable? = null

    /**
     * Stays -1 when the fragment has no arguments or lacks this key.
     */
    private var groupId: Long = -1L    // 群id
    /**
     * The code handles only 0, 2, 3 and 100. For any other value, initViews and the click handler
     * take no branch.
     */
    private var userType: Int = -1     // 当前用户类型

    companion object {
        /**
         * The "group_id" and "user_type" keys must match the ones onCreate reads back.
         */
        fun newInstance(groupId: Long, userType: Int): GroupChatInfoFragment {
            return GroupChatInfoFragment().apply {
                val bundle = Bundle().apply {
                    putLong("group_id", groupId)
                    putInt("user_type", userType)
                }
                arguments = bundle
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // If arguments is null, both fields keep their -1 defaults.
        arguments?.let {
            groupId = it.getLong("group_id", -1)
            userType = it.getInt("user_type", -1)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.im_group_chat_info_layout, container, false)
    }

    /**
     * Order matters: initViews creates memberAdapter, which bindMemberList needs once groupMembers
     * emits. observeViewModel assigns groupViewModel, which the click handlers use when tapped.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initViews()
        observeViewModel()
        registerSyncEvent()
    }

    private fun initViews() {
        // For a value with no branch, such as -1, the button, edit icon and report icon keep the
        // layout's own visibility and text.
        when (userType) {
            // 匹配的多人聊天界面
            0 -> {
                // 展示群名称修改入口
                requireView().findViewById<ImageView>(R.id.im_edit_group_chat_info_iv).visibility =
                    View.VISIBLE
                // 隐藏主要按钮
                requireView().findViewById<TextView>(R.id.im_group_chat_info_bt_bg).visibility =
                    View.GONE
                requireView().findViewById<TextView>(R.id.im_group_chat_info_main_tv).visibility =
                    View.GONE
                requireView().findViewById<ImageView>(R.id.im_report_group_chat_info_iv).visibility =
                    View.GONE
            }
            // 群成员显示退出群按钮
            100 -> {
                showQuitButton()
            }
            // 群访客和未入群用户显示加群按钮
            2, 3 -> {
                showJoinButton()
            }
        }

        // The network is checked with isNetworkAvailable on the activity first. The join branch then
        // checks again with isNetworkAvailable on the app context and shows a different message.
        requireView().findViewById<TextView>(R.id.im_group_chat_info_bt_bg).setOnClickListener {
            activity?.let {
                if (!NetworkUtil.isNetworkAvailable(it)) {
                    ToastHelper.showResText(R.string.commonresource_network_invalid)
                    return@setOnClickListener
                }
            }

            // 视用户类型而定，群成员显示退出群，其他类型可以显示加群
            when (userType) {
                100 -> {
                    HiidoEventReporter.reportQuitGroupClick()
                    showQuitDialog()
                }
                2, 3 -> {
                    if (!NetworkUtil.isNetworkAvailable(AppConfig2.getAppContext())) {
                        ToastHelper.showResText(R.string.no_network_try_later)
                        return@setOnClickListener
                    }
                    // Taps made while a join is still pending are dropped, so only one request is
                    // sent per round.
                    if (!joining) {
                        joining = true
                        groupViewModel.joinGroup(groupId)
                    }
                    // The click is reported even when the joining guard skipped the request.
                    HiidoEventReporter.reportJoinGroupClick()
                }
            }
        }
        // 群名称修改
        requireView().findViewById<ImageView>(R.id.im_edit_group_chat_info_iv).setOnClickListener {
            // If fragmentManager is null, nothing is opened. The back-stack entry makes Back
            // return to this page.
            fragmentManager?.beginTransaction()?.apply {
                add(
                    R.id.im_group_info_container,
                    EditGroupChatInfoFragment.newInstance(groupId),
                    "EditGroupChatInfoFragment"
                )
                addToBackStack("EditGroupChatInfoFragment")
            }?.commit()
        }
        // 关闭当前页面
        requireView().findViewById<ImageView>(R.id.im_edit_group_chat_info_back_iv)
            .setOnClickListener {
                activity?.finish()
            }
        // 进入群成员列表
        requireView().findViewById<TextView>(R.id.im_group_chat_member_go_tv).setOnClickListener {
            activity?.let {
                if (!NetworkUtil.isNetworkAvailable(it)) {
                    ToastHelper.showResText(R.string.commonresource_network_invalid)
                    return@setOnClickListener
                }
            }
            showMemberListFragment()
        }
        // 举报群聊
        requireView().findViewById<ImageView>(R.id.im_report_group_chat_info_iv).setOnClickListener {
            // 显示弹框选择举报原因
            activity?.let { activity ->
                val items = arrayOf(activity.getString(R.string.im_message_list_popup_menu_report))
                // Picking the single menu item fetches report options for that key. The
                // reportOptions observer then opens the reason dialog, so the report needs two
                // steps.
                SingleMenuPopup.create(activity, items, it) {
                    groupViewModel.fetchReportOptions("Report_imGIIllegalType")
                }.show(-100)
            }
        }
        // 初始化群成员
        memberAdapter = MemberAdapter(activity!!, ArrayList())
        // Uses the activity's supportFragmentManager, not fragmentManager as the other screens do.
        // Without network it shows a toast instead of opening the invite list.
        memberAdapter.inviteClickListener = {
            activity?.let {
                if (NetworkUtil.isNetworkAvailable(it)) {
                    it.supportFragmentManager.beginTransaction()?.let { transaction ->
                        transaction.add(R.id.im_group_info_container, InviteListFragment.newInstance(groupId), "GroupChatInviteListFragment")
                        transaction.addToBackStack("GroupChatInviteListFragment")
                        transaction.commit()
                    }
                } else {
                    ToastHelper.showResText(R.string.commonresource_network_invalid)
                }
            }
        }
        // Every member tile opens the same full list, whichever member was tapped.
        memberAdapter.memberClickListener = {
            activity?.let {
                showMemberListFragment()
            }

        }

        requireView().findViewById<GridView>(R.id.im_group_chat_member_gv).adapter = memberAdapter
    }

    /**
     * Passes the current userType, which the observers may have changed since the fragment was
     * created.
     */
    private fun showMemberListFragment() {
        fragmentManager?.let {
            it.beginTransaction()?.apply {
                add(
                    R.id.im_group_info_container,
                    GroupMemberListFragment.newInstance(
                        groupId,
                        userType
                    ),
                    "GroupChatMemberFragment"
                )
                addToBackStack("GroupChatMemberFragment")
            }?.commit()
        }
    }

    /**
     * Finds the button background and label through the activity's view hierarchy, but sets the
     * text through this fragment's view. Only the styling is skipped when the activity is gone.
     */
    private fun showQuitButton() {
        activity?.let {
            it.findViewById<TextView>(R.id.im_group_chat_info_bt_bg).background =
                ContextCompat.getDrawable(it, R.drawable.commonresource_bg_rect25_d3d3d3)
            it.findViewById<TextView>(R.id.im_group_chat_info_main_tv).setTextColor(
                ContextCompat.getColor(
                    it,
                    R.color.commonresource_color_333333
                )
            )
        }
        requireView().findViewById<TextView>(R.id.im_group_chat_info_main_tv).text =
            getString(
                R.string.im_group_chat_info_quit_group
            )
    }

    /**
     * Same lookup pattern as showQuitButton, with the join background, white text and join label.
     */
    private fun showJoinButton() {
        activity?.let {
            it.findViewById<TextView>(R.id.im_group_chat_info_bt_bg).background =
                ContextCompat.getDrawable(it, R.drawable.commonresource_bg_btn)
            it.findViewById<TextView>(R.id.im_group_chat_info_main_tv).setTextColor(
                ContextCompat.getColor(
                    it,
                    R.color.white
                )
            )
        }
        requireView().findViewById<TextView>(R.id.im_group_chat_info_main_tv).text =
            getString(
                R.string.im_group_chat_info_join_group
            )
    }

    private fun observeViewModel() {
        // The ViewModel is scoped to this fragment, so sub-fragments that get their own
        // GroupViewModel2 do not share its LiveData.
        groupViewModel = ViewModelProviders.of(this).get(GroupViewModel2::class.java)
        groupViewModel.apply {
            // A null value is ignored and the header keeps its last content.
            groupInfo.observe(this@GroupChatInfoFragment, Observer { groupInfo ->
                groupInfo?.let { bindGroupInfo(it) }
            })
            groupMembers.observe(this@GroupChatInfoFragment, Observer { groupMembers ->
                bindMemberList(groupMembers)
            })
            // true opens the group chat and finishes this activity. false or null shows a toast
            // only when the network is missing, so a failure while online shows no message.
            joinResult.observe(this@GroupChatInfoFragment, Observer { result ->
                when (result) {
                    true -> {
                        activity?.let {
                            GroupChatActivity.startActivity(it, groupId)
                            it.finish()
                        }
                    }
                    else -> {
                        if (!NetworkUtil.isNetworkAvailable(AppConfig2.getAppContext())) {
                            ToastHelper.showResText(R.string.no_network_try_later)
                        }
                    }
                }
                // joining is cleared only once the main thread's queue goes idle after this
                // callback. Returning false removes the handler after that single run.
                Looper.myQueue().addIdleHandler {
                    joining = false
                    return@addIdleHandler false
                }
            })
            // Only true acts: it broadcasts the quit event and closes the page through
            // onBackPressed, which finishes the activity. Any other result is ignored.
            quitResult.observe(this@GroupChatInfoFragment, Observer { result ->
                when (result) {
                    true -> {
                        RxBus.getDefault().post(QuitGroupProactivelyEvent())
                        onBackPressed()
                    }
                    else -> {}
                }
            })
            // When removed from the group, the button look changes and userType becomes the
            // non-member type, so the click handler branches to join.
            removedFromGroup.observe(this@GroupChatInfoFragment, Observer {
                userType = 3
                // 切换按钮显示加群
                showJoinButton()
            })
            // The member's role replaces userType. Only role 100 restyles the button as quit; any
            // other role leaves the current style. A null member switches the button to the join
            // style.
            groupMember.observe(this@GroupChatInfoFragment, Observer { groupMember ->
                if (groupMember != null) {
                    userType = groupMember.memberProperty.role
                    if (userType == 100) {
                        showQuitButton()
                    }
                } else {
                    // 展示加群按钮
                    showJoinButton()
                }
            })
            // The list inside the result goes straight to the reason dialog. A null result shows
            // nothing.
            reportOptions.observe(this@GroupChatInfoFragment, Observer {
                it?.let { selectItemLimit -> showSelectItemDialog(selectItemLimit.selectItems) }
            })

            // The fetches start only after every observer is registered, so all their results
            // reach a registered observer.
            fetchGroupInfo(groupId)
            fetchGroupMembers(groupId)
            // Fetches the logged-in user's own membership; the groupMember observer uses it to
            // decide the button.
            fetchSingleMember(groupId, AuthModelHolder.getUid())
        }
    }

    private fun registerSyncEvent() {
        // Disposing first keeps a second call from leaving two live subscriptions.
        syncEventDisposable?.dispose()
        // A sync fetches the info and the member list again, but not the current user's own
        // membership.
        syncEventDisposable = RxBus.getDefault().registerRxEvent(SyncGroupInfoEvent::class.java) {
            groupViewModel.fetchGroupInfo(groupId)
            groupViewModel.fetchGroupMembers(groupId)
        }
    }

    /**
     * The count label shows 1 when the list is null. The grid shows at most five tiles: up to five
     * members, or four members plus an invite tile for userType 100 or 0.
     */
    private fun bindMemberList(members: List<GroupMemberInfo>?) {
        requireView().findViewById<TextView>(R.id.im_group_chat_member_go_tv).text =
            getString(R.string.im_group_chat_member_count, members?.size ?: 1)

        // 成员数据5个
        val memberList = ArrayList<GroupMemberInfo>()
        // 最后一个用户的默认展示为邀请
        val inviteBean = GroupMemberInfo(null, null)
        members?.let {
            for (member in it) {
                memberList.add(member)
                if (memberList.size == 5) {
                    break
                }
            }
        }
        // Example: 7 members with userType 100 gives the first 5, drops the fifth, and adds the
        // invite tile, for 5 tiles. 3 members with userType 0 gives 3 plus invite, for 4. With
        // userType 2 or 3, 7 members give 5 tiles and no invite.
        if (userType == 100 || userType == 0) {
            if (memberList.size == 5) {
                memberList.removeAt(memberList.size - 1)
            }
            memberList.add(inviteBean)
        }

        memberAdapter.updateMembers(memberList)

        // Fires every time the list is bound, including the fetches that follow a sync event.
        HiidoEventReporter.reportGroupInfoShow()
    }

    /**
     * The header reads the custom properties "avatar", "nickname" and "notice". The id line is
     * formatted from the creator's id, not the group id.
     */
    private fun bindGroupInfo(groupInfo: GroupInfo) {
        groupInfo.let {
            GlideUtils.loadCenterCrop(
                requireView().findViewById<ImageView>(R.id.im_group_chat_info_matcher_avatar_iv),
                it.groupProperties.getCustomProperty("avatar")
            )
            requireView().findViewById<TextView>(R.id.im_group_chat_info_matcher_nickname_tv).text =
                it.groupProperties.getCustomProperty("nickname")
            requireView().findViewById<TextView>(R.id.im_group_chat_info_matcher_id_tv).text =
                getString(R.string.im_group_chat_info_id, it.groupProperties.creator.id.toString())
            requireView().findViewById<TextView>(R.id.im_group_chat_info_description_tv).text =
                it.groupProperties.getCustomProperty("notice")
        }
    }

    /**
     * Closes the whole activity, not just this fragment, and returns true. The quitResult observer
     * also calls it directly.
     */
    override fun onBackPressed(): Boolean {
        activity?.finish()
        return true
    }

    /**
     * 退出群
     */
    private fun showQuitDialog() {
        // Confirming only starts quitGroup. The outcome arrives later through the quitResult
        // observer, which closes the page.
        activity?.let {
            val commonDialog = CommonDialog(it)
            commonDialog.setTitleText(it.getString(R.string.im_group_chat_quit_group_dialog_title))
            commonDialog.setNegativeText(it.getString(R.string.cancel))
            commonDialog.setPositiveText(it.getString(R.string.im_group_chat_quit_group_dialog_quit))
            commonDialog.setOnClickBottomListener(object : CommonDialog.OnClickBottomListener {
                override fun onPositiveClick() {
                    HiidoEventReporter.reportQuitGroupConfirm()
                    groupViewModel.quitGroup(groupId)
                    commonDialog.dismiss()
                }

                override fun onNegativeClick() {
                    commonDialog.dismiss()
                }
            })
            commonDialog.show()
        }
    }

    /**
     * 显示举报原因弹框
     */
    private fun showSelectItemDialog(selectItems: List<SelectItem>) {
        activity?.let {
            // The chosen reason id goes to reportGroup together with the group id.
            CommonBusinessDialogUtil.showSelectDialog(it, selectItems) { selectItem ->
                groupViewModel.reportGroup(
                    selectItem.id,
                    groupId
                )
            }
        }
    }

    /**
     * Ends the subscription together with the view that registerSyncEvent set it up for. Clearing
     * the field lets the next onViewCreated start from scratch.
     */
    override fun onDestroyView() {
        syncEventDisposable?.dispose()
        syncEventDisposable = null
        super.onDestroyView()
    }

    /**
     * Kept in convertView.tag, so recycled grid cells skip the three findViewById lookups.
     */
    data class MemberViewHolder(
        val avatarIv: ImageView,
        val roleIv: TextView,
        val nicknameTv: TextView
    )

    /**
     * updateMembers replaces the whole list and redraws; entries are never changed one by one.
     */
    private class MemberAdapter(
        private val context: Context,
        private var members: List<GroupMemberInfo>
    ) : BaseAdapter() {

        /**
         * The fragment sets both callbacks. They take no argument, so the fragment cannot tell
         * which tile was tapped.
         */
        var inviteClickListener: (() -> Unit)? = null
        var memberClickListener: (() -> Unit)? = null

        fun updateMembers(data: List<GroupMemberInfo>) {
            members = data
            notifyDataSetChanged()
        }

        override fun getCount(): Int {
            return members.size
        }

        override fun getItem(position: Int): Any {
            return members[position]
        }

        /**
         * The position doubles as the id, so ids are not stable across updates.
         */
        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            var convertView = convertView
            val holder: MemberViewHolder
            if (convertView == null) {
                convertView =
                    View.inflate(context, R.layout.im_group_chat_member_gv_item_layout, null)
                holder = MemberViewHolder(
                    convertView.findViewById(R.id.im_group_chat_member_avatar_iv),
                    convertView.findViewById(R.id.im_group_chat_member_tag_tv),
                    convertView.findViewById(R.id.im_group_chat_member_nickname_tv)
                )
                convertView.tag = holder
            } else {
                holder = convertView.tag as MemberViewHolder
            }

            // A recycled cell may switch between member and invite, so both branches reset the
            // avatar, the nickname, the tag visibility and the click listener.
            if (members[position].user == null) {
                holder.avatarIv.setImageResource(R.drawable.im_group_info_invate_member)
                holder.nicknameTv.text = context.getString(R.string.im_group_chat_info_invite_member)
                holder.roleIv.visibility = View.GONE
                // 点击邀请列表
                convertView.setOnClickListener {
                    inviteClickListener?.invoke()
                }
            } else {
                GlideUtils.loadCenterCrop(
                    holder.avatarIv,
                    GroupMemberInfoUtils.getMemberAvatar(members[position])
                )
                holder.nicknameTv.text =
                    GroupMemberInfoUtils.getMemberNickName(members[position])
                // The tag is shown only for role 0 and hidden otherwise, so a recycled cell never
                // keeps a stale tag.
                if (members[position].memberProperty.role == 0) {
                    holder.roleIv.visibility = View.VISIBLE
                } else {
                    holder.roleIv.visibility = View.GONE
                }
                // 点击查看群成员列表
                convertView.setOnClickListener {
                    memberClickListener?.invoke()
                }
            }

            return convertView
        }
    }
}
