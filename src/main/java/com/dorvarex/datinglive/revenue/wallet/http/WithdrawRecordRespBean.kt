/*
 * One withdrawal history entry, with an order id and time, a currency amount, a withdrawal amount
 * and an integer status.
 */
package com.dorvarex.datinglive.revenue.wallet.http

import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
data class WithdrawRecordRespBean(
        val orderId: String,
        val orderTime: Long,
        val currencyAmount: Long,
        val withdrawAmount: Double,
        val status: Int
)
