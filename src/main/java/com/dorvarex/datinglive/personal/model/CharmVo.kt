/*
 * A data class pairing an optional integer type with an optional label.
 */
package com.dorvarex.datinglive.personal.model

import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
data class CharmVo(
    var type: Int?=null,
    var label: String?=null
)
