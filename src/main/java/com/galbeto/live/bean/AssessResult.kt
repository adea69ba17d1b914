/*
 * Wraps a single integer result value in an immutable data class.
 */
package com.galbeto.live.bean

import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
data class AssessResult(
        val res: Int
)
