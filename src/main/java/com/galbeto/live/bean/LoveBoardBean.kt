/*
 * Holds a board's total and nick name with its LoveBoardMember list, and every field can be
 * reassigned.
 */
package com.galbeto.live.bean

import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
data class LoveBoardBean(
    var total : Int,
    var nickName : String,
    var list:List<LoveBoardMember>
)
