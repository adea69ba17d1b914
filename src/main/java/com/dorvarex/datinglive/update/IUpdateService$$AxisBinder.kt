/*
 * Lets the Axis service lookup build an IUpdateService, answering a new UpdateService on each
 * build call.
 */
package com.dorvarex.datinglive.update

import tv.athena.core.axis.AxisProvider

class `IUpdateService$$AxisBinder` : AxisProvider<IUpdateService> {
    override fun buildAxisPoint(clazz: Class<IUpdateService>): IUpdateService {
        return UpdateService()
    }
}
