/*
 * Axis provider that answers every IMomentAPI lookup with a new MomentApiImpl instance.
 */
package com.duowan.momentmodule.api

import com.duowan.momentmodule.MomentApiImpl
import tv.athena.core.axis.AxisProvider

class `IMomentAPI$$AxisBinder` : AxisProvider<IMomentAPI> {
    override fun buildAxisPoint(protocalClazz: Class<IMomentAPI>): IMomentAPI {
        return MomentApiImpl()
    }
}
