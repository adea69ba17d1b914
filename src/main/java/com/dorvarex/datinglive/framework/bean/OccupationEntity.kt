/*
 * Mutable record of seven fields whose generated equals, hashCode and copy cover every field.
 */
package com.dorvarex.datinglive.framework.bean

import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
data class OccupationEntity(
    var id: String,
    var module: String,
    var label: String,
    var code: Int,
    var parentCode: Int,
    var content: String,
    var sort: Int
)
