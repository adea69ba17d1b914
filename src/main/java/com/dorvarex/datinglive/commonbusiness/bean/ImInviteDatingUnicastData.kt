/*
 * Holds one dating invitation sent by unicast. Only id and pushData are required; the other fields
 * are optional and default to null.
 */
package com.dorvarex.datinglive.commonbusiness.bean

import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
data class ImInviteDatingUnicastData(
    val id: Long,
    val uid: Long? = null,
    val nickName: String? = null,
    val avatar: String? = null,
    val title: String? = null,
    val content: String? = null,
    val sid: Long? = null,
    val msg: String? = null,
    var pushData: PushData
)
