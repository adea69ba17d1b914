/*
 * Supplies IRevenueApi through the axis provider by constructing a new RevenueApiImpl on each
 * call.
 */
package tv.athena.live.api.revenue

import tv.athena.core.axis.AxisProvider
import tv.athena.live.component.revenue.RevenueApiImpl

class `IRevenueApi$$AxisBinder` : AxisProvider<IRevenueApi> {
    override fun buildAxisPoint(clazz: Class<IRevenueApi>): IRevenueApi {
        return RevenueApiImpl()
    }

}
