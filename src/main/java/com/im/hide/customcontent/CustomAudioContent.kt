/*
 * Holds an audio message as a JSON string and supplies the codec that turns it into bytes or a
 * stored string and back. register() hands the codec to registerCodec, and the getters parse the
 * JSON into a CustomAudioData only on first use and then cache it.
 */
package com.im.hide.customcontent

import android.util.Base64
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.syroren.im.model.chat.Content
import com.im.hide.model.CustomAudioData
import tv.athena.annotation.ProguardKeepClass
import tv.athena.util.ResponseConverter

@ProguardKeepClass
class CustomAudioContent(private val json: String) : Content() {
    companion object CodecRegistrar {
        private const val TAG = "CustomAudioContent#Codec"
        private const val TYPE = 300002

        fun register() {
            registerCodec(AudioContentCodec())
        }

        class AudioContentCodec : Codec {
            /**
             * Emits the JSON text as bytes; null or any other Content type yields an empty array.
             */
            override fun makePBBytes(content: Content?): ByteArray {
                return (content as? CustomAudioContent)?.json?.toByteArray() ?: ByteArray(0)
            }

            override fun contentClass(): Class<out Content> {
                return CustomAudioContent::class.java
            }

            override fun makeChatContent(data: ByteArray?): Content {
                return if (data != null) {
                    // Incoming bytes are read as Base64 text, decoded, then read as UTF-8; invalid
                    // Base64 throws IllegalArgumentException out of this method.
                    val byte = Base64.decode(String(data), Base64.DEFAULT)
                    DatingLogger.debug(TAG, "makeChatContent: byte = ${String(byte, charset(Charsets.UTF_8.name()))}")
                    CustomAudioContent(String(byte, charset(Charsets.UTF_8.name())))
                } else {
                    CustomAudioContent("")
                }
            }

            override fun makeChatContent(data: String?): Content {
                DatingLogger.debug(TAG, "makeChatContent: string = $data")
                return CustomAudioContent(data ?: "")
            }

            override fun makeDBString(content: Content?): String {

                return if (content != null) {
                    val json = (content as? CustomAudioContent)?.json ?: ""
                    DatingLogger.debug(TAG, "makeDBString: content.json = $json")
                    json
                } else ""
            }

            override fun type(): Int = TYPE
        }
    }

    private var data: CustomAudioData? = null

    private fun ensureBean() {
        // Parse failures are caught and printed, which leaves data null, so every later getter
        // call parses again.
        try {
            if (data == null) {
                data = ResponseConverter.fromJson<CustomAudioData>(json, CustomAudioData::class.java)
            }
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
    }

    fun getAudioUrl(): String {
        ensureBean()
        // With no parsed data the URL falls back to an empty string, just as the duration below
        // falls back to 0.
        return data?.url ?: ""
    }

    fun getDuration(): Int {
        ensureBean()
        return data?.duration ?: 0
    }
}
