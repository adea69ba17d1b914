/*
 * Groups an activity's id, name, picture URL and target URL with a value, the only field that can
 * be reassigned.
 */
package com.galbeto.live.bean

import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
data class RankActionBean(
        val enterPicUrl: String,
        var value: Int,
        val activityId: Int,
        val towardUrl: String,
        val activityName: String
)
