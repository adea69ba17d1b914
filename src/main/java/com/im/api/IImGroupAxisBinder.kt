/*
 * Builds a new ImGroupImpl each time the IImGroup axis point is requested.
 */
package com.im.api

import com.im.hide.ImGroupImpl
import tv.athena.core.axis.AxisProvider

class `IImGroup$$AxisBinder` : AxisProvider<IImGroup> {

    override fun buildAxisPoint(c: Class<IImGroup>): IImGroup {
        return ImGroupImpl()
    }
}
