/*
 * Holds an opaque JSON string as chat content and never parses it. The nested codec, type 10001,
 * passes that string through unchanged in both directions. The codec is only declared here as a
 * class, and nothing in this code registers it.
 */
package com.im.hide.customcontent

import com.dorvarex.datinglive.framework.log.DatingLogger
import com.syroren.im.model.chat.Content
import tv.athena.annotation.ProguardKeepClass

@ProguardKeepClass
class TempCustomContent(data: String) : Content() {
    /**
     * The field is internal so that the nested codec can read the raw string back when
     * serializing.
     */
    internal val json = data

    override fun toString(): String {
        return "TempCustomContent{json = $json}"
    }

    companion object {

        class TempCustomContentCodec : Codec {
            override fun contentClass(): Class<out Content> {
                return TempCustomContent::class.java
            }

            override fun type(): Int {
                return 10001
            }

            override fun makeChatContent(data: ByteArray): Content {
                DatingLogger.debug("TempCustomContent#Codec", "makeChatContent byte = ${String(data)}")
                return TempCustomContent(String(data))
            }

            override fun makeChatContent(data: String): Content {
                DatingLogger.debug("TempCustomContent#Codec", "makeChatContent String = $data")
                return TempCustomContent(data)
            }

            override fun makePBBytes(content: Content): ByteArray {
                // The cast is unchecked, so passing any other Content type throws
                // ClassCastException. makeDBString behaves the same way.
                return (content as TempCustomContent).json.toByteArray()
            }

            override fun makeDBString(content: Content): String {
                return (content as TempCustomContent).json
            }

            override fun toString(): String {
                return "TempCustomContent#Codec"
            }
        }
    }

}
