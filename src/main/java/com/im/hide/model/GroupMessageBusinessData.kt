/*
 * Mutable sender details for a group message. Every field has a default, so an instance built with
 * no arguments is valid, while title, medals and grade may stay null.
 */
package com.im.hide.model

import com.dorvarex.datinglive.commonbusiness.bean.Medal
import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
data class GroupMessageBusinessData(
    var senderUid: Long = 0L,
    var senderNickName: String = "",
    var senderAvatar: String = "",
    var senderSex: Int = -1,
    var senderRole: Int = 100,
    var userType: Int = 1,
    var guardUserNickName: String = "",
    var titleUrl: String? = null,
    var medalList: List<Medal>? = null,
    var makerGrade: String? = null
)
