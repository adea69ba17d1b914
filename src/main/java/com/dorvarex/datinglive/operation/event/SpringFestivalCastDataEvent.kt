/*
 * Event describing one sent gift, with every field defaulting to -1 or an empty text so unset
 * values fail isValidCastData.
 */
package com.dorvarex.datinglive.operation.event

import tv.athena.annotation.ProguardKeepClass

/**
 * Description: 已送出礼物数据
 */
@ProguardKeepClass
data class SpringFestivalCastDataEvent(
    /** 频道 ID */
    val sid: Long = -1L,
    /** 用户 ID */
    val uid: Long = -1L,
    /** 接收者 ID */
    val recvId: Long = -1L,
    /** 礼物 ID */
    val propId: Int = -1,
    /** 送出数量 */
    val count: Int = -1,
    /** 文本 */
    val text: String = ""
) {

    fun isValidCastData(): Boolean {
        // The data is rejected only when both ids are non-positive, so one positive id is enough;
        // for example, sid 0 with uid 5 passes.
        if (sid <= 0L && uid <= 0L) {
            return false
        }
        if (propId <= 0) {
            return false
        }
        if (count <= 0) {
            return false
        }
        if (text.isEmpty()) {
            return false
        }
        return true
    }

}
