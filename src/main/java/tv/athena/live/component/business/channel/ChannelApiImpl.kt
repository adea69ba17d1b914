/*
 * Connects the channel API to the component's view model and to ChannelModel. Join and leave
 * listener calls are forwarded to the ChannelImpl of the bound ChannelViewModel. Until
 * bindComponent runs, those calls do nothing because the view model is still null. Invites do not
 * depend on binding: they go straight to ChannelModel, and InviteUserCallBack wraps the caller's
 * callback.
 */
package tv.athena.live.component.business.channel

import tv.athena.live.api.channel.ChannelApi
import tv.athena.live.api.channel.ChannelApi.Callback
import tv.athena.live.base.arch.IComponentApi
import tv.athena.live.component.business.channel.model.ChannelModel
import tv.athena.live.utils.AthliveLog

class ChannelApiImpl : ChannelApi {

    private var channelViewModel: ChannelViewModel? = null

    fun bindComponent(chatRoomComponent: ChannelComponent) {
        // The nullable cast leaves the field null when the component has no view model. A view
        // model of any other type throws ClassCastException here.
        channelViewModel = chatRoomComponent.componentViewModel as ChannelViewModel?
    }

    override fun getApiKey(): Class<out IComponentApi> {
        return ChannelApi::class.java
    }

    override fun addJoinChatRoomListener(callback: Callback?) {
        channelViewModel?.channelImpl?.setJoinChatRoomListener(callback)
    }

    override fun removeJoinChatRoomListener() {
        channelViewModel?.channelImpl?.setJoinChatRoomListener(null)
    }

    override fun addLeaveChatRoomListener(callback: Callback?) {
        channelViewModel?.channelImpl?.setLeaveChatRoomListener(callback)
    }

    override fun removeLeaveChatRoomListener() {
        channelViewModel?.channelImpl?.setLeaveChatRoomListener(null)
    }

    override fun inviteUserToChannelReq(anchorUid: Long, sid: Long, toUids: LongArray, extend: String,
                                        callback: Callback?) {
        AthliveLog.logInfo("ChannelCommonImpl", "inviteUserToChannelReq($anchorUid, $sid, " +
                "$toUids, $extend)")
        // The caller's callback is wrapped, so a null callback still sends the request and only
        // logs the result.
        ChannelModel.inviteUserToChannel(anchorUid, sid, toUids, extend,
                InviteUserCallBack(callback))
    }
}
