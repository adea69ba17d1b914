/*
 * Groups a UserInfo, its image list and three nullable completion flags. Every field is mutable
 * and defaults to null.
 */
package com.dorvarex.datinglive.commonbusiness.bean

import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
data class PersonalUserInfo(
    var userInfo: UserInfo? = null,
    var images: List<ImageInfo>? = null,
    var friendConditionComplete: Boolean? = null,
    var basicConditionComplete: Boolean? = null,
    var tagComplete: Boolean? = null
)
