/*
 * Groups the expired prize entries under a title and a remark; the list is a var, so it can be
 * reassigned after creation.
 */
package com.dorvarex.datinglive.operation.model

import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
data class SevenPrizeExpireData(
        val remark: String,                 // 备注
        val title: String,                  // 标题
        var list: MutableList<SevenPrizeExpiredBean>
)
