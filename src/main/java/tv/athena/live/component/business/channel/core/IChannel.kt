/*
 * Defines the channel lifecycle and membership contract: onCreate and onDestroy bracket a room
 * session, the login and logout hooks move membership between users, and the two setters choose
 * who receives join and leave results.
 */
package tv.athena.live.component.business.channel.core

import tv.athena.live.api.channel.ChannelApi
import tv.athena.live.basesdk.channel.Callback

interface IChannel {
    fun onCreate(myUid: Long, topId: Long, streamerUid: Long)
    fun onDestroy()
    fun onLoginSuccess(loginUid: Long, regin: String)
    fun onLogoutSuccess(uid: Long)
    fun joinChannel(myUid: Long, topSid: Long, streamerId: Long, password: String?, callback: Callback.IEnterPasswordCallback?)
    fun leaveChannel(mUid: Long, topSid: Long)
    fun setChannelEntrancePassword(topSid: Long, password: String)
    fun setJoinChatRoomListener(callback: ChannelApi.Callback?)
    fun setLeaveChatRoomListener(callback: ChannelApi.Callback?)
}
