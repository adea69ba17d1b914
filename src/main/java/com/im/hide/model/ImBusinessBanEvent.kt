/*
 * Carries a businessType and a set of ban entries.
 */
package com.im.hide.model

import tv.athena.annotation.ProguardKeepClass

/**
 * Entries with equal uid and endDate collapse into one Set element.
 */
@ProguardKeepClass
data class ImBusinessBanEvent(val businessType: String?,
                              val data: Set<ImBusinessBanData>?
) {
    companion object {
        // 业务线IM封禁
        const val BAN = "ban"
        // 业务线IM解禁
        const val UNBAN = "unban"
    }
}
