/*
 * Shows one group member's profile card as a dimmed sheet at the bottom of the screen, with a
 * report option and chat, dating-invite or gift actions. The companion show() puts the user id and
 * group id into the fragment arguments. onActivityCreated reads the user id, wires the guard view,
 * starts the view-model fetch and shows a loading animation. Each non-null business-data emission
 * hides that animation and rebinds the avatar, medal, text fields and action buttons. The report
 * path runs from the more button through two ServiceMessenger requests: first to get the report
 * reasons, then to send the report.
 */
package com.im.hide.widget

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.dorvarex.datinglive.commonbusiness.HiidoEventReporter
import com.dorvarex.datinglive.commonbusiness.bean.BooleanResult
import com.dorvarex.datinglive.commonbusiness.bean.ReportDTO
import com.dorvarex.datinglive.commonbusiness.bean.UserInfo
import com.dorvarex.datinglive.commonbusiness.service.DlThrowable
import com.dorvarex.datinglive.commonbusiness.service.IMessageCallback3
import com.dorvarex.datinglive.commonbusiness.service.ServiceMessenger
import com.dorvarex.datinglive.commonbusiness.util.CommonBusinessDialogUtil
import com.dorvarex.datinglive.commonbusiness.util.PrivilegeUtils
import com.dorvarex.datinglive.commonbusiness.widget.PersonalCardGuardView
import com.dorvarex.datinglive.commonbusiness.widget.SingleMenuPopup
import com.dorvarex.datinglive.framework.bean.SelectItemLimit
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.framework.util.DisplayUtil
import com.dorvarex.datinglive.framework.util.ToastHelper
import com.dorvarex.datinglive.framework.widget.BorderSquareImageView
import com.dorvarex.datinglive.personal.IPersonalService
import com.dorvarex.datinglive.reven.BaseSendUser
import com.dorvarex.datinglive.reven.GiftApi
import com.dorvarex.datinglive.framework.util.DensityUtil
import com.google.gson.Gson
import com.im.api.IIMUI
import com.im.hide.BlindDateInviteHelper
import com.im.hide.R
import com.im.hide.model.FriendStatus
import com.im.hide.viewmodel.MemberUserInfoPopupDialogViewModel
import com.opensource.svgaplayer.SVGAImageView
import tv.athena.auth.api.AuthModelHolder
import tv.athena.core.axis.AxisCenter
import tv.athena.imageloader.api.IImageloaderService

class MemberUserInfoPopupDialog : DialogFragment() {
    /*user uid*/
    private var userId: Long = 0
    /**
     * Created in observeViewModel; it stays null until onActivityCreated has run.
     */
    private var viewModel: MemberUserInfoPopupDialogViewModel? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // STYLE_NO_FRAME together with the full-screen dialog style lets onViewCreated fully
        // control the window size, position and background.
        setStyle(STYLE_NO_FRAME, R.style.commonresource_DialogFullScreen)
        HiidoEventReporter.reportNoteAy()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.group_list_user_info_popup_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The window is sized here, after the view exists: full width, anchored to the bottom,
        // with a transparent background so only the inflated layout shows. Touching outside the
        // sheet cancels it.
        dialog?.setCanceledOnTouchOutside(true)
        dialog?.window?.let { window ->
            window.setBackgroundDrawableResource(android.R.color.transparent)
            val layoutParam = window.attributes
            layoutParam.width = ViewGroup.LayoutParams.MATCH_PARENT
            // The fixed 311 dp is converted to pixels, and the navigation bar height in pixels is
            // added on top. On a device with a navigation bar, the window is taller by exactly
            // that bar's height.
            layoutParam.height = DensityUtil.dip2px(window.context, 311f) + DisplayUtil.getNavigationBarHeight(window.context)
            layoutParam.gravity = Gravity.BOTTOM
            window.attributes = layoutParam
            window.setWindowAnimations(R.style.framework_dialog_bottom_anim)
            window.setDimAmount(0.6f)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Missing arguments give 0. This must run before setupGuardView, which reads userId. It
        // runs in onActivityCreated because onViewCreated has finished by then, so requireView()
        // returns the layout.
        userId = arguments?.getLong(KEY_USER_INFO) ?: 0L
        setupGuardView()
        observeViewModel()
        // The loading animation stays visible until the observer below receives its first non-null
        // data and hides it.
        requireView().findViewById<SVGAImageView>(R.id.loading_svga).visibility = View.VISIBLE
    }

    private fun observeViewModel() {
        // The view model is scoped to this fragment and observed with the fragment as lifecycle
        // owner. Every later emission runs the whole rebinding block again.
        viewModel = ViewModelProviders.of(this).get(MemberUserInfoPopupDialogViewModel::class.java).apply {
            businessDataLiveData.observe(this@MemberUserInfoPopupDialog, Observer {
                // Null emissions are ignored, so the views and the loading animation stay as they
                // were.
                it?.let { data ->
                    requireView().findViewById<SVGAImageView>(R.id.loading_svga).visibility = View.GONE
                    val userInfo = data.userInfo
                    val friendStatus = data.friendStatus
                    bindMoreButton(userInfo)
                    loadAvatar(userInfo)
                    updateActionButtons(userInfo, friendStatus)
                    // The medal URL comes from the medal PrivilegeUtils finds on the user, if any.
                    // A null or empty URL hides the medal view instead of loading an image.
                    val makerGradeUrl = PrivilegeUtils.getMakerGradeWholeUrl(PrivilegeUtils.getMakerGradeMedalIfAny(userInfo))
                    if (makerGradeUrl.isNullOrEmpty()) {
                        requireView().findViewById<ImageView>(R.id.makerGrade).visibility = View.GONE
                    } else {
                        requireView().findViewById<ImageView>(R.id.makerGrade).visibility = View.VISIBLE
                        // The load request is tied to the avatar view, but the image is drawn into
                        // the makerGrade view.
                        AxisCenter.getService(IImageloaderService::class.java)?.with(requireView().findViewById<BorderSquareImageView>(R.id.userAvatar))
                                ?.asDrawable()?.load(makerGradeUrl)?.into(requireView().findViewById<ImageView>(R.id.makerGrade))
                    }

                    requireView().findViewById<TextView>(R.id.userName).text = userInfo.getNickName2Display()
                    // Only sex 1 picks the male tag; every other value picks the female tag.
                    // loadAvatar uses a different test (2 means female), so sex 0 shows a female
                    // tag over a male placeholder.
                    val sexResourceId =
                            if (userInfo.sex == 1) R.drawable.im_sex_tag_male
                            else R.drawable.im_sex_tag_female
                    requireView().findViewById<ImageView>(R.id.genderIcon).setImageResource(sexResourceId)
                    requireView().findViewById<TextView>(R.id.ageInfoText).text = getString(R.string.im_group_age_formatter, userInfo.age)
                    requireView().findViewById<TextView>(R.id.heightInfoText).text = getString(R.string.im_group_height_formatter, userInfo.height)
                    requireView().findViewById<TextView>(R.id.cityInfoText).text = userInfo.city
                    // A null declaration becomes an empty string before formatting, so the
                    // formatted text never contains the word null.
                    requireView().findViewById<TextView>(R.id.makeFriendDeclaration).text = getString(R.string.im_group_meet_friend_declaration, userInfo.declaration
                            ?: "")
                }

            }
            )
        }

        viewModel?.fetchBusinessData(arguments?.getLong(KEY_USER_INFO) ?: 0L)
    }

    private fun loadAvatar(userInfo: UserInfo) {
        // The avatar is loaded as a circle into the inner image view of the bordered avatar
        // widget. The sex-based placeholder shows while the URL loads.
        val loadUrl = userInfo.avatar
        val defaultResourceId = if (userInfo.sex == 2)
            R.drawable.default_female_icon else R.drawable.default_male_icon
        // If getMainImageView returns null, the !! in the load chain throws.
        val imageViewTarget = requireView().findViewById<BorderSquareImageView>(R.id.userAvatar).getMainImageView()
        AxisCenter.getService(IImageloaderService::class.java)?.let {
            it.with(requireView().findViewById<BorderSquareImageView>(R.id.userAvatar))
                    ?.asDrawable()
                    ?.toCircle()
                    ?.placeholder(defaultResourceId)
                    ?.load(loadUrl)
                    ?.into(imageViewTarget!!)
        }

        // The head-effect border is loaded and made visible only when a URL exists. Without one,
        // the border keeps whatever visibility it already had.
        PrivilegeUtils.getHeadEffectUrlIfAny(userInfo)?.let { url ->
            AxisCenter.getService(IImageloaderService::class.java)?.let {
                it.with(requireView().findViewById<BorderSquareImageView>(R.id.userAvatar))
                        ?.asDrawable()
                        ?.load(url)
                        ?.into(requireView().findViewById<BorderSquareImageView>(R.id.userAvatar).getBorder()!!)
            }
            requireView().findViewById<BorderSquareImageView>(R.id.userAvatar).getBorder()?.visibility = View.VISIBLE
        }
        // Each data emission replaces this listener. A tap opens the profile screen for the loaded
        // user's uid.
        requireView().findViewById<BorderSquareImageView>(R.id.userAvatar).setOnClickListener {
            val uid = userInfo.uid
            AxisCenter.getService(IPersonalService::class.java)?.goProfileActivity(it.context, uid)
        }
    }

    private fun bindMoreButton(userInfo: UserInfo) {
        // The menu has a single entry. The popup callback compares the chosen text with the same
        // string resource to decide whether it was the report item.
        val moreMenu = arrayOf(
                getString(R.string.im_message_list_popup_menu_report)
        )
        requireView().findViewById<ImageView>(R.id.userInfoMoreBtn).setOnClickListener { view ->
            val context = view.context
            SingleMenuPopup.create(context, moreMenu, requireView().findViewById<ImageView>(R.id.userInfoMoreBtn)) { menuItem ->
                // user info popup dialog more button action
                val userInfoMenu = getString(R.string.im_message_list_popup_menu_report)
                if (menuItem == userInfoMenu) {
                    // user info popup dialog report action
                    val reportId = userInfo.uid
                    // Reporting takes two steps: fetch the allowed reasons first, and only after
                    // the user picks one, send the report.
                    fetchReportOptions(view.context, reportId)
                    HiidoEventReporter.reportNoteAz()
                }
            }.show()
        }
    }

    /**
     * 初始化守护信息
     */
    private fun setupGuardView() {
        // The guard view takes the uid from the arguments, not from the loaded UserInfo. It can
        // therefore be set up before any data arrives.
        requireView().findViewById<PersonalCardGuardView>(R.id.guardView).setToGuardUid(userId)
        requireView().findViewById<PersonalCardGuardView>(R.id.guardView).setOnClickListener(object : View.OnClickListener{

            override fun onClick(v: View) {
                // When the fragment is no longer attached, context is null and the tap does
                // nothing.
                val context = context?: return
                AxisCenter.getService(IIMUI::class.java)?.applyChatActivityBuilder(context, userId)?.startChatActivity()
                HiidoEventReporter.reportDefaultBB()
            }
        })
    }

    private fun updateActionButtons(userInfo: UserInfo, friendStatus: FriendStatus) {
        // All four groups are hidden first, so a repeated emission starts from a clean state.
        // After that, the branches below only ever show group and group3.
        requireView().findViewById<Group>(R.id.group).visibility = View.GONE
        requireView().findViewById<Group>(R.id.group1).visibility = View.GONE
        requireView().findViewById<Group>(R.id.group2).visibility = View.GONE
        requireView().findViewById<Group>(R.id.group3).visibility = View.GONE
        val uid = userInfo.uid
        // A uid with no entry in the relations map gives null, which falls into the gift branch
        // below.
        val friendRelation = friendStatus.relations[uid]
        // For the signed-in user's own card, no action groups are shown and the more button is
        // hidden, so there is nothing to report.
        if (userInfo.uid == AuthModelHolder.getUid()) {
            requireView().findViewById<Group>(R.id.group).visibility = View.GONE
            requireView().findViewById<Group>(R.id.group1).visibility = View.GONE
            requireView().findViewById<Group>(R.id.group2).visibility = View.GONE
            requireView().findViewById<Group>(R.id.group3).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.userInfoMoreBtn).visibility = View.GONE
        } else if (friendRelation != 1 && friendRelation != 3) {
            // 邀请约会和送礼加好友
            requireView().findViewById<Group>(R.id.group).visibility = View.VISIBLE
            requireView().findViewById<Group>(R.id.group3).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.bottomTextBar1).text = getString(R.string.user_info_popup_dialog_bottom_text_invite_dating)
            requireView().findViewById<TextView>(R.id.bottomTextBar4).text = getString(R.string.user_info_popup_dialog_bottom_text_send_gift_to_add_friend)
            requireView().findViewById<TextView>(R.id.bottomTextBar1).setOnClickListener {
                HiidoEventReporter.reportNoteAA()
                activity?.let {
                    BlindDateInviteHelper.inviteToDating(it, userInfo)
                }
                // The sheet closes right after the invite starts; dismissIfAdded covers a tap that
                // arrives after the fragment was removed.
                dismissIfAdded()
            }
            requireView().findViewById<TextView>(R.id.bottomTextBar4).setOnClickListener {
                HiidoEventReporter.reportNoteAB()
                activity?.let { activity ->
                    val baseSendUser = BaseSendUser(userInfo.uid, userInfo.nickName, userInfo.avatar, userInfo.sex)
                    AxisCenter.getService(GiftApi::class.java)?.
                        showGiftDialogGroupAvatar(activity.supportFragmentManager, baseSendUser)
                }
                dismissIfAdded()
            }
        } else {
            // 邀请约会和发私信
            requireView().findViewById<Group>(R.id.group).visibility = View.VISIBLE
            requireView().findViewById<Group>(R.id.group3).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.bottomTextBar1).text = getString(R.string.user_info_popup_dialog_bottom_text_invite_dating)
            requireView().findViewById<TextView>(R.id.bottomTextBar4).text = getString(R.string.im_group_popup_dialog_send_message_text)
            requireView().findViewById<TextView>(R.id.bottomTextBar1).setOnClickListener {
                HiidoEventReporter.reportNoteAA()
                activity?.let {
                    BlindDateInviteHelper.inviteToDating(it, userInfo)
                }
                dismissIfAdded()
            }
            requireView().findViewById<TextView>(R.id.bottomTextBar4).setOnClickListener {
                // The chat screen is launched with the nickname, avatar and sex already set on the
                // builder, so it has them up front.
                AxisCenter.getService(IIMUI::class.java)?.applyChatActivityBuilder(it.context, userInfo.uid)?.apply {
                    setNickName(userInfo.nickName)
                    setAvatarUrl(userInfo.avatar)
                    setSex(userInfo.sex)
                    startChatActivity()
                }
                dismissIfAdded()
            }
        }
    }

    private fun fetchReportOptions(context: Context, targetUid: Long) {
        // One option key is requested. The response map is later searched with the same key, so
        // the two strings must stay identical.
        val options = listOf("Report_imGMIllegalType")
        val moduleName = "dating_user"
        val serviceName = "getItemLimits"
        val version = ""
        val dottingEvent = hashMapOf<String, String>()
        // Gson turns the one-element list into a JSON array holding that single string.
        val data = Gson().toJson(options)
        val msgBack = object : IMessageCallback3<Map<String, SelectItemLimit>> {
            override fun onMessageSuccess(resultData: Map<String, SelectItemLimit>?, responseCode: Int, message: String) {
                DatingLogger.info(TAG, "getReportOption success: $resultData")
                // If the result is null or lacks the key, nothing is shown and only the log line
                // remains.
                resultData?.get("Report_imGMIllegalType")?.let { limit ->
                    CommonBusinessDialogUtil.showSelectDialog(context, limit.selectItems) {
                        // The id of the item the user picked becomes the reason code sent in
                        // reportUser.
                        reportUser(targetUid, it.id)
                    }
                }
            }

            override fun onMessageFail(errorCode: Int, error: DlThrowable?) {
                DatingLogger.info(TAG, "getReportOption failed: $error")
            }

        }
        ServiceMessenger.sendMessage(moduleName, serviceName, data, msgBack)
    }

    private fun reportUser(targetUid: Long, reason: Int) {
        val moduleName = "dating_user"
        val serviceName = "report"
        val version = ""
        val dottingEvent = hashMapOf<String, String>()
        // The group id comes from the arguments, with 0 when it is missing. The other fields are
        // the target uid, the fixed source string, the chosen reason and the literal 0.
        val reportDTO = ReportDTO(targetUid, "imGroupMember", reason, 0, arguments?.getLong(KEY_GROUP_ID)
                ?: 0)
        val data = Gson().toJson(reportDTO)
        val msgBack = object : IMessageCallback3<BooleanResult> {
            override fun onMessageSuccess(resultData: BooleanResult?, responseCode: Int, message: String) {
                DatingLogger.info(TAG, "report success: $responseCode,$message, $resultData")
                // The toast appears only when success is exactly true. A false or null result is
                // only logged.
                if (resultData?.success == true) {
                    ToastHelper.showResText(R.string.commonresource_im_report_toast)
                }
            }

            override fun onMessageFail(errorCode: Int, error: DlThrowable?) {
                DatingLogger.info(TAG, "report failed: $error")
            }

        }
        ServiceMessenger.sendMessage(moduleName, serviceName, data, msgBack)
    }

    /**
     * Action clicks can arrive after the fragment was detached. Dismissal is therefore attempted
     * only while added, and any exception it throws is swallowed.
     */
    private fun dismissIfAdded() {
        try {
            if (isAdded) {
                dismiss()
            }
        } catch (e: Throwable) {
            // ignore
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        private const val TAG = "MemberUserInfoPopupDialog"
        private const val KEY_USER_INFO = "key_user_info"
        private const val KEY_GROUP_ID = "key_group_id"
        /**
         * The user id is read both in onActivityCreated and for the fetch. The group id is read
         * only when a report is sent. Both are stored as longs, so a missing value reads back as
         * 0.
         */
        fun show(fragmentManager: FragmentManager, userId: Long,
                 tag: String = "MemberUserInfoPopupDialog",
                 groupId: Long) {
            val bundle = Bundle()
            bundle.putLong(KEY_USER_INFO, userId)
            bundle.putLong(KEY_GROUP_ID, groupId)
            MemberUserInfoPopupDialog().apply {
                arguments = bundle
            }.show(fragmentManager, tag)
        }
    }
}
