/*
 * Event carrying the id of the group whose chat screen should open.
 */
package com.im.hide.event

import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
data class LaunchGroupChatActivityEvent(val groupId: Long)
