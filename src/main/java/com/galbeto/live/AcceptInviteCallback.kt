/*
 * Turns the user's answer to a live interconnect invite into an accept request. An answer code of
 * 1 passes the invite's user info, position and useOnMicTicket to the view model's
 * acceptInviteLive, along with a success and a failure handler. Both handlers act only when
 * joinRoomAfterSucceed is true: success reloads room info and failure fires a refresh event.
 */
package com.galbeto.live

import com.dorvarex.datinglive.framework.log.DatingLogger
import com.yy.liveplatform.proto.nano.LpfLiveinterconnect

internal class AcceptInviteCallback(private val viewModel: LiveViewModel,
                                    private val inviteLiveInterconnectUnicast: LpfLiveinterconnect.InviteLiveInterconnectUnicast,
                                    private val position: Int,
                                    private val joinRoomAfterSucceed: Boolean,
                                    private val useOnMicTicket: Boolean) :
    (Int) -> Unit {


    /**
     * Logs only the error code and ignores desc; the refresh event fires only when
     * joinRoomAfterSucceed is set.
     */
    internal class OnAcceptFailure(private val callback: AcceptInviteCallback) : (Int, String) -> Unit {
        override fun invoke(errorCode: Int, desc: String) {
            DatingLogger.error(callback.viewModel.logTag, " acceptInviteAndLinkMic failed, errorCode --> $errorCode")
            if (callback.joinRoomAfterSucceed) {
                callback.viewModel.getRefreshEvent().call()
            }
        }
    }

    /**
     * Ignores code and message, so any reported outcome counts as success here.
     */
    internal class OnAcceptSuccess(private val callback: AcceptInviteCallback) : (Int, String) -> Unit {
        override fun invoke(code: Int, message: String) {
            if (callback.joinRoomAfterSucceed) {
               callback.viewModel.queryRoomInfo()
            }
        }
    }

    override fun invoke(code: Int) {
        // 1: the user accepted the invite
        if (code == 1) {
            // Reached only for code 1; any other code sends nothing and neither handler ever runs.
            viewModel.acceptInviteLive(inviteLiveInterconnectUnicast.inviteUserInfo,
                position,
                OnAcceptSuccess(this),
                OnAcceptFailure(this), useOnMicTicket)
        }
    }
}
