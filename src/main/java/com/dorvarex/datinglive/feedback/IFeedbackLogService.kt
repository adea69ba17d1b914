package com.dorvarex.datinglive.feedback

import android.app.Activity
import com.dorvarex.datinglive.framework.service.IMessageCallback2
import com.yy.liveplatform.proto.nano.LpfNotice

/**
 * User feedback: the text, with the app's logs and images, is uploaded and reported.
 */
interface IFeedbackLogService {

    /**
     * Setup step of the service. FeedbackLogServiceImpl leaves it empty, so its other methods do
     * not depend on it.
     */
    fun init()

    /** Collects the logs and images of the feedback, uploads them and reports the feedback. */
    fun feedback(data: CustomFeedbackData)

    /** Reports one feedback with the url of its uploaded logs. */
    fun feedLogReportReq(id: Long, type: Int, reportMessage: String, contacts: String, logUrl: String,
                         callback: IMessageCallback2<LpfNotice.FeedLogReportResp>)

    /** Opens the feedback page. */
    fun goFeedback(activity: Activity)
}
