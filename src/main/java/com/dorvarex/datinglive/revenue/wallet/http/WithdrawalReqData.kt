/*
 * Withdrawal request fields, which are a channel code, an integer amount and the target account.
 */
package com.dorvarex.datinglive.revenue.wallet.http

import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
data class WithdrawalReqData(
        val usedChannel: Int,
        val amount: Int,
        val withDrawAccount: String
)
