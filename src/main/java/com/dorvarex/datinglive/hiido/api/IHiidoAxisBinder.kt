/*
 * AxisProvider for IHiido; buildAxisPoint returns a new HiidoService on each call.
 */
package com.dorvarex.datinglive.hiido.api

import com.dorvarex.datinglive.hiido.HiidoService
import tv.athena.core.axis.AxisProvider

class `IHiido$$AxisBinder` : AxisProvider<IHiido> {
    override fun buildAxisPoint(clazz: Class<IHiido>): IHiido = HiidoService()
}
