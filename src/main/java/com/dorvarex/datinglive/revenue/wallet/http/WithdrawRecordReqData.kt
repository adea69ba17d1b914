/*
 * Holds a page number and page size for requesting a page of withdrawal records.
 */
package com.dorvarex.datinglive.revenue.wallet.http

import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
data class WithdrawRecordReqData(
    val page: Int,
    val pageSize: Int
)
