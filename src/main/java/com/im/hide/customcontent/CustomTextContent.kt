/*
 * Holds a plain text message and supplies the codec that converts it to bytes or a stored string
 * and back, with the text itself as the payload; register() must be called to hand the codec to
 * registerCodec.
 */
package com.im.hide.customcontent

import android.util.Base64
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.syroren.im.model.chat.Content
import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
class CustomTextContent(val text: String) : Content() {
    companion object TextCodecRegistrar {
        private const val TAG = "CustomTextContent#Codec"
        /**
         * Type id returned by type(); it differs from the image and audio ids.
         */
        private const val TYPE = 300_000
        fun register() {
            registerCodec(TextContentCodec())
        }

        class TextContentCodec : Codec {
            override fun makePBBytes(content: Content?): ByteArray {
                return (content as? CustomTextContent)?.text?.toByteArray() ?: ByteArray(0)
            }

            override fun contentClass(): Class<out Content> {
                return CustomTextContent::class.java
            }

            override fun makeChatContent(data: ByteArray?): Content {
                return if (data != null) {
                    // The byte payload is Base64 text whose decoded bytes are read as UTF-8, and
                    // the decoded text is also written to the debug log.
                    val byte = Base64.decode(String(data), Base64.DEFAULT)
                    DatingLogger.debug(TAG, "makeChatContent: byte = ${String(byte, charset(Charsets.UTF_8.name()))}")
                    CustomTextContent(String(byte, charset(Charsets.UTF_8.name())))
                } else {
                    CustomTextContent("")
                }
            }

            override fun makeChatContent(data: String?): Content {
                DatingLogger.debug(TAG, "makeChatContent: string = $data")
                return CustomTextContent(data ?: "")
            }

            override fun makeDBString(content: Content?): String {

                return if (content != null) {
                    // Null or non-text Content is stored as an empty string, which reads back as
                    // empty text.
                    val json = (content as? CustomTextContent)?.text ?: ""
                    DatingLogger.debug(TAG, "makeDBString: content.json = $json")
                    json
                } else ""
            }

            override fun type(): Int = TYPE
        }
    }
}
