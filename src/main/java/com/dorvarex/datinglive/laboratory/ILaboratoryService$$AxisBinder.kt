/*
 * Lets AxisCenter build ILaboratoryService: buildAxisPoint constructs a new LaboratoryServiceImpl
 * on every call.
 */
package com.dorvarex.datinglive.laboratory

import tv.athena.core.axis.AxisProvider

/** Hands AxisCenter the laboratory service. */
class `ILaboratoryService$$AxisBinder` : AxisProvider<ILaboratoryService> {
    override fun buildAxisPoint(clazz: Class<ILaboratoryService>): ILaboratoryService = LaboratoryServiceImpl()
}
