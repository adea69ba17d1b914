/*
 * Type-use annotation with no members, applied to the String type of
 * LiveRoomBuilder.startLiveRoomFrom.
 */
package com.dorvarex.datinglive.liveroom

import kotlin.annotation.AnnotationTarget

@Target(AnnotationTarget.TYPE)
annotation class StartSourceType
