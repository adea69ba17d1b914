/*
 * Describes one play type with its id, location, type key, score name, enabled flag, version
 * bounds kept as strings, remark, icons and display name.
 */
package com.dorvarex.datinglive.commonbusiness.bean

import tv.athena.annotation.ProguardKeepClass

/**
 * Only activePlay and active are var, so they can change after construction; id defaults to -1L
 * and the required strings to empty.
 */
@ProguardKeepClass
data class PlayType (
        val id:Long = -1L,
        val playLoc:String = "",
        val playType:String = "",
        val scoreName:String? = null,
        val enabled:Boolean = true,
        val minVersion:String? = null,
        val maxVersion:String? = null,
        val remark:String? = null,
        val createTime:Long? = null,
        val iconUrl:String? = null,
        val iconBackgroundUrl:String? = null,
        val name: String = "",
        var activePlay:PlayRecord? = null,
        var active: Boolean = false
)
