/*
 * Shows a side popup, half the screen wide, for sending feedback with a screenshot. The feedback
 * button starts a background task that captures the activity, saves a PNG in the cache directory
 * and passes its path to the response callback. That callback reads the typed message, builds a
 * CustomFeedbackData and submits it through IFeedbackLogService. Upload status goes to
 * FeedbackStatusLogger, and task errors go to logFeedbackError.
 */
package com.dorvarex.datinglive.setting

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import com.dorvarex.datinglive.feedback.CustomFeedbackData
import com.dorvarex.datinglive.feedback.IFeedbackLogService
import com.dorvarex.datinglive.framework.util.DisplayUtil
import com.dorvarex.datinglive.framework.util.ToastHelper
import com.dorvarex.datinglive.framework.widget.BasePopupWindow
import com.dorvarex.datinglive.hiido.api.IHiido
import tv.athena.auth.api.AuthModelHolder
import tv.athena.util.common.ScreenUtils
import java.io.File
import java.io.FileOutputStream

class ShakeFeedbackPopup(context: Context) : BasePopupWindow(context) {

    companion object {
        /**
         * Mutable tag shared by the feedback loggers in this package.
         */
        var TAG = "ShakeSettingView"
    }

    var shakeTitle = "摇一摇"
        private set
    var feedbackTitle = "摇一摇反馈"
    var contactInfo: String = ""
        private set
    /**
     * Looked up once at construction and null when no IHiido service is found. It is later passed
     * on as the user nickname.
     */
    val deviceId = tv.athena.core.axis.AxisCenter.getService(IHiido::class.java)?.getHdid()
    val screenshots: MutableList<String> = arrayListOf()
    var feedbackData: CustomFeedbackData? = null
    val feedbackListener: CustomFeedbackData.FeedbackStatusListener = FeedbackStatusLogger()

    init {
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_pop_shake_setting, null)
        // Half of the screen width, e.g. 1080 gives 540; the height fills the parent.
        width = ScreenUtils.getScreenWidth() / 2
        height = ViewGroup.LayoutParams.MATCH_PARENT
        initViews()
    }

    private fun initViews() {
        contentView?.apply {
            findViewById<Button>(R.id.bt_feedback)?.run {
                setOnClickListener {
                    sendFeedback()
                }
            }
        }
        contentView?.apply {
            findViewById<Button>(R.id.bt_clear_unresume)?.run {
                setOnClickListener(NoOpClickListener)
            }
        }
    }

    private fun sendFeedback() {
        //反馈入口触发 截屏上传
        tv.athena.util.taskexecutor.createTask {
            val bitmap = DisplayUtil.takeScreenshot(getContext() as Activity?)
            val file =
                File("${(getContext() as Activity?)?.cacheDir?.absolutePath}/capture").apply {
                    if (!exists()) mkdirs()
                }
            // The file name is fixed, so every capture overwrites the previous one.
            val filePath = file.absolutePath + "/a"
            val fileOutput = FileOutputStream(filePath)
            // If the screenshot is null, nothing is written and the file stays empty, yet its path
            // is still returned.
            bitmap?.compress(Bitmap.CompressFormat.PNG, 100, fileOutput)
            fileOutput.flush()
            fileOutput.close()
            filePath
        }.setOnError(::logFeedbackError).setOnResponse { filePath ->
            screenshots.clear()
            screenshots.add(filePath!!)
            val et = this.contentView.findViewById<EditText>(R.id.feedbackmsg)
            feedbackTitle = et.text.toString()
            // The subject is the shake title wrapped in # marks, then a space, then the typed
            // text.
            feedbackData =
                CustomFeedbackData.Builder(
                    "datinglive-android",
                    AuthModelHolder.getUid(),
                    "#${shakeTitle}#" + " " + feedbackTitle
                )
                    .setImagePaths(screenshots)
                    .setUserNick(deviceId)
                    .setCategory(contactInfo)
                    .setContact("")
                    .setSourceType("0")
                    .setListener(feedbackListener)
                    .build()
            // If the service is not registered, nothing is sent, but the toast below still
            // appears.
            tv.athena.core.axis.AxisCenter.getService(IFeedbackLogService::class.java)
                ?.feedback(feedbackData!!)

            ToastHelper.showResText(R.string.feedback_1)
        }.execute()
    }
}
