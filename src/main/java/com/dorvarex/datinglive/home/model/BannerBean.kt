/*
 * Describes one banner: its id, position, link and picture URL, display order, start and end
 * times, and condition id.
 */
package com.dorvarex.datinglive.home.model

import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
data class BannerBean(
    var id: String,
    var position: Int,
    var link: String,
    var picUrl: String,
    var order: Int,
    var startTime: Long,
    var endTime: Long,
    var conditionId: String
)
