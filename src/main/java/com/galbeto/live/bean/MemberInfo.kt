/*
 * Holds one member's profile and account fields, keyed by uid.
 */
package com.galbeto.live.bean

import tv.athena.annotation.ProguardKeepClass

/**
 * userType is the only var and the only parameter with a default, 1; the parameters after it have
 * no defaults, so leaving it out needs named arguments.
 */
@ProguardKeepClass
data class MemberInfo(
    val uid : Long,
    val nickName : String,
    val avatar : String,
    val certificationStatus : Int,
    val age : Int,
    var userType: Int = 1,
    val height : Int,
    val province : String,
    val callTime : Int,
    val applyStatus : Int,
    val monthlyIncomeType : Int,
    val city : String,
    val online : Int,
    val balance : Int,
    val charged : Int
)
