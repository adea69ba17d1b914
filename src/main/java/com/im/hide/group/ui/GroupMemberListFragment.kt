/*
 * Shows one group's member list with actions for the owner. Fragment arguments supply the group id
 * and the viewer's own role. The view model's groupMembers LiveData fills a nested adapter and the
 * title's member count. When the viewer's role is 0, rows whose role differs from the viewer's get
 * a more button. It opens a popup to remove a member, or to remove and report one.
 * Remove-and-report saves the target in targetUserId, fetches report options, and the chosen
 * option sends a report and then a kick. Kick results go to SyncGroupInfoObserver, which reloads
 * the members.
 */
package com.im.hide.group.ui

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.dorvarex.datinglive.commonbusiness.HiidoEventReporter
import com.dorvarex.datinglive.commonbusiness.util.CommonBusinessDialogUtil
import com.dorvarex.datinglive.framework.bean.SelectItem
import com.dorvarex.datinglive.framework.bean.SelectItemLimit
import com.dorvarex.datinglive.framework.commonadapter.CommonAdapter
import com.dorvarex.datinglive.framework.commonadapter.CommonViewHolder
import com.dorvarex.datinglive.framework.platform.BaseFragment
import com.dorvarex.datinglive.framework.platform.StatusBarUtils
import com.dorvarex.datinglive.framework.util.GlideUtils
import com.dorvarex.datinglive.framework.util.ToastHelper
import com.dorvarex.datinglive.personal.IPersonalService
import com.syroren.im.model.chat.group.GroupMemberInfo
import com.im.hide.R
import com.im.hide.group.util.GroupMemberInfoUtils
import com.im.hide.group.viewModel.GroupViewModel2
import tv.athena.util.common.SizeUtils
import tv.athena.util.common.ScreenUtils

class GroupMemberListFragment : BaseFragment() {

    /**
     * Internal so that SyncGroupInfoObserver can read it; stays -1 until onCreate finds the
     * argument.
     */
    internal var groupId: Long = -1
    /**
     * Viewer's role from the arguments: 0 enables the more button and popup, and 0 or 100 allows
     * opening profiles.
     */
    private var userType: Int = -1
    /**
     * Member chosen for remove-and-report, kept from the popup click until a report option is
     * picked in showSelectDialog.
     */
    private var targetUserId: Long = -1
    private lateinit var viewModel: GroupViewModel2
    private lateinit var memberAdapter: MemberAdapter
    private lateinit var titleTv: TextView
    /**
     * Last popup shown, dismissed by its buttons or by onBackPressed.
     */
    private var popupWindow: PopupWindow? = null

    /**
     * A row shows a section header at position 0 and wherever its role differs from the previous
     * row's, so the list is expected to arrive grouped by role.
     */
    private class MemberAdapter(
        val context: Context,
        data: MutableList<GroupMemberInfo>
    ) :
        CommonAdapter<GroupMemberInfo>(context, R.layout.im_group_chat_member_item_layout, data) {

        private var onMoreClick: ((View, Long) -> Unit)? = null
        private var onAvatarClick: ((Long) -> Unit)? = null
        /**
         * Viewer's role, which decides whether the more button shows; at -1 it stays hidden on
         * every row.
         */
        private var currentRole: Int = -1

        fun setCurrentRole(role: Int) {
            this.currentRole = role
        }

        fun setOnMoreClickListener(l: ((View, Long) -> Unit)?) {
            onMoreClick = l
        }

        fun setOnAvatarClickListener(l: ((Long) -> Unit)?) {
            onAvatarClick = l
        }

        override fun convert(holder: CommonViewHolder, info: GroupMemberInfo, position: Int) {
            // The first row always shows a header and hides the divider; the owner title is set
            // only when its role is 0.
            if (position == 0) {
                holder.setVisible(R.id.im_group_chat_member_item_header, true)
                holder.setVisible(R.id.im_group_chat_member_item_bottom_divider, false)

                val role = info.memberProperty.role
                if (role != null && role == 0) {
                    holder.setText(
                        R.id.im_group_chat_member_item_title_tv,
                        context.getString(R.string.im_group_role_owner)
                    )
                }
            } else {
                // Header shows where the role changes, e.g. roles [0, 100, 100] give headers on
                // rows 0 and 1 only; the member title text is set only for role 100.
                holder.setVisible(R.id.im_group_chat_member_item_header, info.memberProperty.role != datas[position - 1].memberProperty.role)

                val role = info.memberProperty.role
                if (role != null && role == 100) {
                    holder.setText(R.id.im_group_chat_member_item_title_tv, context.getString(R.string.im_group_role_member))
                }
                holder.setVisible(R.id.im_group_chat_member_item_bottom_divider, true)
            }

            // 仅当自己的角色为0时，对角色与自己不同的成员显示更多按钮
            holder.setVisible(
                R.id.im_group_chat_member_more_iv,
                currentRole == 0 && currentRole != info.memberProperty.role
            )

            val avatarUrl = GroupMemberInfoUtils.getMemberAvatar(info)
            GlideUtils.loadCenterCrop(
                holder.getView(R.id.im_group_chat_member_avatar_iv) as ImageView,
                avatarUrl
            )
            holder.setText(R.id.im_group_chat_member_nickname_tv, GroupMemberInfoUtils.getMemberNickName(info))
            // Builds "age | height | province" from the two formatted strings and the province
            // value.
            val formattedInfo = "${
                context.getString(R.string.im_group_age_formatter, GroupMemberInfoUtils.getMemberAge(info))
            } | ${
                context.getString(
                    R.string.im_group_height_formatter,
                    GroupMemberInfoUtils.getMemberHeight(info)
                )
            } | ${GroupMemberInfoUtils.getMemberNickProvince(info)}"
            holder.setText(R.id.im_group_chat_member_info_tv, formattedInfo)

            // Sex 1 picks the male icon and 2 the female one.
            if (GroupMemberInfoUtils.getMemberSex(info) == 1) {
                holder.setImageResource(R.id.im_group_chat_members_sex_iv, R.drawable.im_group_chat_members_sex_male)
            } else if (GroupMemberInfoUtils.getMemberSex(info) == 2) {
                holder.setImageResource(R.id.im_group_chat_members_sex_iv, R.drawable.im_group_chat_members_sex_female)
            }

            // The guard label shows only when this custom property is non-empty; null or empty
            // hides it.
            if (TextUtils.isEmpty(info.memberProperty.getCustomProperty("shouwhuUserType"))) {
                holder.setVisible(R.id.im_group_chat_member_guard_tv, false)
            } else {
                holder.setVisible(R.id.im_group_chat_member_guard_tv, true)
            }

            // A tap anywhere on the row passes the member's user id to the avatar callback.
            holder.getConvertView().setOnClickListener { onAvatarClick?.invoke(info.user.id) }

            holder.setOnClickListener(R.id.im_group_chat_member_more_iv, View.OnClickListener { view ->
                onMoreClick?.invoke(view, info.user.id)
            })
        }
    }

    companion object {
        /**
         * Packs both values into the arguments that onCreate reads back.
         */
        fun newInstance(groupId: Long, userType: Int): GroupMemberListFragment {
            val fragment = GroupMemberListFragment()
            val params = Bundle()
            params.putLong("group_id", groupId)
            params.putInt("user_type", userType)
            fragment.arguments = params
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments both fields stay -1, so no more buttons appear and avatar taps show
        // the not-member toast.
        arguments?.let {
            groupId = it.getLong("group_id", -1)
            userType = it.getInt("user_type", -1)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        activity?.also {
            // Opaque, non-fullscreen status bar with black text; onBackPressed switches back to
            // transparent with white text.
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
        return inflater.inflate(R.layout.im_group_chat_member_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Views must exist first, because the view model observers write to the lateinit titleTv
        // and memberAdapter.
        initViews(view)
        initViewModel()
    }

    private fun initViews(view: View) {
        val leftButton = view.findViewById<ImageView>(R.id.commonresource_iv_left_toolbar)
        leftButton.setOnClickListener {
            onBackPressed()
        }

        titleTv = view.findViewById(R.id.commonresource_title_toolbar)
        titleTv.text = getString(R.string.im_group_member_list_page_title, "")

        // Starts empty until groupMembers emits.
        memberAdapter = MemberAdapter(context!!, mutableListOf())
        memberAdapter.setCurrentRole(userType)
        memberAdapter.setOnMoreClickListener { imageView, userId ->
            if (userType != 0) {
                return@setOnMoreClickListener
            }

            val content = layoutInflater.inflate(R.layout.im_group_member_list_popup_layout, null)
            // Popup is 134dp wide and as tall as its content.
            val window = PopupWindow(
                SizeUtils.dp2px(134f), ViewGroup.LayoutParams.WRAP_CONTENT
            )
            window.isOutsideTouchable = true
            window.isFocusable = false
            window.contentView = content
            // Position is computed from the measured content before showing, so the popup can flip
            // above the anchor.
            val popupLocation = computePopupPosition(imageView, content)
            window.showAtLocation(imageView, Gravity.TOP or Gravity.START, popupLocation[0], popupLocation[1])
            // Kept in a field so that the button handlers and onBackPressed can dismiss it.
            popupWindow = window

            val removeBtn = content.findViewById<View>(R.id.im_group_chat_remove_member_tv)
            removeBtn.setOnClickListener {
                HiidoEventReporter.reportRemoveMemberClick()
                viewModel.kickMember(groupId, userId)
                popupWindow?.dismiss()
            }
            val removeAndReportBtn = content.findViewById<View>(R.id.im_group_chat_remove_and_report_member_tv)
            removeAndReportBtn.setOnClickListener {
                HiidoEventReporter.reportRemoveAndReportMemberClick()
                // Saved because the report dialog callback runs later, once reportOptions emits.
                targetUserId = userId
                viewModel.fetchReportOptions("Report_imGMIllegalType")
                popupWindow?.dismiss()
            }
        }
        memberAdapter.setOnAvatarClickListener { userId ->
            if (!(userType == 0 || userType == 100)) {
                ToastHelper.showResText(R.string.im_group_chat_not_member_tip)
            } else {
                activity?.also {
                    // The service is looked up on each tap; if it is null, nothing happens.
                    val service = tv.athena.core.axis.AxisCenter.getService(IPersonalService::class.java)
                    service?.goProfileActivity(it, userId)
                }
            }
        }

        // Works here because initViews runs from onViewCreated, once the inflated view is attached
        // to the fragment.
        val memberRecyclerView = requireView().findViewById<RecyclerView>(R.id.im_group_chat_member_list_iv)
        memberRecyclerView.adapter = memberAdapter
    }

    private fun initViewModel() {
        viewModel = ViewModelProviders.of(this).get(GroupViewModel2::class.java)
        // Tied to the view lifecycle; e.g. 12 members set the title suffix to "(12人)", and a null
        // list shows 1.
        viewModel.groupMembers.observe(viewLifecycleOwner, Observer<List<GroupMemberInfo>> {
            updateAdapter(it)
            titleTv.text = getString(
                R.string.im_group_member_list_page_title,
                "(${it?.size ?: 1}人)"
            )
        })
        // Every kick result, whatever its value, triggers a member reload and a sync event.
        viewModel.kickResult.observe(viewLifecycleOwner, SyncGroupInfoObserver(viewModel, this))
        // Observed with the fragment's lifecycle, not the view's, so this check stops a second
        // observer being added when the view is recreated on the same fragment-scoped view model.
        if (!viewModel.reportOptions.hasObservers()) {
            viewModel.reportOptions.observe(this, Observer<SelectItemLimit?> {
                if (null != it) {
                    showSelectDialog(it.selectItems)
                }
            })
        }
        // Initial load; later loads come from kick results.
        viewModel.fetchGroupMembers(groupId)
    }

    private fun showSelectDialog(selectItems: List<SelectItem>) {
        activity?.also {
            CommonBusinessDialogUtil.showSelectDialog(
                it,
                selectItems
            ) { item ->
                viewModel.reportMember(targetUserId, item.id, groupId)
                viewModel.kickMember(
                    groupId,
                    targetUserId
                )
            }
        }
    }

    private fun updateAdapter(it: List<GroupMemberInfo>?) {
        memberAdapter.setData(it)
    }

    override fun onBackPressed(): Boolean {
        activity?.also {
            StatusBarUtils.setTransparentStatus(it, true)
            StatusBarUtils.setStatusBarTextWhite(it)
        }
        // Closes any open popup before the base class handles back.
        popupWindow?.dismiss()
        return super.onBackPressed()
    }

    // 弹窗显示在锚点下方，下方空间不足时显示在上方
    private fun computePopupPosition(anchorView: View, content: View): IntArray {
        val anchorLocation = IntArray(2)
        val result = IntArray(2)
        anchorView.getLocationOnScreen(anchorLocation)
        val anchorHeight = anchorView.height
        val screenHeight = ScreenUtils.getScreenHeight()
        val screenWidth = ScreenUtils.getScreenWidth()

        // Both specs 0 mean UNSPECIFIED, giving the content's natural size before it is attached
        // to the popup.
        content.measure(0, 0)
        val measuredHeight = content.measuredHeight
        val measuredWidth = content.measuredWidth
        // E.g. screen height 2000, anchor top 1800 and height 60 leave 140px below; a 200px popup
        // then goes to y=1600. X is the same in both branches: right-aligned with a 50dp margin.
        if ((screenHeight - anchorLocation[1] - anchorHeight) < measuredHeight) {
            result[0] = screenWidth - measuredWidth - SizeUtils.dp2px(50f)
            result[1] = anchorLocation[1] - measuredHeight
        } else {
            result[0] = screenWidth - measuredWidth - SizeUtils.dp2px(50f)
            result[1] = anchorLocation[1] + anchorHeight
        }
        return result
    }
}
