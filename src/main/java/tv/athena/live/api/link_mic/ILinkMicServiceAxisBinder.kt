/*
 * Supplies ILinkMicService through the axis provider by constructing a new LinkMicServiceImpl on
 * each call.
 */
package tv.athena.live.api.link_mic

import tv.athena.core.axis.AxisProvider
import tv.athena.live.component.business.link_mic.LinkMicServiceImpl

class `ILinkMicService$$AxisBinder` : AxisProvider<ILinkMicService> {
    override fun buildAxisPoint(clazz: Class<ILinkMicService>): ILinkMicService {
        return LinkMicServiceImpl()
    }

}
