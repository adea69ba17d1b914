/*
 * Event carrying one received or locally echoed text chat, with sender, channel ids and parsed
 * inner and outer extras.
 */
package tv.athena.live.component.business.chatroom.core.event

import java.util.HashMap

import tv.athena.core.sly.SlyMessage

class TextChatMessage(
        val millisecond: Long,
        val fromId: Long,
        val topSid: Long,
        val sid: Long,
        val outerMap: HashMap<String, String>,
        val innerMap: HashMap<String, String>,
        val message: String?) : SlyMessage
