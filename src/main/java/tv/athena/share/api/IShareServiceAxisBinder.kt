/*
 * Supplies IShareService through AxisProvider; each buildAxisPoint call returns a new
 * ShareServiceImpl.
 */
package tv.athena.share.api

import tv.athena.core.axis.AxisProvider
import tv.athena.share.impl.ShareServiceImpl

class `IShareService$$AxisBinder` : AxisProvider<IShareService> {
    override fun buildAxisPoint(clazz: Class<IShareService>): IShareService {
        return ShareServiceImpl()
    }
}
