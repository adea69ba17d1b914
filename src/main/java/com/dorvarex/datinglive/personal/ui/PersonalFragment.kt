/*
 * Shows and edits the signed-in user's own profile page: avatar, photo wall, certification and
 * phone-binding state, medals, rose balance, and a column of setting rows that open other screens.
 * Data reaches the views by three routes: PersonalViewModel LiveData observed in observeViewModel,
 * RxBus events registered in registerRxEvents, and direct service callbacks such as
 * getBindPhoneStatus, getMyMomentTotalNum and getPayBackConfig. Photo and avatar picks leave
 * through the launch methods and come back in onActivityResult. From there they go to the view
 * model for upload, and its answers return through photoLiveData and deletedPhotoLiveData. The
 * photos list is the shared state these paths edit and hand to PhotoAdapter. Most view updates are
 * guarded by isFragmentActive because asynchronous callbacks can arrive after the view is gone.
 */
package com.dorvarex.datinglive.personal.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.GridView
import android.widget.ImageView
import android.widget.ListAdapter
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView

import com.duowan.momentmodule.api.IMomentService
import com.dorvarex.datinglive.commonbusiness.HiidoEventReporter
import com.dorvarex.datinglive.commonbusiness.adapter.MedalAdapter
import com.dorvarex.datinglive.commonbusiness.bean.ImageInfo
import com.dorvarex.datinglive.commonbusiness.bean.Medal
import com.dorvarex.datinglive.commonbusiness.bean.PersonalUserInfo
import com.dorvarex.datinglive.commonbusiness.bean.UserInfo
import com.dorvarex.datinglive.commonbusiness.events.BindPhoneSuccessEvent
import com.dorvarex.datinglive.commonbusiness.events.CertifyResultEvent
import com.dorvarex.datinglive.commonbusiness.events.ChatInputEvent
import com.dorvarex.datinglive.commonbusiness.events.JiGuangBindPhoneDialogShowsEvent
import com.dorvarex.datinglive.commonbusiness.events.SelfInfoUpdateEvent
import com.dorvarex.datinglive.commonbusiness.util.PrivilegeUtils
import com.dorvarex.datinglive.feedback.IFeedbackLogService
import com.dorvarex.datinglive.framework.bean.PhotoCode
import com.dorvarex.datinglive.framework.commonadapter.CommonAdapter
import com.dorvarex.datinglive.framework.commonadapter.CommonViewHolder
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.framework.platform.BaseFragment
import com.dorvarex.datinglive.framework.platform.StatusBarUtils
import com.dorvarex.datinglive.framework.rxbus.RxBus
import com.dorvarex.datinglive.framework.util.DialogCommentUtils
import com.dorvarex.datinglive.framework.util.GlideUtils
import com.dorvarex.datinglive.framework.util.ToastHelper
import com.dorvarex.datinglive.framework.util.ViewVisibilityHelper
import com.dorvarex.datinglive.framework.widget.BorderSquareImageView
import com.dorvarex.datinglive.framework.widget.SettingPreference
import com.dorvarex.datinglive.login.ILoginService
import com.dorvarex.datinglive.personal.IPersonalService
import com.dorvarex.datinglive.personal.IUserInfoService
import com.dorvarex.datinglive.personal.R
import com.dorvarex.datinglive.personal.viewmodel.PersonalViewModel
import com.dorvarex.datinglive.photopick.IPhotoPickService
import com.dorvarex.datinglive.reven.RoseBalanceChangedListener
import com.dorvarex.datinglive.reven.TicketApi
import com.dorvarex.datinglive.reven.WalletApi
import com.dorvarex.datinglive.setting.ISettingService
import com.dorvarex.webview.WebViewLauncher
import com.yy.dating.pb.nano.Broadcast

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

import jonathanfinerty.once.Once


import tv.athena.annotation.MessageBinding
import tv.athena.auth.api.AuthModelHolder
import tv.athena.core.axis.AxisCenter
import tv.athena.core.sly.SlyFacade
import tv.athena.service.api.message.ServiceMessage

class PersonalFragment : BaseFragment(), RoseBalanceChangedListener {
    companion object {
        private const val TAG = "PersonalFragment"
        /**
         * Key handed to Once in updateFirstChargeView; the first-charge view is made visible only
         * on the call that finds this key not yet done, and that call marks it done.
         */
        private const val KEY_FIRST_PAY = "KEY_FIRST_PAY"
    }
    /**
     * Assigned in observeViewModel, so it stays null until onViewCreated has run; onResume and
     * onHiddenChanged reach it through ?. for that reason.
     */
    internal var viewModel: PersonalViewModel? = null
    private var photoAdapter: PhotoAdapter? = null
    /**
     * Filled by updatePersonalInfo each time the view model delivers info; the profile-entry click
     * does nothing while this is still null.
     */
    internal var userInfo: UserInfo? = null
    private val photoPickService by lazy { AxisCenter.getService(IPhotoPickService::class.java) }
    internal val loginService by lazy { AxisCenter.getService(ILoginService::class.java) }
    private val feedbackService by lazy { AxisCenter.getService(IFeedbackLogService::class.java) }
    /**
     * Working copy of the photo wall that every photo path edits in place and then passes to
     * photoAdapter; kept in the order given by ImageInfo's own sort.
     */
    internal var photos: ArrayList<ImageInfo> = arrayListOf()
    /**
     * Read only in updateAvatar, where a non-empty value is loaded instead of the user's own
     * avatar field and the border handling is skipped.
     */
    private var avatarUrl = ""
    /**
     * Written by showAvatarDialog (3 from the avatar tap, 2 from a chat input event) and passed to
     * uploadCover when a non-photo-style pick returns; -1 until a dialog has been shown.
     */
    private var pendingPosition: Int = -1
    /**
     * Collects the RxBus subscriptions made in registerRxEvents so they can be dropped together
     * when the view goes away.
     */
    private val rxDisposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with SlyFacade.unsubscribe in onDestroy, so this subscription spans the whole
        // fragment life rather than the view's.
        SlyFacade.subscribe(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.home_personal_fragment_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        activity?.let { StatusBarUtils.setStatusBarTextBlack(it, 0) }
        // setupClickListeners runs before observeViewModel because it builds photoAdapter, and the
        // observers registered next push the photo list into that adapter as soon as data arrives.
        setupClickListeners()
        observeViewModel()
        registerRxEvents()
    }

    override fun onResume() {
        super.onResume()
        // Each return to the foreground re-fetches profile, rose and ticket balances, phone
        // binding, the first-charge state and the moment count; onHiddenChanged repeats the same
        // set.
        viewModel?.fetchUserInfo()
        AxisCenter.getService(WalletApi::class.java)?.updateRoseBalanceConsume()
        AxisCenter.getService(TicketApi::class.java)?.updateTicketBalance()
        updateBindPhoneStatus()
        updateFirstChargeView()
        updateSocialCount()
    }

    override fun onDestroyView() {
        // clear() rather than dispose() leaves the composite reusable, so the next onViewCreated
        // can add fresh handlers; without clearing, handlers from the old view would keep firing.
        rxDisposables.clear()
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Undoes the registerRoseChangedListener call made in registerRxEvents; until then
        // onChanged keeps being called.
        AxisCenter.getService(WalletApi::class.java)?.unRegisterRoseChangedListener(this)
        SlyFacade.unsubscribe(this)
        updateBindPhoneStatus()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // A fragment switched by hide/show transactions gets this callback instead of onResume, so
        // the refresh from onResume is repeated here whenever it becomes visible again.
        if (!hidden) {
            activity?.let { StatusBarUtils.setStatusBarTextBlack(it, 0) }
            viewModel?.fetchUserInfo()
            AxisCenter.getService(WalletApi::class.java)?.updateRoseBalanceConsume()
            AxisCenter.getService(TicketApi::class.java)?.updateTicketBalance()
            updateBindPhoneStatus()
            updateFirstChargeView()
            updateSocialCount()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // Replaces the whole local photo list with the "photo_list" extra. Only the presence
            // of data is checked here, not resultCode.
            12345 -> {
                data?.let {
                    val photos = it.getParcelableArrayListExtra<ImageInfo>("photo_list")
                    this.photos.clear()
                    this.photos.addAll(photos)
                    photoAdapter?.setData(this.photos)
                }
            }
            // 2011 comes from launchCameraForPhoto and 2010 from the two album launches and
            // launchCameraForAvatar. Both codes are handled alike, and photo versus avatar is told
            // apart only by the "style" extra.
            2010, 2011 -> {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    val coverUrlList = data.getStringArrayExtra("portrait_clip_key")
                    // An empty result array is reported with reportIntP(2), the same report as the
                    // cancelled or failed branch below, and nothing is uploaded.
                    if (coverUrlList.isEmpty()) {
                        HiidoEventReporter.reportIntP(2)
                        DatingLogger.error(TAG, "The coverUrl return is null")
                        return
                    }
                    val coverUrl = coverUrlList[0]
                    // Falls back to -1 when the extra is missing, which sends the result down the
                    // cover branch unless getPhotoStyle itself returns -1.
                    val style = data.getIntExtra("style", -1)
                    DatingLogger.info(TAG, "The coverUrl is: $coverUrl and the style is: $style")
                    if (style == PhotoCode.Style.getPhotoStyle()) {
                        if (coverUrl != null) {
                            // The photo is added locally with status 0 right away, so it appears
                            // with the examine overlay before the upload finishes; photoLiveData
                            // later swaps in the server entry found by isSameImageUrl.
                            val imageInfo = ImageInfo()
                            imageInfo.uid = (AuthModelHolder.getUid())
                            imageInfo.url = (coverUrl)
                            imageInfo.status = 0
                            imageInfo.createTime = System.currentTimeMillis()
                            photos.add(imageInfo)
                            requireView().findViewById<ImageView>(R.id.home_personal_add_photo_tip_iv).visibility = View.INVISIBLE
                            // Sorting and notifyDataSetChanged bypass PhotoAdapter.setData, so
                            // pendingCount is not recounted on this path and the tilt of approved
                            // photos is computed with the previous count.
                            this.photos.sort()
                            photoAdapter?.notifyDataSetChanged()
                            viewModel?.uploadPhoto(coverUrl)
                        }
                    } else {
                        if (coverUrl != null) {
                            // Any non-photo style is treated as a cover upload, placed at the
                            // position stored by the most recent showAvatarDialog call.
                            viewModel?.uploadCover(coverUrl, pendingPosition)
                        }
                    }
                } else {
                    HiidoEventReporter.reportIntP(2)
                }
            }
        }
    }

    private fun updateSupervisorVisibility(userInfo: UserInfo?) {
        // Only supervisor == 1 shows the team row; a null userInfo or any other value hides it
        // with GONE, which also removes its layout space.
        if (userInfo?.supervisor == 1) {
            requireView().findViewById<SettingPreference>(R.id.home_personal_preference_my_team).visibility = View.VISIBLE
        } else {
            requireView().findViewById<SettingPreference>(R.id.home_personal_preference_my_team).visibility = View.GONE
        }
    }

    private fun updateMatchMakerLevel(userInfo: UserInfo?) {
        // The weekly-task and match-maker-level rows are shown or hidden together, driven by the
        // same isPrivilegedUser result.
        val isPrivilegedUser = isPrivilegedUser(userInfo)
        ViewVisibilityHelper.setViewsVisible(isPrivilegedUser,
                requireView().findViewById<SettingPreference>(R.id.home_personal_preference_weekly_task),
                requireView().findViewById<SettingPreference>(R.id.home_personal_preference_match_maker_level)
        )
        // The title is formatted with getUserTypeText, passed as null when userInfo is null; if
        // the fragment has no context the title becomes an empty string.
        requireView().findViewById<SettingPreference>(R.id.home_personal_preference_match_maker_level)
                .setTitle(context?.getString(R.string.home_personal_preference_match_maker_level_title, userInfo?.getUserTypeText()) ?: "")
    }

    private fun isPrivilegedUser(userInfo: UserInfo?): Boolean {
        // True only for userType 2 or 3; a null userInfo makes both comparisons false.
        return (userInfo?.userType == 2 || userInfo?.userType == 3)
    }

    private fun updateBindPhoneStatus() {
        // The status arrives through an asynchronous callback, and requireView throws once the
        // view is gone, so the callback returns early when isFragmentActive() is false. Status 1
        // selects the bound text, and every other value selects the unbound text.
        AxisCenter.getService(ILoginService::class.java)?.getBindPhoneStatus {
            if (!isFragmentActive()) {
                return@getBindPhoneStatus
            }
            if (it == 1) {
                requireView().findViewById<TextView>(R.id.home_personal_phone_bind_tv).text = getString(R.string.home_personal_phone_bind_text)
            } else {
                requireView().findViewById<TextView>(R.id.home_personal_phone_bind_tv).text = getString(R.string.home_personal_phone_unbind_tv_text)
            }
        }
    }

    private fun updateSocialCount() {
        context?.let { ctx ->
            AxisCenter.getService(IMomentService::class.java)?.getMyMomentTotalNum(this, ctx) {
                // Same detach guard as updateBindPhoneStatus, since the count arrives
                // asynchronously.
                if (!isFragmentActive()) {
                    return@getMyMomentTotalNum
                }
                // A null count is treated as 0. For example, 3 gives moment2 formatted with 3,
                // while 0 or null gives the plain moment1 text.
                val newMoment = it ?: 0L
                if (newMoment > 0L) {
                    requireView().findViewById<SettingPreference>(R.id.home_personal_preference_moment)
                            .setSummary(getString(R.string.home_personal_moment2, newMoment))
                } else {
                    requireView().findViewById<SettingPreference>(R.id.home_personal_preference_moment)
                            .setSummary(getString(R.string.home_personal_moment1))
                }
            }
        }
    }

    /**
     * 更新首次充值view的状态
     */
    private fun updateFirstChargeView() {
        // The Once branch needs the view, so it runs only while the fragment is active. The first
        // qualifying call shows the view and marks the key, and every later call hides it.
        if (isFragmentActive()) {
            if (!Once.beenDone(KEY_FIRST_PAY)) {
                requireView().findViewById<View>(R.id.firstChargeView).visibility = View.VISIBLE
                Once.markDone(KEY_FIRST_PAY)
            } else {
                requireView().findViewById<View>(R.id.firstChargeView).visibility = View.GONE
            }
        }
        // The pay-back query runs even when the fragment is inactive. Its result is handled on the
        // main thread and checked again for attachment before touching views.
        AxisCenter.getService(WalletApi::class.java)?.getPayBackConfig()
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(
                        Consumer {
                            if (!isFragmentActive()) return@Consumer
                            // With openGiveAway set, firstChargeTextView is shown and the roses
                            // row's summary (the balance written by onChanged) is hidden;
                            // otherwise the reverse.
                            if (it.openGiveAway) {
                                view?.findViewById<TextView>(R.id.firstChargeTextView)?.visibility = View.VISIBLE
                                view?.findViewById<SettingPreference>(R.id.home_personal_preference_my_roses)?.findViewById<View>(R.id.pf_summary)?.visibility = View.GONE
                            } else {
                                view?.findViewById<TextView>(R.id.firstChargeTextView)?.visibility = View.GONE
                                view?.findViewById<SettingPreference>(R.id.home_personal_preference_my_roses)?.findViewById<View>(R.id.pf_summary)?.visibility = View.VISIBLE
                            }

                        })

    }

    private fun onBindPhoneClick() {
        // The first call refreshes the label. The second status query picks the action: status 1
        // opens the switch-phone flow, and any other value starts binding with type 5.
        updateBindPhoneStatus()
        AxisCenter.getService(ILoginService::class.java)?.getBindPhoneStatus {
            if (it == 1) {
                AxisCenter.getService(ILoginService::class.java)?.goSwitchBindPhone(activity)
            } else {
                performBindPhone(5)
            }
        }
    }

    internal fun performBindPhone(bindType: Int) {
        activity?.let { activity ->
            AxisCenter.getService(ILoginService::class.java)?.toBindPhone(activity, bindType) {
                // The loading overlay is looked up on the activity, not on this fragment's view.
                // It is shown when toBindPhone invokes its callback and hidden again by the
                // bind-phone dialog event handler in registerRxEvents.
                activity.findViewById<ConstraintLayout>(R.id.home_personal_gonna_bind_phone_loading_view)?.visibility = View.VISIBLE
            }
        }
    }


    private fun setupClickListeners() {
        // Seeds the supervisor and match-maker rows from the user info cached by IUserInfoService
        // before any fetch completes; updateUserInfo repeats both once fresh data arrives.
        updateSupervisorVisibility(AxisCenter.getService(IUserInfoService::class.java)?.getUserInfo(AuthModelHolder.getUid()))
        updateMatchMakerLevel(AxisCenter.getService(IUserInfoService::class.java)?.getUserInfo(AuthModelHolder.getUid()))
        requireView().findViewById<BorderSquareImageView>(R.id.home_personal_avatar_iv).setOnClickListener {
            showAvatarDialog(3)
        }
        requireView().findViewById<ImageView>(R.id.home_personal_add_photo_iv).setOnClickListener {
            // New photos may be added only while the wall holds fewer than 10; at 10 a toast is
            // shown instead of the dialog.
            if (photos.size < 10) {
                showModifyPhotoDialog()
            } else {
                ToastHelper.showResText(R.string.home_personal_10_photo_at_most)
            }
        }
        requireView().findViewById<View>(R.id.home_personal_goto_personal_info_iv).setOnClickListener {
            activity?.let { activity ->
                userInfo?.let { userInfo ->
                    AxisCenter.getService(IPersonalService::class.java)?.goProfileActivity(activity, userInfo.uid)
                }
            }
        }
        requireView().findViewById<TextView>(R.id.home_personal_phone_bind_tv).setOnClickListener {
            // A logged-out user gets a toast, and the binding status is never queried.
            if (!AuthModelHolder.isLogin()) {
                ToastHelper.showResText(R.string.home_personal_login_tip)
                return@setOnClickListener
            }
            onBindPhoneClick()
        }
        // The certify text view uses BindPhoneClickListener, which gets this fragment so it can
        // call internal members such as performBindPhone.
        requireView().findViewById<TextView>(R.id.home_personal_certify_tv).setOnClickListener(BindPhoneClickListener(this))
        requireView().findViewById<SettingPreference>(R.id.home_personal_preference_moment).setOnClickListener(MyMomentClickListener)
        requireView().findViewById<SettingPreference>(R.id.home_personal_preference_basic_info).setOnClickListener {
            // The three edit rows open PersonalEditActivity with 1, 2 or 3 to pick the section;
            // the values are simply passed through.
            activity?.let { PersonalEditActivity.start(it, 1) }
        }
        requireView().findViewById<SettingPreference>(R.id.home_personal_preference_make_friends_condition).setOnClickListener {
            activity?.let {
                PersonalEditActivity.start(it, 2)

            }
        }
        requireView().findViewById<SettingPreference>(R.id.home_personal_preference_my_tag).setOnClickListener {
            activity?.let {
                PersonalEditActivity.start(it, 3)
            }
        }
        requireView().findViewById<SettingPreference>(R.id.home_personal_preference_my_roses).setOnClickListener {
            activity?.let { activity ->
                AxisCenter.getService(WalletApi::class.java)?.toRoseActivity(activity)
            }
        }
        requireView().findViewById<SettingPreference>(R.id.home_personal_preference_weekly_task).setOnClickListener {
            HiidoEventReporter.reportNoteBs()
            HostWeeklyTaskActivity.start(requireActivity())
        }
        requireView().findViewById<SettingPreference>(R.id.home_personal_preference_match_maker_level).setOnClickListener {
            HiidoEventReporter.reportNoteBt()
            activity?.let { activity ->
                MatchMakerLevelActivity.start(activity)
            }
        }
        // Only the summary colour of the roses row is set here; its text comes from onChanged.
        requireView().findViewById<SettingPreference>(R.id.home_personal_preference_my_roses).setSummaryColor(R.color.oriange)
        requireView().findViewById<SettingPreference>(R.id.home_personal_preference_my_wallet).setOnClickListener {
            activity?.let { activity ->
                AxisCenter.getService(WalletApi::class.java)?.toWalletActivity(activity)
            }
        }
        requireView().findViewById<SettingPreference>(R.id.home_personal_preference_love_gift).setOnClickListener {
            activity?.let { activity ->
                AxisCenter.getService(WalletApi::class.java)?.toLoveGiftListActivity(activity)
            }
        }
        requireView().findViewById<SettingPreference>(R.id.home_personal_preference_setting).setOnClickListener {
            activity?.let { activity ->
                AxisCenter.getService(ISettingService::class.java)?.goSetting(activity)
            }
        }
        requireView().findViewById<SettingPreference>(R.id.home_personal_preference_help).setOnClickListener {
            activity?.let { activity ->
                WebViewLauncher.launch(activity, "http://m.help.example/et/topic?pageId=5d9c5becb1663ba8c80b9ef7&defaultLang=zh&projectName=sample")
            }
        }
        requireView().findViewById<SettingPreference>(R.id.home_personal_preference_feedback).setOnClickListener {
            activity?.let { activity ->
                feedbackService?.goFeedback(activity)
            }
        }
        requireView().findViewById<TextView>(R.id.home_personal_id_tv).setOnClickListener {
            activity?.let { activity ->
                val clipboardManager = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // Copies the numeric uid as plain text under the clip label "DatingLiveUid", then
                // confirms with a toast.
                val clipData = ClipData.newPlainText("DatingLiveUid", AuthModelHolder.getUid().toString())
                clipboardManager.primaryClip = clipData
                ToastHelper.showResText(R.string.home_copy_uid_success)
            }
        }
        requireView().findViewById<SettingPreference>(R.id.home_personal_preference_my_team).setOnClickListener {
            activity?.let { activity ->
                AxisCenter.getService(WalletApi::class.java)?.toMyTeamActivity(activity)
            }
        }
        // The photo list is set up last; photoAdapter exists only after this call.
        initPhotoRecyclerView()
    }

    private fun initPhotoRecyclerView() {
        // context!! requires an attached fragment, which holds when this is reached from
        // onViewCreated. The adapter starts empty, and the user-info observer fills it.
        photoAdapter = PhotoAdapter(context!!, arrayListOf<ImageInfo>()).apply {
            // A tap on any photo opens the browse/operation dialog for that position and entry.
            itemClickListener = { position, imageInfo ->
                DatingLogger.info(TAG, "position: $position, imageInfo: $imageInfo")
                showPhotoOperationDialog(position, imageInfo)
            }
        }
        requireView().findViewById<RecyclerView>(R.id.home_personal_add_photos_rv).let {
            it.adapter = photoAdapter
            // The spacing decoration receives both the RecyclerView and this fragment.
            it.addItemDecoration(PhotoSpacingDecoration(it, this))
        }
    }

    /**
     * Built for a tapped photo. Option 1 goes to BrowsePhotoClickListener and option 2 to
     * SetAvatarClickListener, both given the position and entry. setCanceledOnTouchOutside(false)
     * means outside taps do not close it.
     */
    private fun showPhotoOperationDialog(position: Int, imageInfo: ImageInfo) {
        val dialogView = LayoutInflater.from(context).inflate(R.layout.commonresource_photo_operation_bottom_dialog, null)
        val dialog = DialogCommentUtils.createBottomDialogWithView(context, dialogView)
        dialog.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        dialogView.findViewById<TextView>(R.id.home_operation_bottom_dialog_title).text = getString(R.string.home_photo_operation_dialog_title)
        dialogView.findViewById<TextView>(R.id.home_operation_bottom_dialog_options_1).text = getString(R.string.home_photo_operation_dialog_browse)
        dialogView.findViewById<TextView>(R.id.home_operation_bottom_dialog_options_2).text = getString(R.string.home_photo_browse_delete)
        dialog.setCanceledOnTouchOutside(false)
        dialogView.findViewById<TextView>(R.id.home_operation_bottom_dialog_options_1).setOnClickListener(
                BrowsePhotoClickListener(dialog, this, dialogView, position, imageInfo)
        )
        dialogView.findViewById<TextView>(R.id.home_operation_bottom_dialog_options_2).setOnClickListener(
                SetAvatarClickListener(dialog, this, dialogView, position, imageInfo)
        )
        dialogView.findViewById<TextView>(R.id.home_operation_bottom_dialog_cancel).setOnClickListener(
                CloseDialogClickListener(dialog)
        )
    }

    private fun observeViewModel() {
        // ViewModelProviders.of(this) scopes the model to the fragment, so it outlives view
        // recreation; each observer uses the fragment as its lifecycle owner.
        viewModel = ViewModelProviders.of(this).get(PersonalViewModel::class.java).apply {
            userInfoLiveData.observe(this@PersonalFragment, Observer {
                it ?: return@Observer
                if (isFragmentActive()) {
                    updatePersonalInfo(it)
                    // The list is replaced when the server images are non-null and either they or
                    // the local list are non-empty. For example, an empty server list with one
                    // local photo clears the local list while the tip stays hidden; null images
                    // show the tip and leave the list untouched.
                    if (it.images != null && (it.images!!.isNotEmpty() || photos.isNotEmpty())) {
                        requireView().findViewById<ImageView>(R.id.home_personal_add_photo_tip_iv).visibility = View.INVISIBLE
                        photos.clear()
                        photos.addAll(it.images!!.sorted())
                        photoAdapter?.setData(photos)
                    } else {
                        requireView().findViewById<ImageView>(R.id.home_personal_add_photo_tip_iv).visibility = View.VISIBLE
                    }
                }
            })
            certifyStatusLiveData.observe(this@PersonalFragment, Observer { state ->
                if (isFragmentActive()) {
                    // The certify state must be non-null here, because !! throws on null.
                    updateCertifyStatus(state!!)
                }
            })
            errorMessageLiveData.observe(this@PersonalFragment, Observer {
                // Toasts even without an attached view; a null message falls back to the generic
                // unknown-error text.
                ToastHelper.showText(it ?: getString(R.string.home_personal_unknown_error))
            })
            photoLiveData.observe(this@PersonalFragment, Observer {
                it ?: return@Observer
                if (isFragmentActive()) {
                    ToastHelper.showResText(R.string.home_photo_warit_examie)
                    // Finds the local entry for the uploaded photo. Both urls must be non-null. If
                    // several entries match, the last one wins. If none match, remove(null)
                    // changes nothing and the server entry is simply appended.
                    var imageInfo: ImageInfo? = null
                    photos.forEach { item ->
                        if (isSameImageUrl(it.url!!, item.url!!)) {
                            imageInfo = item
                        }
                    }
                    photos.remove(imageInfo)
                    photos.add(it)
                    // After the swap the list is re-sorted and handed to setData, so pendingCount
                    // is recounted here.
                    photos.sort()
                    photoAdapter?.setData(photos)
                }
            })
            avatarUpdatedLiveData.observe(this@PersonalFragment, AvatarReviewObserver)
            deletedPhotoLiveData.observe(this@PersonalFragment, Observer {
                it ?: return@Observer
                if (isFragmentActive()) {
                    // Uses the same url matching as the upload path; when no entry matches, the
                    // list is unchanged but the success toast still shows.
                    var imageInfo: ImageInfo? = null
                    photos.forEach { item ->
                        if (isSameImageUrl(it.url!!, item.url!!)) {
                            imageInfo = item
                        }
                    }
                    photos.remove(imageInfo)
                    photoAdapter?.setData(photos)
                    ToastHelper.showResText(R.string.home_photo_delete_success_tip)
                }
            })
            // The initial fetch. onResume fetches again on the first show as well.
            fetchUserInfo()
        }
    }

    @SuppressLint("CheckResult")
    private fun registerRxEvents() {
        // Certification events share updateCertifyStatus with certifyStatusLiveData, so both
        // sources write the same text view.
        rxDisposables.add(RxBus.getDefault().registerRxEvent(CertifyResultEvent::class.java) {
            if (isFragmentActive()) {
                updateCertifyStatus(it.result)
            }
        })
        rxDisposables.add(RxBus.getDefault().registerRxEvent(ServiceMessage::class.java) {
            // Only "checkAvatar" messages are handled. The payload is parsed as an
            // AvatarCheckResult, and the reviewed URL is saved into the cached user info before
            // any view work, so it persists even when the views are not updated.
            if (it.funcName == "checkAvatar") {
                // The reviewed avatar url is logged, then written into the cached user info and
                // saved before any view work.
                val url = Broadcast.AvatarCheckResult.parseFrom(it.message).avatarUrl
                DatingLogger.info(TAG, "avatar url after axamie: " + url)
                val userInfoService = AxisCenter.getService(IUserInfoService::class.java)
                val userInfo = userInfoService?.getUserInfo(AuthModelHolder.getUid())
                userInfo?.avatar = url
                userInfoService?.saveUserInfo(userInfo)
                if (isFragmentActive()) {
                    // If the avatar widget has no main image view, the handler stops after the
                    // cache update.
                    val imageView = requireView().findViewById<BorderSquareImageView>(R.id.home_personal_avatar_iv).getMainImageView() ?: return@registerRxEvent
                    GlideUtils.loadIntoFragmentView(this@PersonalFragment, url, imageView)
                }
            }
        })
        // Registration happens on every view creation, while unregistration is only in onDestroy.
        // The balance request that follows makes onChanged fill the roses summary.
        AxisCenter.getService(WalletApi::class.java)?.registerRoseChangedListener(this)
        AxisCenter.getService(WalletApi::class.java)?.updateRoseBalanceConsume()
        // A self-info update refreshes the header, the rows driven by updateUserInfo and the
        // medals. It does not touch the three completion rows or the userInfo field.
        rxDisposables.add(RxBus.getDefault().registerRxEvent(SelfInfoUpdateEvent::class.java) { event ->
            if (isFragmentActive()) {
                updateUserInfo(event.userInfo)
                updateMedals(event.userInfo)
            }
        })
        rxDisposables.add(RxBus.getDefault().registerRxEvent(JiGuangBindPhoneDialogShowsEvent::class.java) {
            // This handler does not check attachment; it changes nothing when the view is gone by
            // the time the event arrives.
            view?.findViewById<ConstraintLayout>(R.id.home_personal_gonna_bind_phone_loading_view)?.visibility = View.GONE
        })

        // The label refresh has its own detach guard inside updateBindPhoneStatus.
        rxDisposables.add(RxBus.getDefault().registerRxEvent(BindPhoneSuccessEvent::class.java) {
            updateBindPhoneStatus()
        })

    }

    override fun onChanged(roseBalance: Long) {
        // Writes the balance as plain digits; for example, 120 becomes "120". The summary may
        // currently be hidden by the pay-back config in updateFirstChargeView.
        if (isFragmentActive()) {
            val roseBalanceTv = view?.findViewById<SettingPreference>(R.id.home_personal_preference_my_roses)
            roseBalanceTv?.setSummary(roseBalance.toString())
        }
    }

    /**
     * The four launch methods differ only in the request code, the fourth argument (1 in the
     * camera launches, 2 in the album launches) and the pick style. onActivityResult reads the
     * returned style extra to choose between adding a photo and uploading a cover.
     */
    internal fun launchCameraForPhoto() {
        photoPickService?.takePhoto(
                null,
                this,
                2011,
                1,
                PhotoCode.Style.getPhotoPickStyle(),
                ArrayList(),
                1,
                0,
                false
        )
    }

    internal fun launchAlbumForPhoto() {
        photoPickService?.takePhoto(
                null,
                this,
                2010,
                2,
                PhotoCode.Style.getPhotoPickStyle(),
                ArrayList(),
                1,
                0,
                false
        )
    }

    internal fun launchAlbumForAvatar() {
        photoPickService?.takePhoto(
                null,
                this,
                2010,
                2,
                PhotoCode.Style.getAvatarPickStyle(),
                ArrayList<String>(),
                1,
                0,
                false
        )
    }

    /**
     * This uses request code 2010, like the album launches, which makes no difference because
     * onActivityResult handles 2010 and 2011 the same way.
     */
    internal fun launchCameraForAvatar() {
        photoPickService?.takePhoto(
                null,
                this,
                2010,
                1,
                PhotoCode.Style.getAvatarPickStyle(),
                ArrayList<String>(),
                1,
                0,
                false
        )
    }

    /**
     * Shared by updatePersonalInfo and the SelfInfoUpdateEvent handler. It needs an attached view
     * because every step goes through requireView.
     */
    private fun updateUserInfo(info: UserInfo) {
        updateAvatar(info)
        updateSupervisorVisibility(info)
        updateMatchMakerLevel(info)
        requireView().findViewById<TextView>(R.id.home_personal_nickname_tv).text = (info.getNickName2Display())
        requireView().findViewById<TextView>(R.id.home_personal_age_and_province_tv).text = (getString(R.string.home_personal_age_and_province_text, info.age.toString(), info.city))
        requireView().findViewById<TextView>(R.id.home_personal_id_tv).text = (getString(R.string.home_personal_id_tv_text, info.uid))
        // certificationStatus 1 sets the success text and 0 the default prompt; any other value
        // leaves the text as updateCertifyStatus last set it.
        if (info.certificationStatus == 1) {
            requireView().findViewById<TextView>(R.id.home_personal_certify_status_tv).text = (getString(R.string.home_personal_certify_status_tv_text_examie_success))
        } else if (info.certificationStatus == 0) {
            requireView().findViewById<TextView>(R.id.home_personal_certify_status_tv).text = (getString(R.string.home_personal_certify_status_tv_text))
        }
    }

    private fun updatePersonalInfo(mineInfo: PersonalUserInfo) {
        // When the wrapped userInfo is null, nothing is updated, including the three completion
        // rows below.
        mineInfo.userInfo?.let { userInfo ->
            this@PersonalFragment.userInfo = userInfo
            updateUserInfo(userInfo)
            updateMedals(userInfo)
            // Compared with == true because the flag is nullable, so null counts as incomplete and
            // gets the need-to-complete text in the summary colour.
            val makeFriendsContext = if (mineInfo.friendConditionComplete == true) {
                requireView().findViewById<SettingPreference>(R.id.home_personal_preference_make_friends_condition).setSummaryColor(R.color.oriange)
                getString(R.string.home_personal_preference_consummated)
            } else {
                requireView().findViewById<SettingPreference>(R.id.home_personal_preference_make_friends_condition).setSummaryColor(R.color.summary_color)
                getString(R.string.home_personal_preference_need_consummate)
            }
            requireView().findViewById<SettingPreference>(R.id.home_personal_preference_make_friends_condition).setSummary(makeFriendsContext)
            val basicContext = if (mineInfo.basicConditionComplete == true) {
                requireView().findViewById<SettingPreference>(R.id.home_personal_preference_basic_info).setSummaryColor(R.color.oriange)
                getString(R.string.home_personal_preference_consummated)
            } else {
                requireView().findViewById<SettingPreference>(R.id.home_personal_preference_basic_info).setSummaryColor(R.color.summary_color)
                getString(R.string.home_personal_preference_need_consummate)
            }
            requireView().findViewById<SettingPreference>(R.id.home_personal_preference_basic_info).setSummary(basicContext)
            val tagContext = if (mineInfo.tagComplete == true) {
                requireView().findViewById<SettingPreference>(R.id.home_personal_preference_my_tag).setSummaryColor(R.color.oriange)
                getString(R.string.home_personal_preference_consummated)
            } else {
                requireView().findViewById<SettingPreference>(R.id.home_personal_preference_my_tag).setSummaryColor(R.color.summary_color)
                getString(R.string.home_personal_preference_need_consummate)
            }
            requireView().findViewById<SettingPreference>(R.id.home_personal_preference_my_tag).setSummary(tagContext)
        }
    }

    private fun updateMedals(userInfo: UserInfo) {
        // The group is hidden first, so it stays hidden when getMedalsListIfAny returns null or
        // the deduplicated list is empty.
        view?.findViewById<Group>(R.id.home_personal_medals_group)?.visibility = View.GONE
        PrivilegeUtils.getMedalsListIfAny(userInfo)?.let { medals ->
            // keeps only the first medal of each name
            val set = hashSetOf<Any?>()
            ArrayList<Medal>().let { list ->
                medals.forEach {
                    // HashSet.add returns false for a name already seen. For example, medals named
                    // A, B, A become A (the first one) and B.
                    if (set.add(it.name)) {
                        list.add(it)
                    }
                }
                list
            }.let {
                if (it.isEmpty()) {
                    view?.findViewById<Group>(R.id.home_personal_medals_group)?.visibility = View.GONE
                } else {
                    view?.findViewById<Group>(R.id.home_personal_medals_group)?.visibility = View.VISIBLE
                    // The adapter is built only while the fragment is active; otherwise the group
                    // can be visible with its previous adapter.
                    val context = if (isFragmentActive()) context else null
                    if (context != null) {
                        view?.findViewById<GridView>(R.id.home_personal_medals_view)?.adapter =
                                (MedalAdapter(
                                        context,
                                        it.toMutableList(),
                                        R.layout.commonresource_item_big_medals_layout,
                                        true,
                                        true)
                                        as ListAdapter)
                    }
                }
            }
        }
        // A null grade medal or null whole url leaves the medal image as it was; only an empty url
        // hides it explicitly.
        PrivilegeUtils.getMakerGradeMedalIfAny(userInfo)?.let {
            PrivilegeUtils.getMakerGradeWholeUrl(it)?.let { headEffectUrl ->
                if (!TextUtils.isEmpty(headEffectUrl)) {
                    requireView().findViewById<ImageView>(R.id.home_personal_maker_grade_medal).visibility = View.VISIBLE
                    com.bumptech.glide.Glide.with((requireView().findViewById<ImageView>(R.id.home_personal_maker_grade_medal)).context)
                            .load(headEffectUrl)
                            .into(requireView().findViewById<ImageView>(R.id.home_personal_maker_grade_medal))
                } else {
                    requireView().findViewById<ImageView>(R.id.home_personal_maker_grade_medal).visibility = View.GONE
                }
            }
        }
    }

    private fun updateAvatar(userInfo: UserInfo) {
        requireView().findViewById<BorderSquareImageView>(R.id.home_personal_avatar_iv).getMainImageView()?.let { mainImageView ->
            if (!TextUtils.isEmpty(avatarUrl)) {
                GlideUtils.loadIntoFragmentView(this, avatarUrl, mainImageView)
            } else {
                // sex == 1 picks the male placeholder; every other value, including unset, picks
                // the female one.
                val placeHolder = if (userInfo.sex == 1) {
                    R.drawable.default_male_icon
                } else {
                    R.drawable.default_female_icon
                }
                if (TextUtils.isEmpty(userInfo.avatar)) {
                    mainImageView.setImageResource(placeHolder)
                } else {
                    // The placeholder is also passed to the load, so it shows while the avatar
                    // loads.
                    GlideUtils.loadBitmapWithCallbacks(mainImageView, userInfo.avatar, {}, {}, placeHolder)
                }
                // The border is reset to hidden with translationZ 0 first, so a user without a
                // head effect does not keep one drawn earlier.
                requireView().findViewById<BorderSquareImageView>(R.id.home_personal_avatar_iv).getBorder()?.let { borderView ->
                    borderView.visibility = View.GONE
                    requireView().findViewById<BorderSquareImageView>(R.id.home_personal_avatar_iv).translationZ = 0f
                    // With a head effect url, the border is shown and the avatar raised to
                    // translationZ 10; if loading the effect fails, the error callback hides the
                    // border again.
                    PrivilegeUtils.getHeadEffectUrlIfAny(userInfo.privilege)?.let { headEffect ->
                        GlideUtils.loadBitmapWithCallbacks(borderView, headEffect, {},
                                { e ->
                                    DatingLogger.error(TAG, "loadHeadEffectError: e = $e")
                                    borderView.visibility = View.GONE
                                })
                        borderView.visibility = View.VISIBLE
                        requireView().findViewById<BorderSquareImageView>(R.id.home_personal_avatar_iv).translationZ = 10f
                    }
                }
            }
        }
    }

    private fun updateCertifyStatus(state: String) {
        // Only these four state strings change the text; any other value leaves it untouched.
        when (state) {
            "S0I" -> {
                requireView().findViewById<TextView>(R.id.home_personal_certify_status_tv).text = getString(R.string.home_personal_certify_status_tv_text_submit_ing)
            }
            "S0S" -> {
                requireView().findViewById<TextView>(R.id.home_personal_certify_status_tv).text = getString(R.string.home_personal_certify_status_tv_text_examie_ing)
            }
            "S0A" -> {
                requireView().findViewById<TextView>(R.id.home_personal_certify_status_tv).text = getString(R.string.home_personal_certify_status_tv_text_examie_success)
                // S0A also tells the login service about the success and re-queries the phone
                // binding so the label catches up.
                AxisCenter.getService(ILoginService::class.java)?.onBindSuccess()
                updateBindPhoneStatus()

            }
            "S0X" -> {
                requireView().findViewById<TextView>(R.id.home_personal_certify_status_tv).text = getString(R.string.home_personal_certify_status_tv_text_examie_failed)
            }
        }
    }

    /**
     * Each path must contain "/", because lastIndexOf returns -1 otherwise and substring(-1)
     * throws. For example, "a/b/x.jpg" and "c/x.jpg" both cut to "/x.jpg" and match, while
     * "a/x.jpg" and "a/y.jpg" do not.
     */
    private fun isSameImageUrl(path1: String, path2: String): Boolean {
        // Two URLs count as the same image when the parts cut from each after the last "/"
        // are equal, so copies of one image held under different hosts or prefixes
        // can still match.
        return path1.substring(path1.lastIndexOf("/")) == path2.substring(path2.lastIndexOf("/"))
    }

    override fun onBackPressed(): Boolean {
        return false
    }

    @MessageBinding
    fun showChatInputEvent(event: ChatInputEvent) {
        // A chat input event opens the avatar dialog with position 2, which a later cover pick
        // passes on to uploadCover.
        showAvatarDialog(2)
    }

    private fun showAvatarDialog(position: Int) {
        // Stored before the dialog is built, so onActivityResult can read it when the pick
        // returns.
        pendingPosition = position
        DatingLogger.info(TAG, "showAvatarDialog")
        // Unlike the other two dialogs, no title or option texts are set here, so the layout's
        // defaults show.
        val dialogView = LayoutInflater.from(context).inflate(R.layout.commonresource_photo_operation_bottom_dialog, null)
        val dialog = DialogCommentUtils.createBottomDialogWithView(context, dialogView)
        dialog.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)

        dialog.setCanceledOnTouchOutside(false)
        // Option 1 uses ConfirmFourthActionListener and option 2 ConfirmSecondActionListener, the
        // same class as option 2 in showModifyPhotoDialog; each receives the dialog and this
        // fragment.
        dialogView.findViewById<TextView>(R.id.home_operation_bottom_dialog_options_1).setOnClickListener(ConfirmFourthActionListener(dialog, this, dialogView))
        dialogView.findViewById<TextView>(R.id.home_operation_bottom_dialog_options_2).setOnClickListener(ConfirmSecondActionListener(dialog, this, dialogView))
        dialogView.findViewById<TextView>(R.id.home_operation_bottom_dialog_cancel).setOnClickListener(ReviewRejectClickListener(dialog))
    }

    private fun showModifyPhotoDialog() {
        val dialogView = LayoutInflater.from(context).inflate(R.layout.commonresource_photo_operation_bottom_dialog, null)
        val dialog = DialogCommentUtils.createBottomDialogWithView(context, dialogView)
        dialog.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        dialogView.findViewById<TextView>(R.id.home_operation_bottom_dialog_title).text = getString(R.string.home_modify_photo_dialog_title_text)
        dialog.setCanceledOnTouchOutside(false)
        // Option 1 uses ConfirmFirstActionListener. The cancel button here uses
        // CancelDialogClickListener, whereas the avatar dialog uses ReviewRejectClickListener.
        dialogView.findViewById<TextView>(R.id.home_operation_bottom_dialog_options_1).setOnClickListener(ConfirmFirstActionListener(dialog, this, dialogView))
        dialogView.findViewById<TextView>(R.id.home_operation_bottom_dialog_options_2).setOnClickListener(ConfirmSecondActionListener(dialog, this, dialogView))
        dialogView.findViewById<TextView>(R.id.home_operation_bottom_dialog_cancel).setOnClickListener(CancelDialogClickListener(dialog))
    }

    /**
     * Binds ImageInfo entries to photo cells: each cell loads its image, shows the examine overlay
     * for status 0, and tilts approved (status 1) entries.
     */
    private class PhotoAdapter(private val context: Context, data: List<ImageInfo>) : CommonAdapter<ImageInfo>(
            context,
            R.layout.home_photo_list_item_layout,
            data
    ) {
        /**
         * Number of status-0 entries in the data last passed to setData; only setData recounts it.
         */
        private var pendingCount = 0
        var itemClickListener: ((position: Int, imageInfo: ImageInfo) -> Unit)? = null

        override fun setData(data: List<ImageInfo>?) {
            // Reset before counting so each call starts fresh; null data leaves the count at 0.
            pendingCount = 0
            if (data != null) {
                data.forEach {
                    if (it.status == 0) {
                        pendingCount++
                    }
                }
            }
            super.setData(data)
        }

        override fun convert(holder: CommonViewHolder, t: ImageInfo, position: Int) {
            val photoUrl = t.url
            GlideUtils.loadIntoView(context, photoUrl, holder.getView(R.id.home_photo_iv) as ImageView)
            // The tilt alternates by position minus pendingCount. For example, with pendingCount
            // 2, position 2 gives 0 and 10°, and position 3 gives 1 and -10°; in Kotlin a negative
            // remainder such as -1 is not 0, so it gets -10°.
            if (t.status == 1) {
                holder.setVisible(R.id.home_photo_shadow_iv, false)
                holder.setVisible(R.id.home_photo_examine_tv, false)
                holder.setVisible(R.id.home_photo_examine_dot_tv, false)
                // approved photos alternate their tilt, counted after the pending ones
                (holder.getView(R.id.home_photo_iv) as ImageView).rotation = if ((position - pendingCount) % 2 == 0) 10f else -10f
            } else if (t.status == 0) {
                // Status 0 shows the shadow, examine text and dot with no tilt; statuses other
                // than 0 and 1 run neither branch, so these views are not set.
                holder.setVisible(R.id.home_photo_shadow_iv, true)
                holder.setVisible(R.id.home_photo_examine_tv, true)
                holder.setVisible(R.id.home_photo_examine_dot_tv, true)
                (holder.getView(R.id.home_photo_iv) as ImageView).rotation = 0f
            }
            // The listener is rebound on each bind, so it always reports the position and entry
            // given to that bind.
            holder.getConvertView().setOnClickListener {
                itemClickListener?.invoke(position, t)
            }
        }

    }

}
