/*
 * Handles the invite dialog's cancel button. Unless the user has already entered the room, it
 * decodes the stored invite message, sends a refusal to the link-mic service and then dismisses
 * the dialog. Only this click sends the refusal; the countdown and timeout dismissals close the
 * dialog without it.
 */
package com.galbeto.live.invite

import android.app.AlertDialog
import android.content.Context
import android.view.View

import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.framework.platform.dismissDialog
import com.dorvarex.datinglive.liveroom.LiveRoomBuilder
import com.dorvarex.datinglive.liveroom.bean.LiveRoomUserInfo
import com.yy.liveplatform.proto.nano.LpfLiveinterconnect

import io.reactivex.disposables.Disposable

import kotlin.jvm.internal.Ref

import tv.athena.core.axis.AxisCenter
import tv.athena.live.api.link_mic.ILinkMicService

class RefuseClickListener(
        private val dialog: AlertDialog,
        private val ref: Ref.BooleanRef,
        private val timeoutDisposable: Disposable,
        private val builder: LiveRoomBuilder,
        private val matcher: LiveRoomUserInfo,
        private val context: Context,
        private val roseCount: Int,
        private val info: LiveRoomUserInfo?
) : View.OnClickListener {
    override fun onClick(v: View) {
        // The flag set by ConfirmClickListener stops a refusal after the user has accepted, and
        // with no stored message there is nothing to refuse.
        if (!ref.element && builder.receivedMessage != null) {
            try {
                // Any exception from decoding or from the request is caught so the dismissal below
                // still runs. Nothing is sent when the unicast has no inviteUserInfo or the
                // service is missing.
                LpfLiveinterconnect.InviteLiveInterconnectUnicast.parseFrom(builder.receivedMessage)?.let { unicast ->
                    unicast.inviteUserInfo?.let { inviteUserInfo ->
                        DatingLogger.debug(
                                "LiveInviteDialog",
                                " user refuseInviteLiveInterconnectReq "
                        )
                        AxisCenter.getService(ILinkMicService::class.java)
                                ?.refuseInviteLiveInterconnectReq(
                                        builder.sid,
                                        inviteUserInfo,
                                        20,
                                        unicast.position,
                                        false,
                                        null
                                )
                    }
                }
            } catch (e: Exception) {
            }
        }
        if (dialog.dismissDialog()) {
            timeoutDisposable.dispose()
        }
    }
}
