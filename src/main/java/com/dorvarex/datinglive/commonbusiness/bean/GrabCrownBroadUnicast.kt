/*
 * Describes one crown-grab play event for a room: the sid, the play id, type and record, an event
 * type string, a score map keyed by Long, the crown and top-contribution users, and the sound and
 * animation URLs. Every field defaults to null except roomOwnerJoined, which defaults to true.
 */
package com.dorvarex.datinglive.commonbusiness.bean

import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
data class GrabCrownBroadUnicast(
    val sid: Long? = null,
    val playId: String? = null,
    val playType: PlayType? = null,
    val play: PlayRecord? = null,
    val roomOwnerJoined: Boolean = true,
    val eventType: String? = null,
    val userScoreMap: Map<Long, Int>? = null,
    val crownUser: UserInfo? = null,
    val topContributionUser: UserInfo? = null,
    val topContributionScore: Double? = null,
    val soundUrl: String? = null,
    val crownUrl: String? = null,//开始时头像出现
    val crownShowUrl: String? = null,//头像出现
    val crownDisappearUrl: String? = null,//头像消失
    val crownWipesUrl: String? = null,//结束擦脸
    val crownBigUrl: String? = null,//擦脸后展示头像特效
    val angleUrl: String? = null//角色动画
)
