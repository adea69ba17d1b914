/*
 * Axis provider that answers each IChatActivity lookup with a newly constructed ChatActivityImpl.
 */
package com.im.api

import com.im.hide.ChatActivityImpl
import tv.athena.core.axis.AxisProvider

class `IChatActivity$$AxisBinder` : AxisProvider<IChatActivity> {
    override fun buildAxisPoint(c: Class<IChatActivity>): IChatActivity {
        return ChatActivityImpl()
    }
}
