/*
 * Data class with three mutable nullable fields, so any of them may be absent.
 */
package com.dorvarex.datinglive.login.bean

import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
data class RoomSidDataResp(var sid: Long?, var sex: Int?, var avatar : String?)
