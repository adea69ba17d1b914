/*
 * Looks up IFeedbackLogService from AxisCenter on every call and returns the result, which may be
 * null.
 */
package com.dorvarex.datinglive.personal.ui

import com.dorvarex.datinglive.feedback.IFeedbackLogService
import tv.athena.core.axis.AxisCenter

object FeedbackServiceProvider : () -> IFeedbackLogService? {
    override fun invoke(): IFeedbackLogService? = AxisCenter.getService(IFeedbackLogService::class.java)
}
