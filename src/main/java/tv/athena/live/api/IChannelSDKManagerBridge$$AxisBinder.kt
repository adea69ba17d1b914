/*
 * Serves IChannelSDKManagerBridge through AxisProvider by creating a new ChannelSdkBridge for each
 * buildAxisPoint call.
 */
package tv.athena.live.api

import tv.athena.core.axis.AxisProvider
import tv.athena.live.basesdk.channel.ChannelSdkBridge

class `IChannelSDKManagerBridge$$AxisBinder` : AxisProvider<IChannelSDKManagerBridge> {
    override fun buildAxisPoint(clazz: Class<IChannelSDKManagerBridge>): IChannelSDKManagerBridge = ChannelSdkBridge()
}
