/*
 * Packs a feedback message, contact email, photo paths and device id into a CustomFeedbackData and
 * hands it to the feedback log service looked up through AxisCenter; if that service is not
 * registered, the send does nothing.
 */
package com.dorvarex.datinglive.feedback.util

import com.dorvarex.datinglive.feedback.CustomFeedbackData
import com.dorvarex.datinglive.feedback.IFeedbackLogService
import com.dorvarex.datinglive.hiido.api.IHiido
import tv.athena.core.axis.AxisCenter

object FeedbackSender {

    /**
     * Read once when the object is first used, so every later send reuses that value, even if it
     * is null.
     */
    private var hdid: String? = getHdid()

    fun sendFeedback(feedbackMsg: String, email: String, photoPathList: List<String>) {

        val builder = CustomFeedbackData.Builder("YOUR_FEEDBACK_APP_ID", getDefaultCode(), feedbackMsg)

        // The email is stored in the category field.
        val data = builder.setImagePaths(photoPathList.toMutableList())
               .setUserNick(hdid)
               .setCategory(email)
               .setListener(null)
               .setSourceType("0")
               .build()

        val feedbackLogService = AxisCenter.getService(IFeedbackLogService::class.java)
        feedbackLogService?.feedback(data)
    }

    private fun getDefaultCode(): Long = 0L // ？怎么取值

    fun getHdid(): String? {
        return AxisCenter.getService(IHiido::class.java)?.getHdid()
    }
}
