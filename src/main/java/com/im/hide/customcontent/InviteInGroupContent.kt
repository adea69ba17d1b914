/*
 * Wraps a group-invite payload as a JSON string in an IM Content with custom type 100004. Its
 * private codec, registered via register(), reads Base64 text from bytes or a plain string from
 * storage. It writes the plain JSON back as a string or as UTF-8 bytes. Each getter first calls
 * ensureBean, which parses the JSON into InviteInGroupMessageInfo and caches it; while parsing
 * fails, every getter returns its empty default.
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
class InviteInGroupContent(private val json: String) : Content() {
    companion object {
        private const val TAG = "InviteInGroupContent#Codec"

        private const val TYPE = 100004

        fun register() {
            registerCodec(InviteInGroupContentCodec())
        }

        private class InviteInGroupContentCodec : Codec {

            override fun type() = TYPE

            override fun contentClass() = InviteInGroupContent::class.java

            override fun makeChatContent(data: ByteArray): Content {
                // Same decoding as the dating invite: UTF-8 text, then Base64-decode, then UTF-8
                // again. A malformed Base64 string throws out of this method.
                val content = InviteInGroupContent(String(Base64.decode(String(data, UTF_8), Base64.DEFAULT), UTF_8))
                DatingLogger.debug(TAG, "makeChatContent: byte = ${content.json}")
                return content
            }

            override fun makeChatContent(data: String): Content {
                DatingLogger.debug(TAG, "makeChatContent: string = $data")
                return InviteInGroupContent(data)

            }

            override fun makePBBytes(content: Content): ByteArray {
                if (content is InviteInGroupContent) {
                    return content.json.toByteArray(UTF_8)
                }
                return byteArrayOf()
            }

            override fun makeDBString(content: Content): String {
                if (content is InviteInGroupContent) {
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
        // The group name comes from the bean's nickname field.
        return bean?.nickname ?: ""
    }

    fun getGroupAvatar() : String{
        ensureBean()
        return bean?.avatar ?: ""
    }

    fun getGroupId() : Long{
        ensureBean()
        // Both ids fall back to 0 when the bean is missing or the field is null, so callers cannot
        // tell a missing id from an id of 0.
        return bean?.groupId ?: 0
    }

    fun getSenderUId() : Long{
        ensureBean()
        return bean?.uid ?: 0
    }

    fun isMeSend(message : Message):Boolean{
        ensureBean()
        // With normalOrder false, the sender check is inverted. With it true or absent, a message
        // from the current user counts as sent by me.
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
        // A thrown exception or a null result leaves bean null, so the next getter retries the
        // parse and logs the full JSON at info level again.
        if(bean == null){
            try {
                DatingLogger.info(TAG, "InviteInGroupContent parse json $json")
                bean = Gson().fromJson(json, InviteInGroupMessageInfo::class.java)
            }catch (e : Exception){
                DatingLogger.error(TAG, "ensureBean parse error ${e.message}")
            }
        }
    }
}
