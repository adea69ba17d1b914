/*
 * Wraps a prize message's raw JSON as an IM chat content and turns it into display text. The
 * nested Codec, handed to Content.registerCodec by register(), ties type id 100007 to this class
 * and passes the JSON through unchanged as UTF-8 bytes or as a DB string. getDisplayText calls two
 * helpers that each parse the JSON again with Gson. It then joins the prize title with a gift line
 * whose name comes from the GiftApi service that AxisCenter provides.
 */
package com.im.hide.customcontent

import com.dorvarex.datinglive.framework.log.DatingLogger
import com.dorvarex.datinglive.reven.GiftApi
import com.google.gson.Gson
import com.syroren.im.model.chat.Content
import com.im.hide.model.PrizeMessageInfo
import tv.athena.core.axis.AxisCenter

class PrizeMessageContent(private val json: String) : Content() {
    /**
     * Holds the most recent parse result. A failed parse leaves it unchanged, so it stays null if
     * no parse has ever succeeded.
     */
    private var prizeMessage: PrizeMessageInfo? = null


    companion object {

        fun register() {
            Content.registerCodec(Codec())
        }

        class Codec : Content.Codec {
            override fun type(): Int {
                return 100007
            }

            override fun makePBBytes(content: Content): ByteArray {
                // Kotlin's toByteArray() encodes as UTF-8, and String(data) below decodes as
                // UTF-8, so the JSON survives the round trip.
                return (content as PrizeMessageContent).json.toByteArray()
            }

            override fun makeDBString(content: Content): String {
                return (content as PrizeMessageContent).json
            }

            override fun makeChatContent(data: ByteArray): Content {
                DatingLogger.debug(toString(), "makeChatContent byte = ${String(data)}")
                return PrizeMessageContent(String(data))
            }

            override fun makeChatContent(data: String): Content {
                DatingLogger.debug(toString(), "makeChatContent String = $data")
                return PrizeMessageContent(data)
            }

            override fun contentClass(): Class<PrizeMessageContent> {
                return PrizeMessageContent::class.java
            }

            override fun toString(): String {
                return "PrizeMessageContent#Codec"
            }
        }
    }


    fun getDisplayText(): String {
        val prizeTitle = getPrizeTitle()
        val giftText = buildGiftText()
        // For example, title "Draw" with gift text "Rose x3" gives "Draw \nRose x3". Empty gift
        // text gives just the title, which may itself be empty.
        return if (giftText.isEmpty()) prizeTitle else "$prizeTitle \n$giftText"
    }


    private val giftApi by lazy {
        AxisCenter.getService(GiftApi::class.java)
    }

    /**
     * Parse errors are logged and swallowed, so callers fall back to empty strings instead of
     * throwing.
     */
    private fun parsePrizeMessage() {
        try {
            prizeMessage = Gson().fromJson(json, PrizeMessageInfo::class.java)
        } catch (e: Throwable) {
            DatingLogger.error("PrizeMessageContent#Codec", "ensureBean error: $e")
        }
    }

    /**
     * 获取抽奖内容
     */
    private fun getPrizeTitle() : String {
        parsePrizeMessage()
        return prizeMessage?.title ?: ""
    }
    /**
     * 获取礼物消息
     */
    private fun buildGiftText() : String {
        parsePrizeMessage()
        // The gift line is dropped when the prize id or the count is missing.
        val prizeId = prizeMessage?.prizeId ?: return ""
        val prizeCnt = prizeMessage?.prizeCnt ?: return ""
        // If no GiftApi service is returned, or it has no info for the id, giftName ends up empty
        // and the gift line is omitted.
        val giftInfo = giftApi?.getGiftInfo(prizeId.toInt())
        val giftName = giftInfo?.name ?: ""
        if (giftName.isEmpty()) return ""
        return "$giftName x$prizeCnt"
    }

}
