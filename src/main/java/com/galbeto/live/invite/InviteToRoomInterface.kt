/*
 * Contract for showing an accept-invite dialog from raw invite message bytes and for deciding
 * whether a global invite dialog is needed.
 */
package com.galbeto.live.invite

interface InviteToRoomInterface {
    /**
     * 邀请入房
     */
    fun showAcceptInviteOnMicDialog(isInviteOnMic: Boolean, inviteRoomId: Long, payRoseCount: Int,
                                    inviteMessage: ByteArray)

    /**
     * 是否需要弹出全局对话框
     */
    fun needToShowGlobalInviteDialog(isInviteOnMic: Boolean, inviteRoomId: Long): Boolean
}
