/*
 * Handles the invite dialog's confirm button. After a network check, it either enters the room
 * directly or, when roses are needed and no on-mic ticket is in use, enters only if the wallet
 * reports enough roses, otherwise opening the purchase dialog. Entering sets the shared flag so
 * RefuseClickListener sends no refusal afterwards, then dismisses the dialog.
 */
package com.galbeto.live.invite

import android.app.AlertDialog
import android.content.Context
import android.view.View

import com.dorvarex.datinglive.commonbusiness.util.NetworkChecker
import com.dorvarex.datinglive.framework.platform.dismissDialog
import com.dorvarex.datinglive.liveroom.LiveRoomBuilder
import com.dorvarex.datinglive.liveroom.bean.LiveRoomUserInfo
import com.dorvarex.datinglive.reven.WalletApi

import io.reactivex.disposables.Disposable

import kotlin.jvm.internal.Ref

import tv.athena.core.axis.AxisCenter

class ConfirmClickListener(
        private val dialog: AlertDialog,
        private val ref: Ref.BooleanRef,
        private val countdownDisposable: Disposable,
        private val timeoutDisposable: Disposable,
        private val builder: LiveRoomBuilder,
        private val matcher: LiveRoomUserInfo,
        private val context: Context,
        private val roseCount: Int,
        private val info: LiveRoomUserInfo?
) : View.OnClickListener {
    override fun onClick(v: View) {
        // A failed network check ends the click and leaves the dialog and both timers as they are.
        if (!with(NetworkChecker) { context.checkNetwork() }) return
        if (roseCount > 0 && !builder.useOnMicTicket) {
            // If no wallet service is found, the click has no effect.
            AxisCenter.getService(WalletApi::class.java)?.let { wallet ->
                if (wallet.isRoseEnough(roseCount)) {// 玫瑰余额足够
                    LiveRoomInviteDialog.startLiveRoomFromInvite(context, builder)
                    ref.element = true
                    if (dialog.dismissDialog()) {
                        timeoutDisposable.dispose()
                    }
                } else {
                    // Stopping the countdown keeps the invite open behind the purchase dialog, but
                    // the 18-second timeout can still close it.
                    countdownDisposable.dispose()
                    LiveRoomInviteDialog.showPurchaseRoseDialog(context, builder.mRoomType == 1, roseCount)
                }
            }
        } else { // 无需消耗玫瑰
            LiveRoomInviteDialog.startLiveRoomFromInvite(context, builder)
            ref.element = true
            if (dialog.dismissDialog()) {
                timeoutDisposable.dispose()
            }
        }
    }
}
