/*
 * Waiting-queue entry that pairs a gift broadcast with a priority level and a play count.
 */
package com.dorvarex.datinglive.revenue.streamlight.model

import com.yy.mobile.framework.revenuesdk.gift.bean.GiftBroInfo

/**
 * 排队队列的item
 *
 * @param level          等级
 * @param giftBroInfo           信息封装
 */
class QueueItem(private val level: Int, val giftBroInfo: GiftBroInfo) : Comparable<QueueItem> {
    var animationTimes = 1


    /**
     * The order is reversed: comparing a level-3 item with a level-1 item gives 1 - 3 = -2, so
     * higher levels sort first.
     */
    override fun compareTo(other: QueueItem) = other.level - this.level

    fun getKey(): String {
        // Joins sender uid, propsId and count with underscores, e.g. 42_7_10.
        return "" + giftBroInfo.senderuid + "_" + giftBroInfo.propsId + "_" + giftBroInfo.count
    }

    override fun toString(): String {
        return "StreamLightQueueItem(level=$level, animationTimes=$animationTimes, giftBroInfo=$giftBroInfo)"
    }

}
