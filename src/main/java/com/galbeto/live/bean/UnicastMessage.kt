/*
 * Carries nineteen mutable properties of ids, timestamps, counts and amounts; as a data class, its
 * equality, hashCode, copy and toString cover every one of them.
 */
package com.galbeto.live.bean

import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
data class UnicastMessage(
    var busiBeginTime: Long,
    var createTime: Long,
    var ext: String,
    var hdid: String,
    var id: Long,
    var balance: Int,
    var orderId: String,
    var orderType: Int,
    var propCnt: Int,
    var recvUid: Long,
    var revenueRate: Float,
    var seq: Int,
    var connectId: Long,
    var sid: Long,
    var status: Int,
    var totalAmount: Int,
    var uid: Long,
    var updateTime: Long,
    var usedChannel: Int
)
