/*
 * Event carrying a user id that may be null, for an avatar.
 */
package com.im.hide.event

import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
data class GroupMessageListAvatarClickEvent(val uid: Long?)
