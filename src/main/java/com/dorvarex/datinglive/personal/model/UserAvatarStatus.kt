package com.dorvarex.datinglive.personal.model

import tv.athena.annotation.ProguardKeepClass

/**
 * Whether the user's avatar is their own (custom 0 means so) and whether one is being reviewed.
 */
@ProguardKeepClass
data class UserAvatarStatus(
    var custom: Int? = null,
    var auditing: Int? = null
)
