/*
 * Wraps the result of a group invite as a JSON string in an IM Content with custom type 100005,
 * reusing InviteInGroupMessageInfo as its model. The private codec, registered via register(),
 * takes Base64 text from bytes or a plain stored string. It writes back plain JSON or its UTF-8
 * bytes. The getters go through ensureBean, which parses lazily and caches a non-null bean. They
 * expose the title, name, avatar and sender direction, but not the group or sender ids.
 */
package com.im.hide.customcontent

import android.util.Base64
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.google.gson.Gson
import com.syroren.im.HMR
import com.syroren.im.model.chat.Content
import com.syroren.im.model.chat.Message
import com.im.hide.model.InviteInGroupMessageInfo
import kotlin.text.Charsets.UTF_8
import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
class InviteInGroupResultContent(private val json: String) : Content() {
    companion object {
        private const val TAG = "InviteInGroupResultContent#Codec"

        private const val TYPE = 100005

        fun register() {
            registerCodec(InviteInGroupResultContentCodec())
        }

        private class InviteInGroupResultContentCodec : Codec {

            override fun type() = TYPE

            override fun contentClass() = InviteInGroupResultContent::class.java

            override fun makeChatContent(data: ByteArray): Content {
                // Incoming bytes hold Base64 text, and decoding it yields the UTF-8 JSON kept in
                // json. makePBBytes later emits that JSON without Base64 encoding.
                val content = InviteInGroupResultContent(String(Base64.decode(String(data, UTF_8), Base64.DEFAULT), UTF_8))
                DatingLogger.debug(TAG, "makeChatContent: byte = ${content.json}")
                return content
            }

            override fun makeChatContent(data: String): Content {
                DatingLogger.debug(TAG, "makeChatContent: string = $data")
                return InviteInGroupResultContent(data)

            }

            /**
             * Returns an empty array for any other Content type instead of throwing; makeDBString
             * likewise returns an empty string.
             */
            override fun makePBBytes(content: Content): ByteArray {
                if (content is InviteInGroupResultContent) {
                    return content.json.toByteArray(UTF_8)
                }
                return byteArrayOf()
            }

            override fun makeDBString(content: Content): String {
                if (content is InviteInGroupResultContent) {
                    return content.json
                }
                return ""
            }

            override fun toString() = TAG
        }
    }

    private var bean: InviteInGroupMessageInfo? = null

    fun getTitle() : String{
        ensureBean()
        return bean?.title ?: ""
    }

    fun getGroupName() : String{
        ensureBean()
        // Reads the shared model's nickname field as the group name.
        return bean?.nickname ?: ""
    }

    fun getGroupAvatar() : String{
        ensureBean()
        return bean?.avatar ?: ""
    }

    fun isMeSend(message : Message):Boolean{
        ensureBean()
        // With normalOrder false, HMR.isMe is flipped, so a message sent by someone else reports
        // true. With null or true, the plain check is kept.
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

    private fun ensureBean(){
        // The bean stays null after an exception or a null parse, so each later getter call parses
        // the JSON again and logs it at info level.
        if(bean == null){
            try {
                DatingLogger.info(TAG, "InviteInGroupResultContent parse json $json")
                bean = Gson().fromJson(json, InviteInGroupMessageInfo::class.java)
            }catch (e : Exception){
                DatingLogger.error(TAG, "ensureBean parse error ${e.message}")
            }
        }
    }
}
