/*
 * Paging request for dowry detail records, with page, pagesize and otherOneUid.
 */
package com.dorvarex.datinglive.revenue.wallet.http

import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
data class DowryDetailReqData (

    val page: Int,

    val pagesize: Int,

    val otherOneUid: Long

)
