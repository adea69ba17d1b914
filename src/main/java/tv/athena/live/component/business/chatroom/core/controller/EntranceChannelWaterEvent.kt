package tv.athena.live.component.business.chatroom.core.controller

import tv.athena.core.sly.SlyMessage

/**
 * Users entered the channel: the first one's name, uid and extend, and how many entered together.
 * The chat screen shows it as a notice whose content is the name.
 */
class EntranceChannelWaterEvent(val username: String?, val count: Int, val uid: Long, val extend: String?) : SlyMessage {
    /**
     * A null username or extend reads as an empty string, never null.
     */
    val content: String get() = username ?: ""
    val senderUid: Long get() = uid
    val extra: String get() = extend ?: ""
    /**
     * Always 0; nothing in this event sets it.
     */
    val streamerId: Long = 0
}
