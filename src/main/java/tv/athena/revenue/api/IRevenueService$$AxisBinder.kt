/*
 * Each call to buildAxisPoint makes a new RevenueServiceImpl for IRevenueService.
 */
package tv.athena.revenue.api

import tv.athena.core.axis.AxisProvider
import tv.athena.revenue.hide.RevenueServiceImpl

class `IRevenueService$$AxisBinder` : AxisProvider<IRevenueService> {
    override fun buildAxisPoint(clazz: Class<IRevenueService>): IRevenueService = RevenueServiceImpl()
}
