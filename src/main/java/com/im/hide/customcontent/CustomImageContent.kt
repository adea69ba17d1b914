/*
 * Holds an image message as a bare URL string and supplies the codec that converts it to bytes or
 * a stored string and back; register() must be called to hand the codec to registerCodec.
 */
package com.im.hide.customcontent

import android.util.Base64
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.syroren.im.model.chat.Content
import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
class CustomImageContent(val imageUrl: String) : Content() {
    companion object ImageCodecRegistrar {
        private const val TAG = "CustomImageContent#Codec"
        private const val TYPE = 300001
        fun register() {
            registerCodec(ImageContentCodec())
        }

        class ImageContentCodec : Codec {
            override fun makePBBytes(content: Content?): ByteArray {
                // The URL itself is the payload; null or a non-image Content gives an empty array.
                return (content as? CustomImageContent)?.imageUrl?.toByteArray() ?: ByteArray(0)
            }

            override fun contentClass(): Class<out Content> {
                return CustomImageContent::class.java
            }

            override fun makeChatContent(data: ByteArray?): Content {
                return if (data != null) {
                    // Bytes are treated as Base64 text and decoded to a UTF-8 URL, while null
                    // bytes give an empty URL rather than failing.
                    val byte = Base64.decode(String(data), Base64.DEFAULT)
                    DatingLogger.debug(TAG, "makeChatContent: byte = ${String(byte, charset(Charsets.UTF_8.name()))}")
                    CustomImageContent(String(byte, charset(Charsets.UTF_8.name())))
                } else {
                    CustomImageContent("")
                }
            }

            override fun makeChatContent(data: String?): Content {
                DatingLogger.debug(TAG, "makeChatContent: string = $data")
                return CustomImageContent(data ?: "")
            }

            override fun makeDBString(content: Content?): String {

                return if (content != null) {
                    // The stored string is the URL unchanged, which is what
                    // makeChatContent(String) reads back.
                    val json = (content as? CustomImageContent)?.imageUrl ?: ""
                    DatingLogger.debug(TAG, "makeDBString: content.json = $json")
                    json
                } else ""
            }

            override fun type(): Int = TYPE
        }
    }
}
