/*
 * Handles each upload request by creating a fresh LogUploadTask for the feedback and calling
 * startUpload on it.
 */
package tv.athena.feedback.hide

import tv.athena.feedback.api.FeedbackData
import tv.athena.feedback.hide.logupload.LogUploadTask

object LogUploader {
    /**
     * 日志上传逻辑
     */
    fun uploadLog(feedbackData: FeedbackData) {
        val logUploadTask = LogUploadTask(feedbackData)
        logUploadTask.startUpload()
    }
}
