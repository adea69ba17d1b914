/*
 * Start-up response data: the user's PersonalUserInfo (null by default) and an sid defaulting to
 * 0.
 */
package com.dorvarex.datinglive.home.model

import com.dorvarex.datinglive.commonbusiness.bean.PersonalUserInfo
import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
data class AppStartUpResVo(
    var myUserInfoVo: PersonalUserInfo? = null,
    var sid: Long = 0
)
