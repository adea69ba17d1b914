/*
 * Holds one medal with its name, optional tip, icon url, expiry timestamp and senderUid. Only tip
 * may be null.
 */
package com.dorvarex.datinglive.commonbusiness.bean

import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
data class Medal(
    /**
     * uid
     */
    val senderUid: Long,
    /**
     * 勋章名
     */
    val name: String,
    /**
     * 勋章提示语
     */
    val tip: String?,
    /**
     * 到期时间（时间戳）
     */
    val expireDate: Long,
    /**
     * 勋章图标地址
     */
    val url: String
)
