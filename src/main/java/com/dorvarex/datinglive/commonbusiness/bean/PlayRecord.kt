/*
 * Holds one play session as plain data: its ids, play location and type, creator, title, score
 * name, four timestamps, an ext string and an active flag.
 */
package com.dorvarex.datinglive.commonbusiness.bean

import tv.athena.annotation.ProguardKeepClass

/**
 * Every parameter has a default, so an empty or partial object still builds, and active is false
 * unless set.
 */
@ProguardKeepClass
data class PlayRecord(
        val id: String? = null,
        // 游戏类型-指定玩法
        val playLoc: String? = null,
        // 玩法类型
        val playType:String? = null,
        val targetId:String? = null,
        val creatorUid:String? = null,
        val title:String? = null,
        val scoreName:String? = null,
        val createTime:Long? = null,
        val beginTime:Long? = null,
        val endTime:Long? = null,
        val finishTime:Long? = null,
        val ext:String? = null,
        val active: Boolean = false
)
