/*
 * One board member's profile and amount; avatar is nullable and defaults to an empty string.
 */
package com.galbeto.live.bean

import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
data class LoveBoardMember(
    val uid : Long,
    val nickName : String,
    var age : Int,
    var city : String,
    var avatar : String? = "",
    var amount: Int,
    var sex: Int
)
