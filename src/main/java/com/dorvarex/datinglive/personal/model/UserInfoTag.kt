package com.dorvarex.datinglive.personal.model

import tv.athena.annotation.ProguardKeepClass

/**
 * A label that a user chose: its type (1 hobby, else character) and the id of the label.
 * A data class, so the same type and id compare equal.
 */
@ProguardKeepClass
data class UserInfoTag(
    var tagType: Int? = null,
    var tagId: String? = null
)
