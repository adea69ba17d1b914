/*
 * Describes a user's online state; owUid and sid default to -1 when not supplied, and the
 * companion constants name the state codes.
 */
package com.dorvarex.datinglive.commonbusiness.bean

import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
data class UserOnlineState(
    val state: Int,
    val owUid: Long = -1L,
    val sid: Long = -1L,
    var title: String?,
    var robot: Boolean
) {

    companion object {
        const val STATE_OFF_LINE = 0    //离线状态
        const val STATE_ON_LINE = 1    //在线状态
        const val STATE_VEDIO_DATING = 2    //视频约会状态
        const val STATE_EXCLUSIVE_DATING = 3    //专属约会状态
    }
}
