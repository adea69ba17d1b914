package tv.athena.live.api

import android.content.Context

/**
 * Starts the channel SDK (service channel and chat rooms) for the live platform.
 */
interface IChannelSDKManagerBridge {
    /**
     * chatRoomRegion is non-null here though ChannelSDKConfig holds it nullable, so a null must be
     * replaced before calling.
     */
    fun init(appContext: Context, appId: Long, token: String?, region: String, need: Boolean, chatRoomRegion: String)

    fun setChatRoomRegion(region: String)
}
