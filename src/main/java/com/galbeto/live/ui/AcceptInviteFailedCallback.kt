/*
 * Invite-acceptance failure callback that logs the error code and drops the message text.
 */
package com.galbeto.live.ui

import com.dorvarex.datinglive.framework.log.DatingLogger

internal object AcceptInviteFailedCallback : (Int, String, ) -> Unit {

    override fun invoke(code: Int, msg: String) {
        DatingLogger.error("VideoFragment", " acceptInvite failed, errorCode --> " + code)
    }
}
