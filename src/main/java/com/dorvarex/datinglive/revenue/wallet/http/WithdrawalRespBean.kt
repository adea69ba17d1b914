/*
 * Withdrawal response payload that holds only the application id from the server.
 */
package com.dorvarex.datinglive.revenue.wallet.http

import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
data class WithdrawalRespBean(val applyId: String)
