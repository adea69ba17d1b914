/*
 * buildAxisPoint ignores its class argument and returns a new FeedbackServiceImpl on every call,
 * supplying IFeedbackService.
 */
package tv.athena.feedback.api

import tv.athena.core.axis.AxisProvider
import tv.athena.feedback.hide.FeedbackServiceImpl

class `IFeedbackService$$AxisBinder` : AxisProvider<IFeedbackService> {
    override fun buildAxisPoint(clazz: Class<IFeedbackService>): IFeedbackService {
        return FeedbackServiceImpl()
    }
}
