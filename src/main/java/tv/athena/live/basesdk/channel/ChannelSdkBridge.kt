/*
 * Exposes the channel SDK through the IChannelSDKManagerBridge service interface by way of
 * ServiceRegister. Each override passes its arguments unchanged to the matching ChannelSDKManager
 * function, so this class keeps no state of its own.
 */
package tv.athena.live.basesdk.channel

import android.content.Context

import tv.athena.annotation.ServiceRegister
import tv.athena.live.api.IChannelSDKManagerBridge

@ServiceRegister(serviceInterface = IChannelSDKManagerBridge::class)
class ChannelSdkBridge : IChannelSDKManagerBridge {
    override fun setChatRoomRegion(region: String) {
        ChannelSDKManager.setChatRoomRegion(region)
    }

    override fun init(
        appContext: Context,
        appId: Long,
        token: String?,
        region: String,
        need: Boolean,
        chatRoomRegion: String
    ) {
        ChannelSDKManager.init(appContext, appId, token, region, need, chatRoomRegion)
    }
}
