/*
 * Buy-button listener of the rose purchase dialog; a click opens the rose recharge screen through
 * LiveRoomInviteDialog.navigateToRoseRecharge.
 */
package com.galbeto.live.invite

import android.content.Context
import android.content.DialogInterface

class PurchaseClickListener(
        private val isExclusive: Boolean,
        private val roseCount: Int,
        private val context: Context
) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        LiveRoomInviteDialog.navigateToRoseRecharge(context)
    }
}
