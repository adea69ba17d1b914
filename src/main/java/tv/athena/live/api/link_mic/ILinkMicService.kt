/*
 * Declares a service for link-mic server pushes: listeners are added and removed by instance and
 * receive invite, invite-result, end and apply-list unicasts. It also exposes a refuse request
 * that, unlike ILinkMicApi's, takes the room sid explicitly.
 */
package tv.athena.live.api.link_mic

import com.yy.liveplatform.proto.nano.LpfLiveinterconnect.ApplyConnectUpdateUnicast
import com.yy.liveplatform.proto.nano.LpfLiveinterconnect.InviteLiveInterconnectResultUnicast
import com.yy.liveplatform.proto.nano.LpfLiveinterconnect.InviteLiveInterconnectUnicast
import com.yy.liveplatform.proto.nano.LpfLiveinterconnect.LiveInterconnectEndUnicast
import com.yy.liveplatform.proto.nano.LpfLiveinterconnect.LiveInterconnectInfo
import com.yy.liveplatform.proto.nano.LpfLiveinterconnect.ReplyInviteLiveInterconnectResp
import tv.athena.live.api.IDataCallback

interface ILinkMicService {
    fun addLinkMicUnicastListener(listener: LinkMicUnicastListener)

    fun removeLinkMicUnicastListener(listener: LinkMicUnicastListener)

    /**
     * isAutoReject defaults to false, yet callBack has no default, so it must be passed.
     */
    fun refuseInviteLiveInterconnectReq(sid: Long, replyInviteUserInfo: LiveInterconnectInfo,
                                        businessType: Int, position: Int, isAutoReject: Boolean = false, callBack: IDataCallback<ReplyInviteLiveInterconnectResp>?)


    /**
     * Implementers must handle all four pushes, each receiving its protobuf unicast message.
     */
    interface LinkMicUnicastListener {
        fun onInviteLiveInterconnect(info: InviteLiveInterconnectUnicast)
        fun onInviteLiveInterconnectResult(info: InviteLiveInterconnectResultUnicast)
        fun onLiveInterconnectEnd(info: LiveInterconnectEndUnicast)
        fun onApplyConnectListUpdated(info: ApplyConnectUpdateUnicast)
    }
}
