/*
 * Paging request for the dowry account list, holding page and pagesize.
 */
package com.dorvarex.datinglive.revenue.wallet.http

import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
data class DowryListReqData (
    val page: Int,

    val pagesize: Int
)
