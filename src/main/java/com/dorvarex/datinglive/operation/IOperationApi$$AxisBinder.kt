/*
 * Binds IOperationApi to OperationApiImpl, building a new instance each time buildAxisPoint is
 * called.
 */
package com.dorvarex.datinglive.operation

import tv.athena.core.axis.AxisProvider

class `IOperationApi$$AxisBinder` : AxisProvider<IOperationApi> {
    override fun buildAxisPoint(c: Class<IOperationApi>): IOperationApi {
        return OperationApiImpl()
    }
}
