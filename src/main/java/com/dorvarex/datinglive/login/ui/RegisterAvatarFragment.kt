/*
 * Registration step where the user sets an avatar by taking a photo, picking one from the album,
 * or receiving a third-party path through the shared RegisterViewModel. Picker results come back
 * to onActivityResult under request code 2010 (album) or 2011 (camera), and third-party paths
 * arrive through AvatarPathObserver. Every path is shown in the cover view and passed to
 * uploadCover with source 1, 2 or 3. A true avatarResult, or an IgnoreClickEvent from RxBus, ends
 * the flow: sex 1 goes straight home, and any other value opens home with MatcherActivity on top.
 * observeViewModel must run before anything in onViewCreated reads userViewModel.
 */
package com.dorvarex.datinglive.login.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.dorvarex.datinglive.commonbusiness.HiidoEventReporter
import com.dorvarex.datinglive.commonbusiness.config.SwitchConfig
import com.dorvarex.datinglive.framework.AppPreferences
import com.dorvarex.datinglive.framework.bean.PhotoCode
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.framework.platform.BaseFragment
import com.dorvarex.datinglive.framework.rxbus.RxBus
import com.dorvarex.datinglive.framework.util.GlideUtils
import com.dorvarex.datinglive.framework.util.ToastHelper
import com.dorvarex.datinglive.framework.widget.RoundCornerImageView
import com.dorvarex.datinglive.home.IHomeService
import com.dorvarex.datinglive.login.R
import com.dorvarex.datinglive.login.events.IgnoreClickEvent
import com.dorvarex.datinglive.login.events.ShowIgnoreBtEvent
import com.dorvarex.datinglive.login.events.SwitchCoverPageEvent
import com.dorvarex.datinglive.login.viewmodel.RegisterViewModel
import com.dorvarex.datinglive.photopick.IPhotoPickService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import tv.athena.core.axis.AxisCenter

/**
 * 上传头像开黑，上传或跳过
 */
class RegisterAvatarFragment : BaseFragment() {

    /**
     * Read from the "sex" argument, and stays -1 when there are no arguments. Only the value 1
     * goes straight home, so -1 takes the matcher route.
     */
    private var sex: Int = -1

    /**
     * Activity-scoped view model assigned in observeViewModel; reading it before that throws
     * because it is lateinit.
     */
    private lateinit var userViewModel : RegisterViewModel

    /**
     * When AxisCenter returns null, both pick buttons skip takePhoto but still report their click
     * events.
     */
    private var photoPickService: IPhotoPickService? = null

    /**
     * Replaced in observeIgnoreClick and disposed in onDestroyView, so skip events cannot navigate
     * once the view is gone.
     */
    private var ignoreClickDisposable: Disposable? = null

    companion object RegisterAvatarFactory {
        /**
         * Keeping sex in the arguments bundle lets it survive fragment recreation; onCreate reads
         * it back.
         */
        fun newInstance(sex : Int): RegisterAvatarFragment {

            return RegisterAvatarFragment().also {
                val bundle = Bundle()
                bundle.putInt("sex",sex)
                it.arguments = bundle
            }

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            sex = it.getInt("sex")
        }

        photoPickService = AxisCenter.getService(IPhotoPickService::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.login_dl_upload_cover_fragment_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        RxBus.getDefault().post(SwitchCoverPageEvent())
        // Sets the album and camera click listeners; it disposes nothing.
        releaseDisposables()
        // Must come before the skip check below, which reads userViewModel.
        observeViewModel()

        // 如果是女性默认显示跳过
        if (userViewModel.sex != 2 || AppPreferences.getInstance().getBoolean("female_show_skip_on_register_avatar",true)) {
            // Skipped only when the view model's sex is 2 and the stored flag is false. The flag
            // defaults to true, so with no stored value the skip button is always requested.
            RxBus.getDefault().post(ShowIgnoreBtEvent())
        }

        observeIgnoreClick()
        (activity as? RegisterInfoActivity)?.run {
            // -1 means no registration source, so no page-enter event is sent.
            if (getRegisterSource() != -1) {
                HiidoEventReporter.reportAvatarPageEnter(getRegisterSource())
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning from the picker reports the page again.
        HiidoEventReporter.reportAvatarPageShow()
    }

    /**
     * Empty until a picked or third-party path arrives; navigateHomeWithMatcher forwards it to
     * MatcherActivity.
     */
    private var avatarPath : String = ""

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // These match the request codes used in launchAlbumPicker and launchCamera; any other
            // code is ignored.
            2010, 2011 -> {
                if (resultCode == Activity.RESULT_OK && data!=null) {
                    // The views are switched before the array is checked, so an empty result
                    // leaves the sample hidden and the cover view blank.
                    requireView().findViewById<ImageView>(R.id.basic_info_cover_sample_iv).visibility = View.GONE
                    requireView().findViewById<RoundCornerImageView>(R.id.basic_info_cover_iv).visibility = View.VISIBLE
                    val coverUrlList: Array<String> = data.getStringArrayExtra("portrait_clip_key")
                    val urlSize: Int = coverUrlList.size
                    if (urlSize == 0) {
                        DatingLogger.info("RegisterAvatarFragment", "The coverUrl return is null")
                        return
                    }

                    // Only the first clipped path is used, because the picker is asked for one
                    // photo.
                    avatarPath = coverUrlList[0]

                    DatingLogger.info("RegisterAvatarFragment", "The coverUrl is : $avatarPath")

                    GlideUtils.loadIntoView(context!!, avatarPath, requireView().findViewById<RoundCornerImageView>(R.id.basic_info_cover_iv))

                    // Source 2010 maps to 1 (album) and 2011 maps to 2 (camera); third-party paths
                    // use 3.
                    userViewModel.uploadCover(avatarPath, if (requestCode == 2010) 1 else 2)
                }
            }
        }
    }


    private fun releaseDisposables() {

        // 相册选取
        requireView().findViewById<Button>(R.id.basic_info_upload_cover_bt).setOnClickListener {
            launchAlbumPicker()
        }

        // 拍照
        requireView().findViewById<Button>(R.id.basic_info_take_photo_bt).setOnClickListener {
            launchCamera()
        }

    }

    private fun observeViewModel() {
        // Other fragments in the same activity share this instance and its LiveData because it is
        // scoped to the activity.
        val viewModel: RegisterViewModel = ViewModelProviders.of(activity!!).get(RegisterViewModel::class.java)

        viewModel.avatarResult.observe(this, Observer {
            // Null is ignored and false does nothing, so only a successful upload leads on.
            it?:return@Observer
            if (it) {
                if (sex == 1) {
                    // For sex 1, navigation waits 500 ms; the success toast below shows at once in
                    // both branches.
                    Handler().postDelayed({
                        navigateHome()
                    },500)
                } else {
                    navigateHomeWithMatcher()
                }
                ToastHelper.showResText(R.string.login_register_avatar_success_tip)
            }
        })
        viewModel.errorMessage.observe(this, ErrorToastObserver())
        // The observer keeps a reference to this fragment so it can update the cover view and
        // avatarPath.
        viewModel.photoPath.observe(this, AvatarPathObserver(viewModel, this@RegisterAvatarFragment))

        userViewModel = viewModel
    }

    /**
     * 跳转首页
     */
    private fun navigateHome() {
        activity?.let {
            // Set before leaving registration, on both completion routes.
            SwitchConfig.enabled = true
            (activity as? RegisterInfoActivity)?.run {
                if (getRegisterSource() != -1) {
                    HiidoEventReporter.reportRegisterComplete(getRegisterSource())
                }
            }
            AxisCenter.getService(IHomeService::class.java)?.navigateToHome(it)
            // Issued through the shared view model after home navigation has been requested.
            userViewModel.requestAssignedRoom()
            // Finishing the activity closes registration, so going back does not return to it.
            it.finish()
        }
    }

    private fun navigateHomeWithMatcher() {
        activity?.let { activity->
            (activity as? RegisterInfoActivity)?.run {
                if (getRegisterSource() != -1) {
                    HiidoEventReporter.reportRegisterComplete(getRegisterSource())
                }
            }

            SwitchConfig.enabled = true

            val homeIntent = Intent(activity,AxisCenter.getService(IHomeService::class.java)?.getHomeActivityClass())
            val matchIntent = Intent(activity,MatcherActivity::class.java)
            matchIntent.putExtra("avatar_local_path",avatarPath)
            // startActivities stacks the intents in array order, so MatcherActivity sits on top
            // and home lies beneath it.
            activity.startActivities(arrayOf(homeIntent,matchIntent))
            activity.finish()
        }
    }
    /**
     * 拍照
     */
    private fun launchCamera() {
        // Request code 2011 brings the result back to this fragment's onActivityResult. Amount 1
        // with an empty selection asks for a single new photo.
        photoPickService?.takePhoto(act = null,
                fragment = this@RegisterAvatarFragment,
                requestCode = 2011,
                method = 1,
                style = PhotoCode.Style.portraitStyle(),
                selectedPhotos = arrayListOf<String>(),
                amount = 1, maxSize = 0, containVideo = false)

        HiidoEventReporter.reportTakePhotoClick()
    }

    /**
     * 启动相册选取器
     */
    private fun launchAlbumPicker() {

        // Request code 2010 brings the result to onActivityResult, where it becomes upload source
        // 1.
        photoPickService?.takePhoto(act = null,
                fragment = this@RegisterAvatarFragment,
                requestCode = 2010,
                method = 2,
                style = PhotoCode.Style.portraitStyle(),
                selectedPhotos = arrayListOf<String>(),
                amount = 1, maxSize = 0, containVideo = false)

        HiidoEventReporter.reportAlbumPickClick()
    }

    @SuppressLint("CheckResult")
    private fun observeIgnoreClick() {
        // Disposing the earlier subscription keeps a single subscriber when the view is recreated,
        // so one skip navigates once.
        ignoreClickDisposable?.dispose()
        // Observed on the main thread because both navigation routes start activities and finish
        // this one.
        ignoreClickDisposable = RxBus.getDefault().toObservable(IgnoreClickEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    if (sex == 1) {
                        navigateHome()
                    } else {
                        navigateHomeWithMatcher()
                    }
                })
    }

    override fun onDestroyView() {
        ignoreClickDisposable?.dispose()
        // Cleared so the next observeIgnoreClick starts from nothing.
        ignoreClickDisposable = null
        super.onDestroyView()
    }

    /**
     * @suppress
     */
    internal class AvatarPathObserver(private val viewModel: RegisterViewModel, private val fragment: RegisterAvatarFragment) : Observer<String> {
        override fun onChanged(t: String?) {
            onAvatarPathChanged(t)
        }

        /**
         * A null path is only logged. Otherwise it takes the same display and upload steps as a
         * picker result, with source 3, and stores the path on the fragment for the matcher route.
         */
        private fun onAvatarPathChanged(thirdPartyAvatarPath: String?) {
            DatingLogger.info("RegisterAvatarFragment", "thirdPartyAvatarPath is $thirdPartyAvatarPath")
            thirdPartyAvatarPath?.run {
                fragment.requireView().findViewById<ImageView>(R.id.basic_info_cover_sample_iv).visibility = View.GONE
                fragment.requireView().findViewById<RoundCornerImageView>(R.id.basic_info_cover_iv).visibility = View.VISIBLE
                fragment.avatarPath = thirdPartyAvatarPath
                GlideUtils.loadIntoView(fragment.context!!, fragment.avatarPath, fragment.requireView().findViewById<RoundCornerImageView>(R.id.basic_info_cover_iv))
                viewModel.uploadCover(fragment.avatarPath, 3)
            }
        }
    }
}
