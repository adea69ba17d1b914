package tv.athena.live.basesdk.channel

import com.syroren.im.model.id.User

/**
 * Receives what the channel SDK broadcasts in a chat room: text, kick-offs, muted users and
 * sensitive-word hits.
 */
interface IMessageBroadReceiver {
    /**
     * The user lists and sets, and the texts below, may be null.
     */
    fun onReceiveKickOffUserBroad(topSid: Long, admin: Long, kickoffUsers: List<User>?, expiredAt: Long): Int

    fun onReceiveTextChatBroad(millisecond: Long, fromId: Long, topSid: Long, sid: Long, message: String?, appExtra: String?): Int

    fun onReceiveDisableUserTextBroad(topSid: Long, admin: Long, disable: Boolean, users: Set<User>?): Int

    fun onReceiveSensitiveWords(hit: Boolean): Int
}
