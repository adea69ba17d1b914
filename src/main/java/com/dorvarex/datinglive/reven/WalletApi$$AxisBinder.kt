/*
 * Binds WalletApi to its implementation for the Axis provider lookup: each buildAxisPoint call
 * constructs a new WalletApiImpl and ignores the class argument.
 */
package com.dorvarex.datinglive.reven

import com.dorvarex.datinglive.revenue.wallet.WalletApiImpl

import tv.athena.core.axis.AxisProvider

class `WalletApi$$AxisBinder` : AxisProvider<WalletApi> {
    override fun buildAxisPoint(c: Class<WalletApi>): WalletApi {
        return WalletApiImpl()
    }
}
