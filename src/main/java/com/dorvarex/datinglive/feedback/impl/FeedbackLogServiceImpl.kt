/*
 * Builds the feedback library's FeedbackData from CustomFeedbackData and hands it to
 * FeedbackLogUploadTask, which collects and uploads the logs. Progress and results reach the
 * caller's listener through StatusListener. feedLogReportReq sends a report request on the
 * lpfNotice service. goFeedback opens a simple text dialog that sends its text through
 * FeedbackSender.
 */
package com.dorvarex.datinglive.feedback.impl

import android.app.Activity
import android.app.AlertDialog
import android.widget.EditText
import com.dorvarex.datinglive.feedback.CustomFeedbackData
import com.dorvarex.datinglive.feedback.IFeedbackLogService
import com.dorvarex.datinglive.personal.R
import com.dorvarex.datinglive.feedback.util.FeedbackSender
import com.dorvarex.datinglive.framework.service.IMessageCallback2
import com.dorvarex.datinglive.framework.service.ServiceChannel2
import com.yy.liveplatform.proto.nano.LpfNotice
import tv.athena.annotation.ServiceRegister
import tv.athena.feedback.api.FeedbackData

@ServiceRegister(serviceInterface = IFeedbackLogService::class)
class FeedbackLogServiceImpl : IFeedbackLogService {

    override fun init() {
    }

    override fun feedback(data: CustomFeedbackData) {
        val listener = data.listener
        // A uid that is not a number becomes 0, null image paths become an empty list, and a
        // missing listener becomes a null status listener.
        val feedbackData = FeedbackData.Builder(data.appId, data.uid.toLongOrNull() ?: 0L, data.feedbackMsg)
            .withCategory(data.category)
            .withContact(data.contact)
            .withImagePaths(data.imagePaths ?: emptyList<String>())
            .withStatusListener(listener?.let { StatusListener(it) })
            .build()
        // extraInfo is set on the built object rather than through the builder, and this happens
        // before the upload starts.
        feedbackData.extraInfo = data.extraInfo
        FeedbackLogUploadTask(data.feedbackType, feedbackData).collectAndUploadLogs()
    }

    override fun feedLogReportReq(id: Long, type: Int, reportMessage: String, contacts: String, logUrl: String,
                                  callback: IMessageCallback2<LpfNotice.FeedLogReportResp>) {
        val req = LpfNotice.FeedLogReportReq()
        req.id = id
        req.type = type
        req.reportMessage = reportMessage
        req.contacts = contacts
        req.logUrl = logUrl
        // The reply, or a failure, goes straight to the caller's callback.
        ServiceChannel2.send("lpfNotice", "feedLogReport", req, callback)
    }

    override fun goFeedback(activity: Activity) {
        // The sender gets the typed text with an empty string and an empty list as its other
        // arguments, and cancel sends nothing.
        val input = EditText(activity)
        AlertDialog.Builder(activity)
            .setTitle(R.string.feedback_title)
            .setView(input)
            .setPositiveButton(R.string.feedback_send) { _, _ ->
                FeedbackSender.sendFeedback(input.text.toString(), "", mutableListOf())
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    /** Passes the upload's progress and result on to the caller's listener. */
    private class StatusListener(private val listener: CustomFeedbackData.FeedbackStatusListener) :
        FeedbackData.FeedbackStatusListener {
        override fun onProgressChange(progress: Int) = listener.onProgressChange(progress)
        override fun onComplete() = listener.onComplete()
        /**
         * Reasons are matched by enum name, so each library FailReason needs a CustomFeedbackData
         * reason with the same name, or valueOf throws IllegalArgumentException.
         */
        override fun onFailure(failReason: FeedbackData.FeedbackStatusListener.FailReason) =
            listener.onFailure(CustomFeedbackData.FeedbackStatusListener.FailReason.valueOf(failReason.name))
    }
}
