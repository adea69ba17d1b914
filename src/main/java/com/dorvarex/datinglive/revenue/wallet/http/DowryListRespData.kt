/*
 * One page of DowryAccount entries plus a total count field.
 */
package com.dorvarex.datinglive.revenue.wallet.http

import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
data class DowryListRespData(

    val total: Int,

    val accountList: List<DowryAccount>
)
