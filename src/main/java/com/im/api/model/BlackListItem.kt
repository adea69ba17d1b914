/*
 * Immutable blacklist entry: uid, avatar URL and display name.
 */
package com.im.api.model

import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
class BlackListItem(
    val uid: Long,
    val iconUrl: String,
    val name: String
)
