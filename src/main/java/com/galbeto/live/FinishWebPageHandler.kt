package com.galbeto.live

import com.dorvarex.datinglive.commonbusiness.events.FinishWebPageEvent
import com.dorvarex.datinglive.reven.WalletApi
import tv.athena.core.axis.AxisCenter

/**
 * On each FinishWebPageEvent, asks the WalletApi service from AxisCenter to refresh the rose
 * balance. It does nothing when no such service is registered.
 */
object FinishWebPageHandler : (FinishWebPageEvent) -> Unit {
    override fun invoke(it: FinishWebPageEvent) {
        AxisCenter.getService(WalletApi::class.java)?.updateRoseBalanceConsume()
    }
}
