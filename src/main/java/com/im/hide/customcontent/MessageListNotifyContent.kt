/*
 * Carries an already parsed MessageListNotifyInfo as chat content. register() installs a codec
 * under type 100001 that turns the info into Gson JSON for both the byte form and the database
 * form. It parses that JSON back when content is rebuilt, decoding bytes with the platform default
 * charset. For content of any other class, the two serializers return an empty byte array or an
 * empty string instead of failing.
 */
package com.im.hide.customcontent

import com.dorvarex.datinglive.framework.log.DatingLogger
import com.syroren.im.model.chat.Content
import com.im.hide.model.MessageListNotifyInfo
import tv.athena.annotation.ProguardKeepClass

/**
 * @Description: 消息列表的关系通知
 */
@ProguardKeepClass
class MessageListNotifyContent(val data: MessageListNotifyInfo) : Content() {
    override fun toString(): String {
        return "MessageListNotifyContent{data = $data}"
    }

    /**
     * @Description: 关系消息Codec
     */
    companion object {

        private const val TAG = "MessageListNotifyContent#Codec"
        /**
         * This number is the wire and database type tag that the registered codec reports. It must
         * match whatever the sending side uses for this content.
         */
        private const val TYPE = 100001

        @Suppress("unused")
        fun register() {
            registerCodec(object : Content.Codec {
                override fun contentClass(): Class<out Content> {
                    return MessageListNotifyContent::class.java
                }

                override fun type(): Int {
                    return TYPE
                }

                override fun makeChatContent(data: ByteArray): Content {
                    DatingLogger.debug(TAG, "makeChatContent byte = ${String(data)}")
                    // Gson maps the JSON fields onto MessageListNotifyInfo. An empty payload makes
                    // Gson return null, which is then passed into the constructor as data.
                    val bean = com.google.gson.Gson().fromJson(String(data), MessageListNotifyInfo::class.java)

                    return MessageListNotifyContent(bean)
                }

                override fun makeChatContent(data: String): Content {
                    DatingLogger.debug(TAG, "makeChatContent string = $data")
                    val bean = com.google.gson.Gson().fromJson(data, MessageListNotifyInfo::class.java)
                    DatingLogger.debug(TAG, "bean = $bean")
                    return MessageListNotifyContent(bean)
                }

                override fun makePBBytes(content: Content): ByteArray {
                    return (content as? MessageListNotifyContent)?.let {
                        // The same Gson serialization is repeated in makeDBString, so the stored
                        // string and the sent bytes carry identical JSON.
                        val json = com.google.gson.Gson().toJson(it.data)
                        DatingLogger.debug(TAG, "makePBBytes json = $json")
                        json.toByteArray()
                    } ?: ByteArray(0)
                }

                override fun makeDBString(content: Content): String {
                    return (content as? MessageListNotifyContent)?.let {
                        val json = com.google.gson.Gson().toJson(it.data)
                        DatingLogger.debug(TAG, "makeDBString json = $json")
                        return@let json
                    } ?: ""
                }

                override fun toString(): String {
                    return TAG
                }
            })

        }
    }
}
