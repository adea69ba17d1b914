/*
 * Wraps one PlayRecord in a read-only data class value.
 */
package com.dorvarex.datinglive.liveroom.bean

import com.dorvarex.datinglive.commonbusiness.bean.PlayRecord
import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
data class PlayVO(val play: PlayRecord)
