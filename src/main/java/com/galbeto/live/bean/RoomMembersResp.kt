/*
 * Response payload carrying a list of MemberInfo entries alongside a total count.
 */
package com.galbeto.live.bean

import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
data class RoomMembersResp(
    val list: List<MemberInfo>,
    val total: Int
)
