/*
 * Immutable description of one normal stream-light animation: its slot, level, delay, play count,
 * effect URL and the gift broadcast it shows. Its getters read display fields from that broadcast.
 */
package com.dorvarex.datinglive.revenue.streamlight.model

import com.dorvarex.datinglive.revenue.util.GiftExtendUtil
import com.yy.mobile.framework.revenuesdk.gift.bean.GiftBroInfo

/**
 * 名称：普通普遍事件
 **/
class NormalStreamLightEvent(
        val pos:Int,
        val lv: Int,
        val delayTime:Long,
        val times: Int,
        val info: GiftBroInfo?,
        effectUrl:String
        ) {
    /**
     * The setter is private, so the value fixed in init from the constructor argument cannot be
     * changed from outside.
     */
    var effectUrl: String = ""
        private set


    init {
        this.effectUrl = effectUrl
    }

    /**
     * These getters assert that info is non-null and throw when it is null.
     */
    fun getSenderNickname(): String = info!!.sendernickname
    fun getReceiverNickname(): String = info!!.recvernickname
    fun getCount() = info!!.count
    fun getParsedExpend() = parseAvatar(info!!.expend)
    /**
     * Joins the gift's URL prefix and its static icon name.
     */
    fun getStaticIconUrl() = String.format("%s%s", info!!.giftInfo.urlPrefix, info.giftInfo.staticIcon)

    private fun parseAvatar(avatarMsg: String): String {
        return GiftExtendUtil.parseSenderAvatar(avatarMsg)
    }


    override fun toString(): String {
        return "StreamLightEntry(pos=$pos, level=$lv, delayTime=$delayTime, info=$info, animationTimes=$times, effectUrl='$effectUrl')"
    }
}
