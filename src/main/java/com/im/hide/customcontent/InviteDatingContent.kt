/*
 * Wraps an invite-dating payload as a JSON string in an IM Content with custom type 100003. The
 * private codec, registered through register(), builds the content from Base64 text carried in
 * bytes or from a plain stored string. It writes the plain JSON back as a string, or as UTF-8
 * bytes without Base64. Every public getter calls ensureBean first, so the JSON is parsed on first
 * use into InviteDatingMessageInfo and later calls read the cached bean.
 */
package com.im.hide.customcontent

import android.util.Base64
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.google.gson.Gson
import com.syroren.im.HMR
import com.syroren.im.model.chat.Content
import com.syroren.im.model.chat.Message
import com.im.hide.model.InviteDatingMessageInfo
import kotlin.text.Charsets.UTF_8
import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
class InviteDatingContent(private val json: String) : Content() {
    companion object {
        private const val TAG = "InviteDatingContent#Codec"

        private const val TYPE = 100003

        fun register() {
            registerCodec(InviteDatingContentCodec())
        }

        private class InviteDatingContentCodec : Codec {

            override fun type() = TYPE

            override fun contentClass() = InviteDatingContent::class.java

            override fun makeChatContent(data: ByteArray): Content {
                // The bytes are read as UTF-8 text, Base64-decoded, then read again as UTF-8 to
                // get the JSON. Base64.decode throws on malformed input, and nothing here catches
                // it.
                val content = InviteDatingContent(String(Base64.decode(String(data, UTF_8), Base64.DEFAULT), UTF_8))
                DatingLogger.debug(TAG, "makeChatContent: byte = ${content.json}")
                return content
            }

            override fun makeChatContent(data: String): Content {
                DatingLogger.debug(TAG, "makeChatContent: string = $data")
                return InviteDatingContent(data)

            }

            /**
             * A Content of any other type gives an empty array here, and an empty string from
             * makeDBString, rather than throwing.
             */
            override fun makePBBytes(content: Content): ByteArray {
                if (content is InviteDatingContent) {
                    return content.json.toByteArray(UTF_8)
                }
                return byteArrayOf()
            }

            override fun makeDBString(content: Content): String {
                if (content is InviteDatingContent) {
                    return content.json
                }
                return ""
            }

            override fun toString() = TAG
        }
    }

    private var bean: InviteDatingMessageInfo? = null

    fun isRefuseDating() : Boolean {
        ensureBean()
        // True only when the parsed msgType equals 3; a missing bean or any other msgType gives
        // false.
        return bean?.msgType == 3
    }

    fun getText() : String {
        ensureBean()
        return bean?.content ?: ""
    }

    fun isMeSend(message : Message):Boolean{
        ensureBean()
        // When normalOrder is null or true, the plain sender check is kept; false inverts it. For
        // example, with normalOrder false, a message sent by the current user returns false.
        return if(bean?.normalOrder != null){
            return if (bean?.normalOrder == true) {
                HMR.isMe(message.sender)
            }else{
                !HMR.isMe(message.sender)
            }
        }else{
            HMR.isMe(message.sender)
        }
    }

    /**
     * The JSON is parsed lazily, once it gives a non-null bean. Malformed JSON is caught and
     * leaves the bean null, so the public getters fall back to their defaults.
     */
    private fun ensureBean(){
        if(bean == null){
            try {
                bean = Gson().fromJson(json, InviteDatingMessageInfo::class.java)
            } catch (e: Exception) {
                DatingLogger.debug(TAG, "ensureBean: parse failed = $e")
            }
        }
    }
}
