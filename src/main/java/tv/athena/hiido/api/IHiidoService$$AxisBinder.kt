/*
 * Gives AxisCenter a new HiidoServiceImpl each time it builds the statistics service.
 */
package tv.athena.hiido.api

import tv.athena.core.axis.AxisProvider
import tv.athena.hiido.impl.HiidoServiceImpl

class `IHiidoService$$AxisBinder` : AxisProvider<IHiidoService> {
    override fun buildAxisPoint(clazz: Class<IHiidoService>): IHiidoService = HiidoServiceImpl()
}
