/*
 * Declares one operation that submits a FeedbackData for log upload feedback.
 */
package tv.athena.feedback.api

interface IFeedbackService {

    /**
     * 上传日志反馈
     */
    fun sendNewLogUploadFeedback(feedbackData: FeedbackData)
}
