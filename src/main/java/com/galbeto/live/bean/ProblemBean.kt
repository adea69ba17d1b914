/*
 * Holds an id and content text, plus a mutable isSelected flag that starts false.
 */
package com.galbeto.live.bean

import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
data class ProblemBean(
        val id:Int,
        val content:String,
        var isSelected:Boolean = false
)
