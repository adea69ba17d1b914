/*
 * Event carrying a non-null user id; unlike its neighbors, it lacks ProguardKeepClass.
 */
package com.im.hide.event

data class ListAvatarClickEvent(val uid: Long)
