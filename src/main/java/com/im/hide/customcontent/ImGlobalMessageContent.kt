/*
 * Carries a business-ban payload as a raw JSON string inside an IM Content with custom type
 * 100000. A private codec turns incoming UTF-8 bytes or a stored string into this content, and
 * turns the content back into that same string or its UTF-8 bytes. Because the codec is private,
 * register() is the only way it reaches registerCodec. The JSON is not checked when the content is
 * built; it is parsed only when event is read.
 */
package com.im.hide.customcontent

import com.dorvarex.datinglive.framework.log.DatingLogger
import com.google.gson.Gson
import com.syroren.im.model.chat.Content
import com.im.hide.model.ImBusinessBanEvent
import kotlin.text.Charsets.UTF_8
import tv.athena.annotation.ProguardKeepClass

/**
 * @Description 业务封禁自定义消息
 */
@ProguardKeepClass
class ImGlobalMessageContent(private val data: String) : Content() {

    companion object {

        private const val TAG = "ImGlobalMessageContent"

        /**
         * 自定义消息type
         */
        private const val TYPE = 100000

        fun register() {
            registerCodec(ImGlobalMessageContentCodec())
        }

        private class ImGlobalMessageContentCodec : Codec {
            override fun type() = TYPE

            override fun contentClass(): Class<ImGlobalMessageContent> = ImGlobalMessageContent::class.java

            override fun makeChatContent(data: ByteArray): Content {
                // The byte form is plain UTF-8 text with no Base64 step, unlike the byte form in
                // the invite contents' codecs.
                DatingLogger.debug("$TAG#Codec", "makeChatContent byte = ${String(data, UTF_8)}")
                return ImGlobalMessageContent(String(data, UTF_8))
            }

            override fun makeChatContent(data: String): Content {
                DatingLogger.debug("$TAG#Codec", "makeChatContent String = $data")
                return ImGlobalMessageContent(data)
            }

            /**
             * The cast expects this content type. Any other Content throws ClassCastException here
             * and in makePBBytes.
             */
            override fun makeDBString(content: Content) = (content as ImGlobalMessageContent).data

            override fun makePBBytes(content: Content) =
                (content as ImGlobalMessageContent).data.toByteArray(UTF_8)

            override fun toString() = "$TAG#Codec"
        }
    }

    /**
     * Nothing is cached, so each read builds a new Gson and parses again. Any Throwable, including
     * malformed JSON, is logged and yields null.
     */
    val event: ImBusinessBanEvent?
        get() {
            return try {
                Gson().fromJson(data, ImBusinessBanEvent::class.java)
            } catch (e: Throwable) {
                DatingLogger.error(TAG, "getEvent error: $e")
                e.printStackTrace()
                null
            }
        }

    override fun toString(): String {
        return "ImGlobalMessageContent{json = $data}"
    }
}
