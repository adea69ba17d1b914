/*
 * Event carrying the non-null uid of the user whose info card was clicked.
 */
package com.im.hide.event

import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
data class UserInfoCardClickEvent(val uid: Long)
