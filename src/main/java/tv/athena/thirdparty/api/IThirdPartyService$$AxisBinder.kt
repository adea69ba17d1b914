/*
 * Supplies the IThirdPartyService implementation to the axis framework; each buildAxisPoint call
 * constructs a new ThirdPartyService instance.
 */
package tv.athena.thirdparty.api

import tv.athena.core.axis.AxisProvider
import tv.athena.thirdparty.impl.ThirdPartyService

/**
 * 为IThirdPartyService提供实现实例
 */
class `IThirdPartyService$$AxisBinder` : AxisProvider<IThirdPartyService> {
    override fun buildAxisPoint(axisServiceClass: Class<IThirdPartyService>): IThirdPartyService = ThirdPartyService()
}
