/*
 * Read-only room record with sid, ow-prefixed fields, a totalUsers count, label, background URL
 * and a UserInfo list.
 */
package com.dorvarex.datinglive.home.model

import com.dorvarex.datinglive.commonbusiness.bean.Privilege
import com.dorvarex.datinglive.commonbusiness.bean.UserInfo
import tv.athena.annotation.ProguardKeepClass

/**
 * Every property is nullable and defaults to null, so any subset can be given and readers must
 * handle null; owSex is a String here, not an Int as in VideoRoom.
 */
@ProguardKeepClass
data class VideoRoom7Bean(
    val sid: Long? = null,
    val avatar: String? = null,
    val owPrivilege: Privilege? = null,
    val nickname: String? = null,
    val owUid: Long? = null,
    val owName: String? = null,
    val owSex: String? = null,
    val owAge: Int? = null,
    val totalUsers: Int? = null,
    val label: String?= null,
    val backgroundUrl: String? = null,
    val users: List<UserInfo>? = null
)
