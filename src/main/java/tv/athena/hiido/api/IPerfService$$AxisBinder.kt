/*
 * Gives AxisCenter a new PerfServiceImpl whenever it builds the perf service.
 */
package tv.athena.hiido.api

import tv.athena.core.axis.AxisProvider
import tv.athena.hiido.impl.PerfServiceImpl

class `IPerfService$$AxisBinder` : AxisProvider<IPerfService> {
    override fun buildAxisPoint(clazz: Class<IPerfService>): IPerfService = PerfServiceImpl()
}
