/*
 * Pairs a gift's propsId with the SoundPool sample id loaded for it, as stored per sound slot.
 */
package com.dorvarex.datinglive.revenue.media

/**
 * 礼物声音缓存：道具id与已加载的声音id
 */
data class GiftSoundKv(val propsId: Int, val soundId: Int) {
    override fun toString(): String {
        return "GiftSoundKV(propsId=$propsId, soundId=$soundId)"
    }
}
