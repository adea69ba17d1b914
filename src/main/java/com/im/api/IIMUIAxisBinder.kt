/*
 * Builds a new IIMUIImpl each time the IIMUI axis point is requested.
 */
package com.im.api

import com.im.hide.IIMUIImpl
import tv.athena.core.axis.AxisProvider

class `IIMUI$$AxisBinder` : AxisProvider<IIMUI> {
    override fun buildAxisPoint(c: Class<IIMUI>): IIMUI {
        return IIMUIImpl()
    }
}
