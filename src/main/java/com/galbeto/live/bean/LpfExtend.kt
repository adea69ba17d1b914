/*
 * Wraps a single integer sort score, with no other fields.
 */
package com.galbeto.live.bean

import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
data class LpfExtend(
    val sortScore: Int
)
