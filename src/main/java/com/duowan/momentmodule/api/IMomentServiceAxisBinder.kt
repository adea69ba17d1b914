/*
 * Axis provider that answers every IMomentService lookup with a new MomentServiceImpl instance.
 */
package com.duowan.momentmodule.api

import com.duowan.momentmodule.MomentServiceImpl
import tv.athena.core.axis.AxisProvider

class `IMomentService$$AxisBinder` : AxisProvider<IMomentService> {
    override fun buildAxisPoint(protocalClazz: Class<IMomentService>): IMomentService {
        return MomentServiceImpl()
    }
}
