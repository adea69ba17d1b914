/*
 * Pairs a ranking tab's numeric id with its display title.
 */
package com.dorvarex.datinglive.operation.model

import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
data class RankTabBean(
        val id: Int,        // 榜单id
        val title: String    // 榜单名
)
