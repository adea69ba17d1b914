/*
 * Mutable state of one stream-light display slot: who sent and received the gift, level, delay,
 * effect URL, play count and key, plus an idle flag. release and markIdleIf reset the slot to idle
 * so it can be assigned again.
 */
package com.dorvarex.datinglive.revenue.streamlight.model

import android.os.Handler
import com.yy.mobile.framework.revenuesdk.gift.bean.GiftBroInfo

/**
 * 龙珠展示item
 */
class StreamLightItem {

    /**
     * 展示位置
     */
    var pos = 1

    /**
     * 送礼用户id
     */
    var uid = 0L

    /**
     * 收礼用户id
     */
    var receiveUid = 0L
    /**
     * 默认等级
     */
    var level = 1

    /**
     * 是否空闲
     */
    var idle = true

    /**
     * 分配之后可播放的延时时间
     */
    var delayTime = 0L

    /**
     * 图片url
     */
    var effectUrl: String = ""

    /**
     * 动画播放次数
     */
    var animationTimes = 1

    /**
     * 流光key
     */
    var slKey: String = ""

    /**
     * 礼物广播bean
     */
    var info: GiftBroInfo? = null

    /**
     * Handler() binds to the Looper of the thread that constructs it, so items must be created on
     * a thread that has a Looper.
     */
    private val handler = Handler()

    private val tag = "StreamLightItem"


    fun release() {
        // Passing null removes every pending callback and message before the slot is marked idle.
        handler.removeCallbacksAndMessages(null)
        markIdleAndClear()
    }


    fun markIdleIf(inANormalQueue: Boolean) {
        if (inANormalQueue) {
            markIdleAndClear()
        }
    }

    private fun markIdleAndClear() {
        idle = true
        clear()
    }

    /**
     * 清空数据
     */
    fun clear() {
        // Resets only level, uid, delay, play count and key; pos, receiveUid, effectUrl, info and
        // idle keep their values.
        level = 1
        uid = 0
        delayTime = 0L
        animationTimes = 1
        slKey = ""
    }

    override fun toString(): String {
        return "StreamLightItem(pos=$pos, uid=$uid,receiveUid = $receiveUid, level=$level, idle=$idle, delayTime=$delayTime, animationTimes=$animationTimes, slKey='$slKey', info=$info, handler=$handler"
    }


}
