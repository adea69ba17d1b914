/*
 * Serves ILivePlatformService through AxisProvider by creating a new LivePlatformServiceImpl for
 * each buildAxisPoint call.
 */
package tv.athena.live.api

import tv.athena.core.axis.AxisProvider
import tv.athena.live.basesdk.event.LivePlatformServiceImpl

class `ILivePlatformService$$AxisBinder` : AxisProvider<ILivePlatformService> {
    override fun buildAxisPoint(clazz: Class<ILivePlatformService>): ILivePlatformService = LivePlatformServiceImpl()
}
