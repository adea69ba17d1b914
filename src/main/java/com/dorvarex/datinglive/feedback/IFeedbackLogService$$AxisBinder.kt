/*
 * Binds IFeedbackLogService to FeedbackLogServiceImpl: each buildAxisPoint call returns a new
 * instance, whatever class is passed.
 */
package com.dorvarex.datinglive.feedback

import com.dorvarex.datinglive.feedback.impl.FeedbackLogServiceImpl
import tv.athena.core.axis.AxisProvider

class `IFeedbackLogService$$AxisBinder` : AxisProvider<IFeedbackLogService> {
    override fun buildAxisPoint(clazz: Class<IFeedbackLogService>): IFeedbackLogService {
        return FeedbackLogServiceImpl()
    }
}
