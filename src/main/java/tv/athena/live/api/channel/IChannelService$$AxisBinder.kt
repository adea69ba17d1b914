/*
 * Maps the IChannelService interface to ChannelServiceImpl for the axis provider lookup.
 */
package tv.athena.live.api.channel

import tv.athena.core.axis.AxisProvider
import tv.athena.live.component.business.channel.ChannelServiceImpl

/**
 * IChannelService 和 ChannelServiceImpl的映射类
 *
 */
class `IChannelService$$AxisBinder` : AxisProvider<IChannelService> {
    override fun buildAxisPoint(c: Class<IChannelService>): IChannelService {
        // Builds a new instance on each call; nothing is cached here.
        return ChannelServiceImpl()
    }
}
