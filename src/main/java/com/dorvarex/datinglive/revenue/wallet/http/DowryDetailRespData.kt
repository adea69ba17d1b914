/*
 * One page of DowryDetail records, with total alongside the returned dowryList.
 */
package com.dorvarex.datinglive.revenue.wallet.http

import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
data class DowryDetailRespData(

    val total: Int,

    val dowryList: List<DowryDetail>
)
