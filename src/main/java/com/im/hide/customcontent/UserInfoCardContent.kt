/*
 * Wraps a user card JSON string as chat content and parses it into UserInfoCardInfo on first
 * access. uid, title, subTitle and avatar are read from that parsed bean. register() installs a
 * codec under type 100006. It expects incoming bytes to be Base64 text that decodes to the JSON,
 * while a string input is used as the JSON directly. Outgoing bytes and the database string are
 * the stored JSON as is.
 */
package com.im.hide.customcontent

import android.util.Base64
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.syroren.im.model.chat.Content
import com.im.hide.model.UserInfoCardInfo
import tv.athena.annotation.ProguardKeepClass
import tv.athena.util.ResponseConverter

@ProguardKeepClass
class UserInfoCardContent (internal val json: String) : Content() {

    /**
     * This cache is filled by ensureBean. It stays null, and is re-parsed on every read, as long
     * as ResponseConverter returns null.
     */
    private var bean: UserInfoCardInfo? = null

    private fun ensureBean() {
        if (bean == null) {
            bean = ResponseConverter.fromJson(json, UserInfoCardInfo::class.java)
        }
    }

    val uid: Long
        get() {
            ensureBean()
            // A bean that is missing or failed to parse gives 0 as the uid.
            return bean?.uid ?: 0
        }

    val title: String
        get() {
            ensureBean()
            return bean?.nickName ?: ""
        }

    val subTitle: String
        get() {
            ensureBean()
            val age = bean?.age ?: -1
            val province = bean?.province ?: ""
            // For example, age 25 with a province gives "25岁|" followed by the province. With no
            // bean, the result is "-1岁|".
            return "${age}岁|$province"
        }

    val avatar: String
        get() {
            ensureBean()
            return bean?.avatar ?: ""
        }

    companion object {
        private const val TAG = "UserInfoCardContent#Codec"
        private const val TYPE = 100006

        fun register() {
            registerCodec(object : Codec {
                override fun makePBBytes(content: Content?): ByteArray {
                    return (content as? UserInfoCardContent)?.json?.toByteArray() ?: ByteArray(0)
                }

                override fun contentClass(): Class<out Content> {
                    return UserInfoCardContent::class.java
                }

                override fun makeChatContent(data: ByteArray?): Content {
                    return UserInfoCardContent(
                        data?.let {
                            // The bytes are first read as a string, then Base64-decoded, then read
                            // as a string again. Input that is not valid Base64 makes
                            // Base64.decode throw IllegalArgumentException.
                            String(Base64.decode(String(it), Base64.DEFAULT)).also { decoded ->
                                DatingLogger.debug(TAG, "makeChatContent: byte = $decoded")
                            }
                        } ?: ""
                    )
                }

                override fun makeChatContent(data: String?): Content {
                    DatingLogger.debug(TAG, "makeChatContent: string = $data")
                    return UserInfoCardContent(data ?: "")
                }

                override fun makeDBString(content: Content?): String {
                    return content?.let {
                        // A non-null content of another class still logs and returns an empty
                        // string, just like a null content.
                        val json = (it as? UserInfoCardContent)?.json ?: ""
                        DatingLogger.debug(TAG, "makeDBString: content.json = $json")
                        json
                    } ?: ""
                }

                override fun type(): Int {
                    return TYPE
                }
            })
        }

    }

}
