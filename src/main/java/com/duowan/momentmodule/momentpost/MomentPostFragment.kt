/*
 * Hosts the editor for a new moment post, which holds text, topics and one kind of media: images,
 * an audio clip or videos. The four input layouts share one result listener. It hands picked media
 * to showMedia, which hides and clears the other media kinds and then calls updatePostButton to
 * enable or disable posting. The post button runs bindPhoneThenPost, then submitPost, which hands
 * the content to MomentPostManager; isPosting and the progress dialog stay set until one of the
 * manager's callbacks resets them. onActivityResult sends cropper (1012), camera (1011) and
 * resource-selector results into showMedia, and routes clips longer than 15 seconds through the
 * video cropper first.
 */
package com.duowan.momentmodule.momentpost

import android.Manifest
import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.duowan.bi.videocropper.CropLauncher
import com.duowan.momentmodule.MomentModule
import com.duowan.momentmodule.R
import com.duowan.momentmodule.adapter.base.BaseMomentFragment
import com.duowan.momentmodule.common.ServiceRespCodeMsg
import com.duowan.momentmodule.common.pojo.MomentItem
import com.duowan.momentmodule.common.pojo.TopicItem
import com.duowan.momentmodule.common.pojo.TopicSource
import com.duowan.momentmodule.momentpost.helper.InputActionResultListener
import com.duowan.momentmodule.util.statistics.CompositeStatisticsSvc
import com.duowan.momentmodule.widget.dialog.MomentAlertDialog
import com.dralavo.imageselector.ResourceSelectorAPI
import com.dralavo.imageselector.helper.ImageFileHelper
import com.dralavo.imageselector.loader.LocalResource
import kotlin.jvm.JvmStatic
import kotlinx.android.synthetic.main.moment_post_fragment.*
import tv.athena.klog.api.KLog
import tv.athena.util.toast.ToastUtil

/**
 * Package: com.duowan.momentmodule.momentpost
 */
class MomentPostFragment : BaseMomentFragment(), View.OnClickListener, MomentPostManager.MomentPostCallback {

    private var viewModel: TopicListViewModel? = null
    private var adapter: TopicSelectDialog? = null
    /**
     * Topic passed in through the arguments; readArguments adds it to the topic layout as a
     * preselected topic.
     */
    private var topicItem: TopicItem? = null
    /**
     * Caller tag; the values "MomentList" and "MomentDefault" trigger the delayed keyboard focus.
     */
    private var from: String? = null
    private val postManager = MomentPostManager()
    private var progressDialog: ProgressDialog? = null

    /**
     * Set in submitPost and cleared only in the post callbacks while the activity is alive; it
     * blocks a second submit and the back action.
     */
    private var isPosting = false

    /**
     * Main-looper handler for the delayed focus; onDestroyView removes the runnable so focusInput
     * never runs after the views are gone.
     */
    private val focusHandler = Handler(Looper.getMainLooper())
    private val focusRunnable = Runnable { focusInput() }

    companion object Factory {
        /**
         * The permissions checked by hasAudioPermission and requested under request code 10.
         */
        private val PERMISSIONS = arrayOf<String>(
                Manifest.permission.RECORD_AUDIO
        )

        @JvmStatic
        fun newInstance(source: TopicSource?, from: String? ): MomentPostFragment {
            val args = Bundle()
            args.putParcelable("EXTR_TOPIC", source as Parcelable?)
            args.putString("EXTR_FROM", from)
            return MomentPostFragment().apply {
                arguments = args
            }
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.moment_post_fragment
    }

    override fun initViews() {
        super.initViews()
        iv_back.setOnClickListener(this)
        mompost_btn_post.setOnClickListener(this)

        // actionType equal to firstType() means media was picked and goes to showMedia; any other
        // value is a menu action and goes to onMenuAction.
        val resultListener = object : InputActionResultListener {
            override fun onInputActionResult(mediaType: Int, pathList: java.util.ArrayList<String>?, actionType: Int) {
                if (actionType == InputActionResultListener.firstType()) {
                    showMedia(mediaType, pathList)
                } else
                    onMenuAction(mediaType, pathList)
            }
        }

        input_menu_layout.mInputActionResultListener =
                resultListener
        input_img_layout.mInputActionResultListener =
                resultListener
        input_video_layout.mInputActionResultListener =
                resultListener
        input_audio_layout.mInputActionResultListener =
                resultListener

        // Only action 1 is handled: it opens the topic dialog seeded with the current topics, and
        // the dialog's result replaces the layout's topics.
        input_topic_layout.callback = { topic, action ->

            if (action == 1) {

                val inputTopicItems = input_topic_layout.getInputTopicItems()
                adapter?.showWithSelection(inputTopicItems) {

                    input_topic_layout.setTopics(it)
                    //话题选择页面
                    CompositeStatisticsSvc.getInstance().onEvent("40027", "0002", null)

                }

                //插入话题按钮
                CompositeStatisticsSvc.getInstance().onEvent("40026", "0002", null)

            }

        }

        // Hides the keyboard on ACTION_UP; returning true consumes every touch on the root view.
        moment_post_fragment.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                if (event?.action == MotionEvent.ACTION_UP) {
                    input_menu_layout?.mHandleSoftKeyBoard?.hideSoftKeyBoard()
                }

                return true
            }
        })

    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)

        input_menu_layout.setEditor(input_txt_et)
        input_menu_layout.mFragment = this
        input_img_layout.mFragment = this

        viewModel = ViewModelProviders.of(this).get(TopicListViewModel::class.java)
        // Each non-empty list the model emits is appended to the dialog's topic list, so repeated
        // emissions add to it rather than replace it.
        viewModel?.getTopicList()?.observe(this, Observer{
            if (!it.isNullOrEmpty()){
                adapter?.getAllTopics()!!.addAll(it)
            }

        })

        adapter = TopicSelectDialog(context!!)
        // Sets the initial button state, which is disabled while the editor is empty.
        updatePostButton()
    }

    override fun readArguments() {
        super.readArguments()
        val arguments= getArguments()
        topicItem= arguments?.getParcelable("EXTR_TOPIC")
        from= arguments?.getString("EXTR_FROM")

        // The safe call skips loading when viewModel has not been assigned yet.
        viewModel?.loadTopics(this)

        if ("MomentList".equals(from) || "MomentDefault".equals(from) ){
            //延时后聚焦输入框并弹出键盘
            focusHandler.postDelayed(focusRunnable, 500)

        }

        topicItem?.let {
            val topicLayout = input_topic_layout
            topicLayout?.addTopic(it)
        }
    }

    /**
     * t selects the media kind: 1 images, 2 audio, 3 video. Each branch clears the other two kinds
     * so only one kind is kept. Images and videos are appended to what the layout already holds.
     * Null data, or any other t, only refreshes the button.
     */
    fun showMedia(t: Int, data: java.util.ArrayList<String>?) {

        if (data != null) {
            when (t) {
                1 ->
                    run {

                        input_video_layout.clearVideos()
                        input_audio_layout.clearAudio()
                        input_media_layout.setVisibility(View.VISIBLE)
                        input_audio_layout.setVisibility(View.GONE)
                        input_video_layout.setVisibility(View.GONE)
                        input_img_layout.setVisibility(View.VISIBLE)
                        data.forEach {
                            input_img_layout.addImage(it)
                        }
                    }
                2 ->
                    run {
                        input_img_layout.clearImages()
                        input_video_layout.clearVideos()
                        input_media_layout.setVisibility(View.VISIBLE)
                        input_audio_layout.setVisibility(View.VISIBLE)
                        input_video_layout.setVisibility(View.GONE)
                        input_img_layout.setVisibility(View.GONE)
                        // Only the first path is used, so data must not be empty here.
                        input_audio_layout.setAudioPath(data.get(0))
                    }
                3 ->
                    run {
                        input_img_layout.clearImages()
                        input_audio_layout.clearAudio()
                        input_media_layout.setVisibility(View.VISIBLE)
                        input_audio_layout.setVisibility(View.GONE)
                        input_video_layout.setVisibility(View.VISIBLE)
                        input_img_layout.setVisibility(View.GONE)
                        data.forEach {
                            input_video_layout.setVideoUrl(it)
                        }
                    }
            }
        }

        updatePostButton()
    }

    /**
     * Type 2 re-enables the audio menu; every other type only refreshes the post button.
     */
    fun onMenuAction(t: Int, data: java.util.ArrayList<String>?) {

        when (t) {
            2 -> input_menu_layout.setAudioMenuEnabled(true)
        }
        updatePostButton()
    }


    /**
     * Returns false when the fragment handled back itself. An open input panel is closed first;
     * while a post is running, back is refused with a toast.
     */
    fun canHandleBack(): Boolean {

        if (input_menu_layout.isInputPanelActive()) {
            input_menu_layout.hidePanels()
            return false
        }

        if (isPosting){
            ToastUtil.showTextRes(R.string.moment_posting)
            return false
        }

        return true

    }


    /**
     * True only if the text is non-empty after trimming; for example "   " gives false.
     */
    fun hasText(): Boolean {
        val et = input_txt_et
        if (et.text != null && !TextUtils.isEmpty(et.text.toString()) && !TextUtils.isEmpty(et.text.trim())) {
            return true
        }
        return false
    }

    fun hasImages(): Boolean {
        return input_img_layout.inputImageCount > 0
    }

    fun hasVideo(): Boolean {
        return input_video_layout.getInputVideoCount() > 0
    }

    fun hasAudio(): Boolean {
        return input_audio_layout.inputAudioCount > 0
    }

    fun updatePostButton() {
        // Any one kind of content is enough; the button's enabled and selected states always
        // match.
        val hasImage = hasText() || hasImages() || hasVideo() || hasAudio()
        mompost_btn_post.setEnabled(hasImage)
        mompost_btn_post.setSelected(hasImage)
    }


    override fun onClick(v: View?) {
        when (v) {
            // confirmDiscard returns true when it has shown a dialog, which then decides whether
            // to finish; otherwise the activity finishes at once.
            iv_back -> {
                if (!confirmDiscard()) {
                    hideKeyboard()
                    activity?.finish()
                }
            }
            mompost_btn_post -> {
                hideKeyboard()
                bindPhoneThenPost()
            }
            else -> return
        }
    }

    private fun hideKeyboard() {
        input_menu_layout?.mHandleSoftKeyBoard?.hideSoftKeyBoard()
    }

    private fun focusInput(){

        input_txt_et.setFocusable(true)
        input_txt_et.setFocusableInTouchMode(true)
        input_txt_et.requestFocus()
        input_menu_layout?.mHandleSoftKeyBoard?.showSoftKeyBoard()
    }



    /**
     * 绑定手机号然后发布
     */
    private fun bindPhoneThenPost() {
        // Nothing happens when MomentModule.get() returns null. A result of 1 means the phone is
        // bound and the post goes ahead; any other value shows a failure toast.
        MomentModule.get()?.let {
            val ctx = context!!
            it.checkAndBindPhone(ctx, ServiceRespCodeMsg.BindPhoneFrom.FROM_POST_MOMENT) {
                if (it == 1) {
                    submitPost()
                } else {
                    Toast.makeText(context, getString(R.string.servier_bind_phone_fail), Toast.LENGTH_SHORT).show()
                }
            }
        }
    }


    /**
     * 提交动态
     */
    private fun submitPost() {

        // A post already in progress is reported and the call returns without starting another.
        if (isPosting){
            ToastUtil.showTextRes(R.string.moment_posting)
            return
        }

        // A single dialog is created lazily and reused on later attempts.
        if (progressDialog == null) {
            progressDialog = ProgressDialog(context)
        }

        progressDialog?.setCancelable(false)
        progressDialog?.setCanceledOnTouchOutside(false)
        progressDialog?.setMessage(context?.getString(R.string.moment_posting))
        progressDialog?.show()

        isPosting = true

        val text = input_txt_et.text?.toString()
        var mediaType = MomentItem.TEXT
        var media: ArrayList<String>? = null
        // Media priority is images, then video, then audio. Text-only content sends null media
        // with the TEXT type.
        if (hasImages()) {
            media = input_img_layout.inputImageUrls
            mediaType = MomentItem.IMAGE
        } else if (hasVideo()) {
            media = input_video_layout.getInputVideoUrls()
            mediaType = MomentItem.VIDEO
        } else if (hasAudio()) {
            media = input_audio_layout.inputAudioUrls
            mediaType = MomentItem.AUDIO
        }

        val inputTopicItems = input_topic_layout.getInputTopicItems()

        // The callback is registered before the start call so the results reach
        // onMomentPostSuccess and onMomentPostFail.
        postManager.setCallback(this)
        postManager.startPostMoment(this, text, media, inputTopicItems, mediaType)

    }

    override fun onMomentPostSuccess() {
        // If the activity is finishing or destroyed, nothing is reset, including isPosting.
        if (activity != null && !activity!!.isFinishing && !activity!!.isDestroyed) {
            progressDialog?.hide()
            isPosting = false
            ToastUtil.showTextRes(R.string.moment_post_success)
            activity?.finish()
        }
    }

    override fun onMomentPostFail(code: Int?, errMsg: String?) {
        if (activity != null && !activity!!.isFinishing && !activity!!.isDestroyed) {
            progressDialog?.hide()
            isPosting = false
            // A FORBID code shows only the server message, and only when it is non-null. Other
            // codes prefix the generic error text; for example, errMsg null gives the error text
            // followed by ",null".
            if (code != ServiceRespCodeMsg.RespCodeMsg.FORBID.code) {
                ToastUtil.showText(getString(R.string.moment_post_error) + "," + errMsg)
            } else if (errMsg != null) {
                ToastUtil.showText(errMsg)
            }
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Cropper result: the output path is wrapped in a one-item list and shown as video. The
        // method returns whether or not data was present.
        if (requestCode == 1012 && CropLauncher.resolveResultCode(requestCode, resultCode, data) == Activity.RESULT_OK) {
            if (data != null) {
                val videoPath = data.getStringExtra("OUTPUT_VIDEO_PATH")
                val findItem: List<String> = ArrayList<String>()
                (findItem as ArrayList<String>).add(videoPath)

                showMedia(3, findItem);
            }



            return
        }


        // Camera result: type 1 is shown as video (3), any other type as an image (1).
        if (requestCode == 1011 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                val cameraType = data.getIntExtra("type", 0)
                val mFilePath = data.getStringExtra("file_path")
                val list = ArrayList<String>()
                list.add(mFilePath)
                if (cameraType == 1) {
                    showMedia(3, list)
                } else {
                    showMedia(1, list)
                }
            }
            return
        }

        // Selector result: pictures set mode 1 and the other resources set mode 2. The last
        // resource decides how the whole list is shown. For example, [picture, 8 s clip] ends in
        // mode 2, so both paths go to showMedia(3). A single resource longer than 15000 ms starts
        // the cropper and drops the whole batch.
        val resources: java.util.ArrayList<LocalResource>? = ResourceSelectorAPI.parseResult(resultCode, data)
        var mediaList: java.util.ArrayList<String>? = null
        if (resources != null && resources.size > 0) {
            //以最后一个资源的类型决定展示方式
            var mediaType = 1
            mediaList = java.util.ArrayList()
            for (resource in resources) {
                if (resource.type == LocalResource.TYPE_PIC) {
                    mediaType = 1
                    mediaList.add(resource.path)
                }

                //大于15秒剪影
                else if (resource.durationMs > 15 * 1000) {

                    startVideoCrop(resource.path, resource.width, resource.height)

                    return

                } else {
                    mediaType = 2
                    mediaList.add(resource.path)
                }
            }


            if (mediaType == 1) {
                showMedia(1, mediaList)
            } else {
                showMedia(3, mediaList)
            }
        }
    }

    public override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        KLog.info("MomentPostFragment", "onRequestPermissionsResult" + grantResults.size);
        // Code 10 comes from requestAudioPermission. The method rechecks the permissions instead
        // of reading grantResults, then starts recording or shows a toast.
        if (requestCode == 10) {
            if (hasAudioPermission()) {
                input_menu_layout.triggerVoiceRecord()
            } else {
                Toast.makeText(context!!.applicationContext, R.string.record_audio_permissions_not_granted, Toast.LENGTH_SHORT).show()
            }

        }
    }

    private fun startVideoCrop(path: String, width: Int, height: Int) {
        val context1 = context!!
        // Cache file that receives the cropped output; its path comes back in the result extra
        // read under request code 1012.
        val mCropTmpFile = ImageFileHelper.createCacheFile(context1, 4)


        KLog.info("MomentPostFragment", "mCropTmpFile.absoluteFile-->" + mCropTmpFile.absoluteFile)

        var builder = CropLauncher.createBuilder(this)
        // Limits the cut to between 1 s and 15 s, starting at 0 ms. Request code 1012 routes the
        // result back to onActivityResult.
        builder = builder.setSourceType(0)
                .setInputPath(path)
                .setOutputPath(mCropTmpFile.getAbsolutePath())
                .setStartTimeMs(0L)
                .setVideoSize(width, height)
                .setCurrentTimeMs(0L)
                .setMinDurationMs(1000L)
                .setMaxDurationMs((15 * 1000).toLong())
                .setCropMode(0)
                .setRequestCode(1012)
                .setAutoPlay(false)


        builder.start()
    }


    /**
     * Returns false with nothing shown when the editor is empty, letting the caller finish.
     * Otherwise it shows the dialog and returns true: the right button dismisses it and finishes
     * the activity, and the left button only dismisses it.
     */
    fun confirmDiscard(): Boolean {
        if (!hasText() && !hasImages() && !hasVideo() && !hasAudio()) {
            return false
        }

        val context = context!!

        val alter = MomentAlertDialog(context)
        alter.setTexts(getString(R.string.alter_dialog_msg), getString(R.string.alter_dialog_cancel), getString(R.string.alter_dialog_ok))
        alter.setOnItemListener(object :
                MomentAlertDialog.OnItemListener {

            override fun clickRightButton(dialog: MomentAlertDialog) {
                dialog.dismiss()
                activity?.finish()
            }

            override fun clickLeftButton(dialog: MomentAlertDialog) {
                dialog.dismiss()
            }
        })
        alter.show()

        return true
    }

    /**
     * Every permission in PERMISSIONS must be granted; the first one that is not makes the result
     * false.
     */
    fun hasAudioPermission(): Boolean {
        for (permission in PERMISSIONS) {
            val ret = ContextCompat.checkSelfPermission(context!!, permission)
            if (ret != PERMISSION_GRANTED) {
                return false
            }
        }
        return true
    }

    fun requestAudioPermission() {
        requestPermissions(PERMISSIONS, 10);
    }

    override fun onDestroyView() {
        // Removes the pending focus before the views are destroyed, because focusInput touches
        // them.
        focusHandler.removeCallbacks(focusRunnable)
        super.onDestroyView()
    }



}
