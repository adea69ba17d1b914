/*
 * Pairs an activityId with an integer value; both fields are read-only.
 */
package com.galbeto.live.bean

import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
data class PopulartyBroatcastBean(
        val activityId: Int,
        val value: Int
)
