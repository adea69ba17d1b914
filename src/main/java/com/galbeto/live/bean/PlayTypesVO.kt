/*
 * Wraps a list of PlayType entries in a single value object.
 */
package com.galbeto.live.bean

import com.dorvarex.datinglive.commonbusiness.bean.PlayType
import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
data class PlayTypesVO(
        val list: List<PlayType>
)
