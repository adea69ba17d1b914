/*
 * buildAxisPoint ignores its class argument and returns a new CrashServiceImpl on every call,
 * supplying ICrashService.
 */
package tv.athena.crash.api

import tv.athena.core.axis.AxisProvider
import tv.athena.crash.impl.CrashServiceImpl

/**
 * desc: 外露的处理crash接口的相关类
 *
 */
class `ICrashService$$AxisBinder` : AxisProvider<ICrashService> {
    override fun buildAxisPoint(clazz: Class<ICrashService>): ICrashService {
        return CrashServiceImpl()
    }
}
