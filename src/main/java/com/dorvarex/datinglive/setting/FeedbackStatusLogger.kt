/*
 * Receives status callbacks for one submitted feedback upload, logging each step under the popup's
 * tag and showing a toast when the upload ends, whether it succeeded or failed.
 */
package com.dorvarex.datinglive.setting

import com.dorvarex.datinglive.feedback.CustomFeedbackData
import com.dorvarex.datinglive.framework.log.LogHub
import com.dorvarex.datinglive.framework.util.ToastHelper
import tv.athena.auth.api.AuthModelHolder
import tv.athena.klog.api.KLog

/**
 * One instance is created per popup and handed to the feedback builder as its listener.
 */
internal class FeedbackStatusLogger : CustomFeedbackData.FeedbackStatusListener {
    override fun onProgressChange(progress: Int) {
        KLog.info(ShakeFeedbackPopup.TAG, "upload log progress: $progress")
    }

    override fun onComplete() {
        KLog.info(ShakeFeedbackPopup.TAG, "upload log success")
        ToastHelper.showResText(R.string.feedback_submit_tip)
    }

    override fun onFailure(failReason: CustomFeedbackData.FeedbackStatusListener.FailReason) {
        ToastHelper.showResText(R.string.common_fail)
        // Failures also go through LogHub with the uid, unlike progress and
        // completion, which use the local log only.
        LogHub.log(AuthModelHolder.getUid(),ShakeFeedbackPopup.TAG,"upload log fail $failReason")
    }
}
