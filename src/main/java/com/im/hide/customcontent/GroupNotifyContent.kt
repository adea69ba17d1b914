/*
 * Wraps a raw JSON string as chat content and parses it into GroupNotifyInfo with Gson only when
 * text is first read. register() installs a codec under type 200000 that stores the JSON
 * unchanged, both as bytes and as the database string. It rebuilds the content from either form,
 * and a null input becomes an empty string.
 */
package com.im.hide.customcontent

import com.syroren.im.model.chat.Content
import com.im.hide.model.GroupNotifyInfo

class GroupNotifyContent(data: String) : Content() {
    private val json = data
    private var info: GroupNotifyInfo? = null

    val text: String
        get() {
            ensureInfo()
            // If parsing yields null, as Gson does for an empty string, info stays null, text
            // returns an empty string and the parse is tried again on every later read.
            return info?.text ?: ""
        }

    private fun ensureInfo() {
        if (info == null) {
            info = com.google.gson.Gson().fromJson(json, GroupNotifyInfo::class.java)
        }
    }

    companion object {
        @Suppress("unused")
        fun register() {
            registerCodec(object : Codec {
                override fun makePBBytes(content: Content?): ByteArray {
                    return (content as? GroupNotifyContent)?.let { it.json.toByteArray() } ?: ByteArray(0)
                }

                override fun contentClass(): Class<out Content> = GroupNotifyContent::class.java

                override fun makeChatContent(data: ByteArray?): Content {
                    val jsonStr = data?.let { String(it) } ?: ""
                    return GroupNotifyContent(jsonStr)
                }

                override fun makeChatContent(data: String?): Content = GroupNotifyContent(data ?: "")

                override fun makeDBString(content: Content?): String {
                    return (content as? GroupNotifyContent)?.let { it.json } ?: ""
                }

                override fun type(): Int = 200_000
            })
        }
    }
}
