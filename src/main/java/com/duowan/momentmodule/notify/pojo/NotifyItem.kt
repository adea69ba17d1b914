/*
 * Adapts one SpfAsyncdynamic.Action2 message to NotifySource by reading its fields directly.
 * payload supplies the sender's icon, nickname and uid. event supplies the moment's type, text,
 * cover and id. The top-level fields supply the time, mode and flags. setReadFlag writes back into
 * the wrapped message, so the read state lives in the message itself.
 */
package com.duowan.momentmodule.notify.pojo

import com.yy.spf.proto.nano.SpfAsyncdynamic

data class NotifyItem(val mNotifyMsg: SpfAsyncdynamic.Action2) : NotifySource{

    override fun getUserIcon(): String? {
        return mNotifyMsg.payload?.value
    }

    override fun getContent(): String? {
        return mNotifyMsg.name
    }

    override fun getMomentType(): Int {
        return mNotifyMsg.event.type
    }

    override fun getTime(): Long {
        return mNotifyMsg.timestamp
    }

    override fun getNotifyType(): Int {
         // Modes 1 to 4 map to the constants with the same numbers; for example, mode 4 gives
         // NOTIFY_TYPE_DYNAMIC_REPLIED. Any other value gives NOTIFY_TYPE_UNKNOWN_NOTIFYMSG.
         return when (mNotifyMsg.mode) {
            1 -> NOTIFY_TYPE_COMMENT_LIKEORED
            2 -> NOTIFY_TYPE_COMMENT_REPLIED
            4 -> NOTIFY_TYPE_DYNAMIC_REPLIED
            3 -> NOTIFY_TYPE_DYNAMIC_LIKEORED
            else -> {
                NOTIFY_TYPE_UNKNOWN_NOTIFYMSG
            }
        }
    }

    override fun getUserNickname(): String? {
        return mNotifyMsg.payload?.name
    }

    override fun readFlag(): Boolean {
        // Any positive priority counts as read. setReadFlag writes 1 or 0, and this check reads
        // that value back.
        return mNotifyMsg.priority > 0
    }

    override fun getMomentContent(): String? {
        return mNotifyMsg.event?.target
    }

    override fun getNotifyCover(): String? {
        return mNotifyMsg.event?.extra
    }

    override fun getMomentId(): Long {
        return mNotifyMsg.event.time
    }

    override fun getUid(): Long {
        // A missing payload yields uid 0.
        return mNotifyMsg.payload?.id ?: 0
    }

    override fun isDelete(): Boolean {
        // A negative level marks the notification as deleted.
        return mNotifyMsg.level < 0
    }

    override fun setReadFlag(read: Boolean) {
        mNotifyMsg.priority = if (read) 1 else 0
    }

    companion object {
        /**
         * Fallback returned by getNotifyType for any unmapped mode.
         */
        const val NOTIFY_TYPE_UNKNOWN_NOTIFYMSG = 0
        /** 给评论点赞的消息 */
        const val NOTIFY_TYPE_COMMENT_LIKEORED = 1
        /** 回复评论的消息 */
        const val NOTIFY_TYPE_COMMENT_REPLIED = 2
        /** 给动态点赞的消息 */
        const val NOTIFY_TYPE_DYNAMIC_LIKEORED = 3

        /** 给动态评论的消息 */
        const val NOTIFY_TYPE_DYNAMIC_REPLIED = 4
    }

}
