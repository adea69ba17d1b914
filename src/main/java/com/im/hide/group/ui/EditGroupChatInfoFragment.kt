/*
 * Edits an existing chat group's avatar, name, location, introduction and private/public type, and
 * submits all changes in one update. The group id comes in through the fragment arguments.
 * observeViewModel then asks GroupViewModel2 for the group, and renderGroupInfo fills the screen
 * when it arrives. The edit dialogs, the photo result and the location picker all write into one
 * shared GroupPropertySetter and reveal the finish button, and tapping finish sends that setter
 * through updateGroupProperties. A true update result closes the page and posts
 * SyncGroupInfoEvent, and leaving through onBackPressed undoes the status bar changes made on
 * entry.
 */
package com.im.hide.group.ui

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.dorvarex.datinglive.commonbusiness.HiidoEventReporter
import com.dorvarex.datinglive.framework.bean.PhotoCode
import com.dorvarex.datinglive.framework.bean.SelectItem
import com.dorvarex.datinglive.framework.bean.SelectItemLimit
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.framework.platform.BaseFragment
import com.dorvarex.datinglive.framework.platform.setFullScreenOrNot
import com.dorvarex.datinglive.framework.platform.setStatusBarTextBlack
import com.dorvarex.datinglive.framework.platform.setStatusBarTextWhite
import com.dorvarex.datinglive.framework.rxbus.RxBus
import com.dorvarex.datinglive.framework.util.DialogCommentUtils
import com.dorvarex.datinglive.framework.util.GlideUtils
import com.dorvarex.datinglive.framework.util.ToastHelper
import com.dorvarex.datinglive.framework.widget.EditPreference
import com.dorvarex.datinglive.framework.widget.InputDialogBuilder
import com.dorvarex.datinglive.framework.widget.RoundCornerImageView
import com.dorvarex.datinglive.framework.widget.picker.DatingSinglePicker
import com.dorvarex.datinglive.photopick.IPhotoPickService
import com.dorvarex.datinglive.wheelpicker.wheelview.contract.OnItemSelectedListener
import com.syroren.im.model.chat.group.GroupInfo
import com.syroren.im.model.chat.group.GroupPropertySetter
import com.im.hide.R
import com.im.hide.group.event.SyncGroupInfoEvent
import com.im.hide.group.util.GroupInfoUtils
import com.im.hide.group.viewModel.GroupViewModel2

class EditGroupChatInfoFragment : BaseFragment() {

    companion object {

        /**
         * Stores the id under "group_id", the same key onCreate reads back.
         */
        fun newInstance(groupId: Long): EditGroupChatInfoFragment {
            val fragment = EditGroupChatInfoFragment()
            val bundle = Bundle()
            bundle.putLong("group_id", groupId)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Stays -1 when the arguments lack "group_id", and -1 is then passed on to fetchGroupInfo.
     */
    private var groupId: Long = -1
    private lateinit var backIv: ImageView
    private lateinit var finishTv: TextView
    private lateinit var groupViewModel: GroupViewModel2
    /**
     * These three are assigned only in the groupInfo observer. As Kotlin lateinit, reading them
     * before the first group arrives throws instead of returning an empty value.
     */
    private lateinit var groupName: String
    private lateinit var groupIntroduce: String
    private lateinit var province: String
    /**
     * Gathers every pending edit until finish is tapped. Nothing in this class clears it, so a
     * second finish tap resends every earlier edit too.
     */
    private val groupPropertySetter = GroupPropertySetter()
    /**
     * Resolved on first use. Because the result is used with ?., the picker calls do nothing when
     * no service is registered.
     */
    private val photoPickService by lazy { tv.athena.core.axis.AxisCenter.getService(IPhotoPickService::class.java) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            groupId = it.getLong("group_id", -1)
        }
    }

    /**
     * Leaves full screen and switches to dark status bar text for this page. onBackPressed
     * reverses both.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        activity?.let {
            it.setFullScreenOrNot(false)
            it.setStatusBarTextBlack()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.im_edit_group_chat_info_layout, container, false)
    }

    /**
     * initToolbar runs before observeViewModel assigns groupViewModel. This order is sound only
     * because the toolbar listeners read groupViewModel when clicked, not when they are attached.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        HiidoEventReporter.reportNoteAi()
        initToolbar(view)
        observeViewModel()
    }

    /**
     * Codes 2010 and 2011 match the requests sent by takeCameraPhoto and pickAlbumPhoto. A
     * cancelled result, or one without data, is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            2010, 2011 -> {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    val coverUrlList =
                        data.getStringArrayExtra("portrait_clip_key")
                    // Only the first entry of the returned array is used. A null or empty array is
                    // logged and the avatar stays unchanged.
                    if (coverUrlList.isNullOrEmpty()) {
                        DatingLogger.error("EditGroupChatInfoFragment", "The coverUrl return is null")
                        return
                    }
                    val coverUrl = coverUrlList[0]
                    val style = data.getIntExtra("style", -1)
                    DatingLogger.info("EditGroupChatInfoFragment", "The coverUrl is: $coverUrl and the style is: $style")
                    // 头像编辑
                    val imageView =
                        requireView().findViewById<RoundCornerImageView>(R.id.im_group_chat_info_avatar_iv)
                    // The new picture is shown at once as a preview. It reaches the setter only
                    // after the upload finishes and uploadedPhoto emits.
                    GlideUtils.loadCenterCrop(imageView, coverUrl)
                    // 上传ViewModel中管理
                    groupViewModel.uploadPhoto(coverUrl)
                }
            }
        }
    }

    private fun initToolbar(view: View) {
        val titleTv = view.findViewById<TextView>(R.id.commonresource_title_toolbar)
        finishTv = view.findViewById<TextView>(R.id.commonresource_tv_right_toolbar)
        titleTv.text = getString(R.string.im_group_chat_info_page_title)
        finishTv.text = getString(R.string.im_group_chat_info_edit_finish)
        finishTv.setTextColor(ContextCompat.getColor(requireContext(), R.color.commonresource_color_FFFF846A))
        // Finish stays hidden until some edit changes a value.
        finishTv.visibility = View.GONE

        // NetworkUtil.isNetworkAvailable(it) gates the update. When it returns false, a network-invalid toast
        // is shown instead and the pending edits stay in the setter for a later tap.
        finishTv.setOnClickListener {
            HiidoEventReporter.reportNoteAj()
            activity?.let {
                if (tv.athena.util.NetworkUtil.isNetworkAvailable(it)) {
                    groupViewModel.updateGroupProperties(groupId, groupPropertySetter)
                } else {
                    ToastHelper.showResText(R.string.commonresource_network_invalid)
                }
            }
        }

        backIv = view.findViewById(R.id.commonresource_iv_left_toolbar)
        backIv.setOnClickListener {
            onBackPressed()
        }

        // 编辑操作
        requireView().findViewById<View>(R.id.im_group_chat_info_avatar_bg).apply {
            setOnClickListener {
                showPhotoOptionsDialog()
            }
        }
        // The name dialog starts from the current groupName and caps input at 15 characters.
        requireView().findViewById<EditPreference>(R.id.im_group_chat_name).apply {
            setOnClickListener {
                activity?.let { hostActivity ->
                    val title = hostActivity.getString(R.string.im_group_chat_name)
                    InputDialogBuilder()
                        .setTitle(title)
                        .setMaxLength(15)
                        .setContent(groupName)
                        .setConfirmCallback {
                            // Finish is revealed only for a real change. The property is still
                            // written when the text is unchanged, so re-confirming the same name
                            // queues it anyway.
                            if (it != groupName) {
                                finishTv.visibility = View.VISIBLE
                            }
                            groupName = it
                            hostActivity.findViewById<EditPreference>(R.id.im_group_chat_name).summary = groupName
                            groupPropertySetter.putCustomProperty(
                                "nickname",
                                groupName
                            )
                            true
                        }
                        .show(hostActivity)
                }
            }
        }
        requireView().findViewById<EditPreference>(R.id.im_group_chat_location).apply {
            setOnClickListener {
                // Only requests the list. The picker itself opens from the provinces observer, and
                // each click fetches the list again.
                groupViewModel.fetchProvinceList()
            }
        }
        requireView().findViewById<EditPreference>(R.id.im_group_chat_introduce).apply {
            setOnClickListener {
                activity?.let { hostActivity ->
                    val title = hostActivity.getString(R.string.im_group_chat_introduce)
                    // Same flow as the name dialog, under the "notice" key and with a 150
                    // character cap.
                    InputDialogBuilder()
                        .setTitle(title)
                        .setMaxLength(150)
                        .setContent(groupIntroduce)
                        .setConfirmCallback {
                            if (it != groupIntroduce) {
                                finishTv.visibility = View.VISIBLE
                            }
                            groupIntroduce = it
                            hostActivity.findViewById<EditPreference>(R.id.im_group_chat_introduce).summary = groupIntroduce
                            groupPropertySetter.putCustomProperty(
                                "notice",
                                groupIntroduce
                            )
                            true
                        }
                        .show(hostActivity)
                }
            }
        }
    }

    /**
     * Keeps the two type checkboxes mutually exclusive. Each listener sets the other box to the
     * opposite state. CompoundButton fires its listener only when the checked state actually
     * changes, and that is what stops the recursion. Trace: checking private writes group_type "0"
     * and sets public to false. Public's else branch then colors the private label and sets
     * private to true, which it already is, so no further callback fires.
     */
    private fun initGroupTypeListeners() {
        requireView().findViewById<CheckBox>(R.id.im_group_chat_private_group_cb).apply {
            setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    requireView().findViewById<TextView>(R.id.im_group_chat_private_group_tv).apply {
                        this.setTextColor(Color.parseColor("#FFFF7F51"))
                    }
                    requireView().findViewById<TextView>(R.id.im_group_chat_public_group_tv).apply {
                        this.setTextColor(Color.parseColor("#2D2D2D"))
                    }
                    // Private is stored as "0" and public as "1", the same values renderGroupInfo
                    // reads back through GroupInfoUtils.getGroupType.
                    groupPropertySetter.putCustomProperty(
                        "group_type",
                        0.toString()
                    )
                    finishTv.visibility = View.VISIBLE
                } else {
                    requireView().findViewById<TextView>(R.id.im_group_chat_public_group_tv).apply {
                        this.setTextColor(Color.parseColor("#FFFF7F51"))
                    }
                    requireView().findViewById<TextView>(R.id.im_group_chat_private_group_tv).apply {
                        this.setTextColor(Color.parseColor("#2D2D2D"))
                    }
                }
                // This runs in both branches. Unchecking private directly therefore checks public,
                // which writes "1" and reveals finish.
                requireView().findViewById<CheckBox>(R.id.im_group_chat_public_group_cb).apply {
                    this.isChecked = !isChecked
                }
            }
        }
        requireView().findViewById<CheckBox>(R.id.im_group_chat_public_group_cb).apply {
            setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    requireView().findViewById<TextView>(R.id.im_group_chat_public_group_tv).apply {
                        this.setTextColor(Color.parseColor("#FFFF7F51"))
                    }
                    requireView().findViewById<TextView>(R.id.im_group_chat_private_group_tv).apply {
                        this.setTextColor(Color.parseColor("#2D2D2D"))
                    }
                    groupPropertySetter.putCustomProperty(
                        "group_type",
                        1.toString()
                    )
                    finishTv.visibility = View.VISIBLE
                } else {
                    requireView().findViewById<TextView>(R.id.im_group_chat_private_group_tv).apply {
                        this.setTextColor(Color.parseColor("#FFFF7F51"))
                    }
                    requireView().findViewById<TextView>(R.id.im_group_chat_public_group_tv).apply {
                        this.setTextColor(Color.parseColor("#2D2D2D"))
                    }
                }
                requireView().findViewById<CheckBox>(R.id.im_group_chat_private_group_cb).apply {
                    this.isChecked = !isChecked
                }
            }
        }
        // Tapping a label flips its own checkbox. Because of the pairing above, a tap on the
        // already selected label switches the group to the other type.
        requireView().findViewById<TextView>(R.id.im_group_chat_public_group_tv).setOnClickListener {
            requireView().findViewById<CheckBox>(R.id.im_group_chat_public_group_cb).apply {
                this.isChecked = !requireView().findViewById<CheckBox>(R.id.im_group_chat_public_group_cb).isChecked
            }
        }
        requireView().findViewById<TextView>(R.id.im_group_chat_private_group_tv).setOnClickListener {
            requireView().findViewById<CheckBox>(R.id.im_group_chat_private_group_cb).apply {
                this.isChecked = !requireView().findViewById<CheckBox>(R.id.im_group_chat_private_group_cb).isChecked
            }
        }
    }

    private fun observeViewModel() {
        // Scoped to this fragment, so the ViewModel and its LiveData outlive view recreation
        // within the fragment.
        groupViewModel = ViewModelProviders.of(this).get(GroupViewModel2::class.java)
        groupViewModel.groupInfo.observe(this, Observer { groupInfo ->
            if (groupInfo == null) return@Observer
            groupName = groupInfo.groupProperties.getCustomProperty("nickname")
            groupIntroduce = groupInfo.groupProperties.getCustomProperty("notice")
            province = groupInfo.groupProperties.getCustomProperty("province")
            renderGroupInfo(groupInfo)
        })
        groupViewModel.uploadedPhoto.observe(this, Observer {
            if (it != null) {
                groupPropertySetter.putCustomProperty(
                    "avatar",
                    it
                )
                finishTv.visibility = View.VISIBLE
            }
        })
        // Only a true result closes the page and tells other screens to resync. A false result
        // keeps the page and the pending setter, so the user can tap finish again.
        groupViewModel.groupPropertiesUpdateResult.observe(this, Observer {
            if (it != null) {
                if (it) {
                    onBackPressed()
                    RxBus.getDefault().post(SyncGroupInfoEvent())
                }
            }
        })
        // Preselects the entry whose label equals the location row's current summary text.
        groupViewModel.provinces.observe(this, Observer {
            if (it == null) return@Observer
            showLocationPicker(requireView().findViewById<EditPreference>(R.id.im_group_chat_location).summary, it)
        })
        // Called after every observer is attached, so the first emission already has a handler.
        groupViewModel.fetchGroupInfo(groupId)
    }

    /**
     * Swaps the loading view for the three content groups, fills each row from the group's custom
     * properties, then applies the stored type.
     */
    private fun renderGroupInfo(groupInfo: GroupInfo) {
        requireView().findViewById<View>(R.id.make_friends_conditions_loading).visibility =
            View.GONE
        requireView().findViewById<Group>(R.id.im_group_chat_info_avatar_group)
            .visibility = View.VISIBLE
        requireView().findViewById<Group>(R.id.im_group_chat_basic_info_group).visibility =
            View.VISIBLE
        requireView().findViewById<Group>(R.id.im_group_chat_privacy_group).visibility =
            View.VISIBLE

        requireView().findViewById<RoundCornerImageView>(R.id.im_group_chat_info_avatar_iv).also {
            GlideUtils.loadCenterCrop(
                it,
                groupInfo.groupProperties.getCustomProperty("avatar")
            )
        }
        requireView().findViewById<EditPreference>(R.id.im_group_chat_name).apply {
            summary =
                groupInfo.groupProperties.getCustomProperty("nickname")
            setSummaryColor(R.color.commonresource_color_FF333333)
        }
        requireView().findViewById<EditPreference>(R.id.im_group_chat_location).apply {
            summary =
                groupInfo.groupProperties.getCustomProperty("province")
            setSummaryColor(R.color.commonresource_color_FF333333)
        }
        requireView().findViewById<EditPreference>(R.id.im_group_chat_introduce).apply {
            summary =
                groupInfo.groupProperties.getCustomProperty("notice")
        }
        val groupType = GroupInfoUtils.getGroupType(groupInfo)
        // A type other than 0 or 1 leaves both boxes unchecked.
        if (groupType == 0){
            requireView().findViewById<CheckBox>(R.id.im_group_chat_private_group_cb).apply {
                this.isChecked = true
            }
            requireView().findViewById<TextView>(R.id.im_group_chat_private_group_tv).apply {
                this.setTextColor(Color.parseColor("#FFFF7F51"))
            }
        } else if (groupType == 1) {
            requireView().findViewById<CheckBox>(R.id.im_group_chat_public_group_cb).apply {
                this.isChecked = true
            }
            requireView().findViewById<TextView>(R.id.im_group_chat_public_group_tv).apply {
                this.setTextColor(Color.parseColor("#FFFF7F51"))
            }
        }
        // Listeners are attached only after the initial check is set. If they were attached first,
        // loading the page would write group_type into the setter and reveal finish without any
        // user edit.
        initGroupTypeListeners()
    }

    /**
     * A bottom sheet with camera, album and cancel options. Touching outside does not close it, so
     * one of the three buttons must be used.
     */
    private fun showPhotoOptionsDialog() {
        // 显示选择框
        val dialogView =
            LayoutInflater.from(context).inflate(R.layout.commonresource_photo_operation_bottom_dialog, null)
        val AlertDialog =
            DialogCommentUtils.createBottomDialogWithView(context, dialogView)
        AlertDialog.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        AlertDialog.setCanceledOnTouchOutside(false)
        dialogView.findViewById<TextView>(R.id.home_operation_bottom_dialog_options_1)?.let {
            it.setOnClickListener {
                takeCameraPhoto()
                AlertDialog.dismiss()
            }
        }
        dialogView.findViewById<TextView>(R.id.home_operation_bottom_dialog_options_2).apply {
            setOnClickListener {
                pickAlbumPhoto()
                AlertDialog.dismiss()
            }
        }
        dialogView.findViewById<TextView>(R.id.home_operation_bottom_dialog_cancel).apply {
            setOnClickListener {
                AlertDialog.dismiss()
            }
        }
    }

    /**
     * Request code 2010 routes the result to onActivityResult. The remaining arguments are passed
     * as given.
     */
    private fun takeCameraPhoto() {
        photoPickService?.takePhoto(
            null,
            this,
            2010,
            2,
            PhotoCode.Style.getAvatarPickStyle(),
            arrayListOf(),
            1,
            0,
            false
        )
    }

    /**
     * Same call as takeCameraPhoto, but with request code 2011 and 1 in place of 2.
     */
    private fun pickAlbumPhoto() {
        photoPickService?.takePhoto(
            null,
            this,
            2011,
            1,
            PhotoCode.Style.getAvatarPickStyle(),
            arrayListOf(),
            1,
            0,
            false
        )
    }

    /**
     * Picks the first item whose label equals location, otherwise index 0. For example, the
     * summary "B" in [A, B, C] gives 1, while a summary matching no item selects A.
     */
    private fun showLocationPicker(location: String, items: SelectItemLimit) {
        var selectIndex = 0
        // Labelled run so return@outer stops the scan at the first match, instead of only skipping
        // the current forEach element.
        run outer@{
            items.selectItems.forEach {
                if (it.label == location) {
                    selectIndex = items.selectItems.indexOf(it)
                    return@outer
                }
            }
        }
        activity?.let {
            DatingSinglePicker<SelectItem>(it).apply {
                this.setItems(items.selectItems)
                this.setSelectedIndex(selectIndex)
                this.setOnItemSelectedListener(object : OnItemSelectedListener<SelectItem> {
                    // Each selection writes both the label and the numeric id, under "province"
                    // and "provinceCode". Finish is revealed only when the label differs from the
                    // current province.
                    override fun onItemSelected(index: Int, item: SelectItem) {
                        if (province != item.label) {
                            finishTv.visibility = View.VISIBLE
                        }
                        province = item.label
                        groupPropertySetter.putCustomProperty(
                            "province",
                            item.label
                        )
                        groupPropertySetter.putCustomProperty(
                            "provinceCode",
                            item.id.toString()
                        )
                        // Here `it` is the host activity from the enclosing let, so the row is
                        // looked up through the activity.
                        it.findViewById<EditPreference>(R.id.im_group_chat_location).apply {
                            this.summary = item.label
                            this.setSummaryColor(R.color.commonresource_color_FF333333)
                        }
                    }
                })
                this.show()
                // The title is set after show(), which leaves the picker's titleTextView holding
                // the group location string.
                this.titleTextView.text = it.getString(R.string.im_group_chat_location)
            }
        }
    }

    /**
     * Restores full screen and white status bar text before delegating, and returns the base
     * class's result. Both the back icon and a true update result route through here.
     */
    override fun onBackPressed(): Boolean {
        activity?.let {
            it.setFullScreenOrNot(true)
            it.setStatusBarTextWhite()
        }
        return super.onBackPressed()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
