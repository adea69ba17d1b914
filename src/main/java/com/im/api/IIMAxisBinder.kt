/*
 * Builds a new IMImpl each time the IIM axis point is requested.
 */
package com.im.api

import com.im.hide.IMImpl
import tv.athena.core.axis.AxisProvider

class `IIM$$AxisBinder` : AxisProvider<IIM> {

    override fun buildAxisPoint(c: Class<IIM>): IIM {
        return IMImpl()
    }
}
