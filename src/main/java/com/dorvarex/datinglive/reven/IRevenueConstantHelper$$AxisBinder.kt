/*
 * Registers RevenueConstantHelperImpl as the IRevenueConstantHelper provider; buildAxisPoint
 * ignores its Class argument and returns a new instance.
 */
package com.dorvarex.datinglive.reven

import com.dorvarex.datinglive.revenue.RevenueConstantHelperImpl
import tv.athena.core.axis.AxisProvider

class `IRevenueConstantHelper$$AxisBinder` : AxisProvider<IRevenueConstantHelper> {
    override fun buildAxisPoint(c: Class<IRevenueConstantHelper>): IRevenueConstantHelper {
        return RevenueConstantHelperImpl()
    }
}
