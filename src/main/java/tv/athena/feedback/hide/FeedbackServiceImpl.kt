/*
 * Implements IFeedbackService, registered by annotation, by passing each FeedbackData unchanged to
 * LogUploader.uploadLog with no checks.
 */
package tv.athena.feedback.hide

import tv.athena.annotation.ServiceRegister
import tv.athena.feedback.api.FeedbackData
import tv.athena.feedback.api.IFeedbackService

/**
 * desc: 反馈上传接口
 *
 */

@ServiceRegister(serviceInterface = IFeedbackService::class)
class FeedbackServiceImpl : IFeedbackService {

    override fun sendNewLogUploadFeedback(feedbackData: FeedbackData) {
        LogUploader.uploadLog(feedbackData)
    }

}
