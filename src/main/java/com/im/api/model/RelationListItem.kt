/*
 * Relation list entry with every field mutable and defaulted, so callers can build it with named
 * arguments.
 */
package com.im.api.model

import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
class RelationListItem(
    var uid: Long = 0,
    var iconUrl: String = "",
    var name: String = "",
    var sex: Int = 1,
    var age: Int = 0,
    var room: Long = 0, // 房间号
    var bId: Long = 0,
    var isFellow: Boolean = false
)
