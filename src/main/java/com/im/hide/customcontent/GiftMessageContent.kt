/*
 * Holds a gift message as a raw string and lazily turns it into gift broadcast details through the
 * GiftApi service found via AxisCenter. The codec passes that string through unchanged, as UTF-8
 * bytes or as the stored string. Each getter calls ensureGift first, which converts the data once
 * and caches the result. While the service is missing or conversion returns null, the cache stays
 * empty and the next call tries again.
 */
package com.im.hide.customcontent

import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.reven.GiftApi
import com.syroren.im.model.chat.Content
import com.yy.mobile.framework.revenuesdk.gift.bean.GiftBroInfo
import tv.athena.annotation.ProguardKeepClass
import tv.athena.core.axis.AxisCenter
import tv.athena.revenue.api.event.GiftBroadcastEvent

@ProguardKeepClass
class GiftMessageContent(val data: String) : Content() {
    companion object GiftCodecRegistrar {
        private const val TYPE = 100_002
        fun register() {
            registerCodec(GiftContentCodec())
        }

        class GiftContentCodec : Codec {
            override fun makePBBytes(content: Content?): ByteArray {
                (content as? GiftMessageContent)?.also {
                    return it.data.toByteArray()
                }
                return "".toByteArray()
            }

            override fun contentClass(): Class<out Content> {
                return GiftMessageContent::class.java
            }

            /**
             * Unlike the other codecs here, bytes are read directly as UTF-8 with no Base64 step.
             */
            override fun makeChatContent(data: ByteArray?): Content {
                val dataString = if (data != null) {
                    String(data)
                } else {
                    ""
                }
                DatingLogger.debug("GiftMessageContent", "dataString = $dataString")
                return GiftMessageContent(dataString)
            }

            override fun makeChatContent(data: String?): Content {
                DatingLogger.debug("GiftMessageContent", "data = $data")

                return GiftMessageContent(data ?: "")
            }

            override fun makeDBString(content: Content?): String {
                (content as? GiftMessageContent)?.also {
                    return it.data
                }
                return ""
            }

            override fun type(): Int {
                return TYPE
            }

        }
    }

    /**
     * Cache set by ensureGift; null means the data is not yet converted or conversion gave
     * nothing.
     */
    private var gift: GiftBroadcastEvent? = null

    fun getGiftInfo(): GiftBroInfo? {
        if (gift == null) {
            ensureGift()
        }
        // Returns null if the GiftApi service is missing or the conversion returns null.
        return gift?.getmBroInfo()
    }

    fun getName(): String? {
        ensureGift()
        return gift?.getmBroInfo()?.giftInfo?.name
    }

    fun getIconUrl(): String? {
        ensureGift()
        return gift?.getmBroInfo()?.giftInfo?.staticIcon
    }

    fun isGiftEndBroadInfo(): Boolean? {
        ensureGift()
        // Returns null when the service is missing or the conversion failed.
        val broInfo = gift?.getmBroInfo() ?: return null
        // The service is looked up again here, so a missing service also makes the result null
        // even when an earlier conversion succeeded.
        return AxisCenter.getService(GiftApi::class.java)?.isGiftEndBraodInfo(broInfo)
    }

    fun getCount(): Int? {
        ensureGift()
        return gift?.getmBroInfo()?.count
    }

    /**
     * Builds the summary from name and count, so name "Rose" and count 3 give "[礼物]Rosex3"; if
     * either is null, the fixed "礼物x1" is returned.
     */
    fun getOverview(): String {
        val name = getName()
        val count = getCount()
        return if (name != null && count != null) {
            "[礼物]$name" + "x$count"
        } else {
            "礼物x1"
        }
    }

    private fun ensureGift() {
        if (gift == null) {
            val giftApi = AxisCenter.getService(GiftApi::class.java)
            this.gift = giftApi?.convertGiftMsgToGiftBroadcast(data)
        }
    }
}
