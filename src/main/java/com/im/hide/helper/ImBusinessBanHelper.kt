/*
 * Stores per-user ban end times from ban events in app preferences, keyed by the uid as a string
 * (uid 42 goes under "42"), and uses them to hide chats from banned senders. isBanned is asked per
 * message and, while the stored end time is still ahead, removes that sender's chat through the IM
 * chat store.
 */
package com.im.hide.helper

import com.dorvarex.datinglive.framework.AppPreferences
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.syroren.im.Error
import com.syroren.im.HMR
import com.syroren.im.model.chat.Message
import com.syroren.im.model.id.User
import com.syroren.im.service.ChatStoreService
import com.im.hide.model.ImBusinessBanEvent

internal object ImBusinessBanHelper {

    private const val TAG = "ImBusinessBanHelper"

    private val chatStoreService: ChatStoreService? by lazy {
        HMR.getService(ChatStoreService::class.java)
    }

    //以下账号不做限制
    private val ignoredSenderIds = arrayListOf(100001L, 100002L, 100003L, 100004L, 100005L, 100006L)

    /**
     * Events with null data, or with a business type other than "ban" or "unban", change nothing.
     */
    fun onBusinessBanMessage(event: ImBusinessBanEvent) {
        DatingLogger.debug(TAG, "onBusinessBanMessageAccept: event = ${event}")
        event.data?.also {
            when (event.businessType) {
                "ban" -> {
                    it.forEach { ban ->
                        saveBanUntil(ban.uid, ban.endDate)
                    }
                }
                "unban" -> {
                    it.forEach { ban ->
                        clearBan(ban.uid)
                    }
                }
            }
        }
    }

    /**
     * A true result also starts removing the sender's chat, so a chat that survived saveBanUntil,
     * for example because IM was not open then, is removed here.
     */
    fun isBanned(message: Message): Boolean {
        val senderId = message.sender.id
        return isBanActive(senderId).also { isBanned ->
            if (isBanned) {
                deleteChatFor(message.sender.id)
            }
        }
    }

    /**
     * Deletion happens only while the IM client is Opened, and never for a non-positive id or one
     * of the ignored sender ids.
     */
    private fun deleteChatFor(senderId: Long) {
        if (HMR.getState() != HMR.State.Opened) {
            DatingLogger.debug(TAG, "HMR.getState() = ${HMR.getState()} != HMR.State.Opened")
            return
        }
        DatingLogger.debug(TAG, "senderId = $senderId")
        if (senderId <= 0L) return
        if (ignoredSenderIds.contains(senderId)) return
        val chat = chatStoreService?.getChat(User(senderId))
        if (chat == null) return
        DatingLogger.debug(TAG, "begin deleting chat: $chat")
        // Removal is asynchronous and its result is only logged, so this method returns before the
        // chat is gone.
        chatStoreService?.removeChat(chat, object : HMR.Completion {
            override fun onSuccess() {
                DatingLogger.debug(TAG, "delete chat: $chat")
            }

            override fun onFailed(err: Error?) {
                DatingLogger.error(TAG, "delete chat: $chat error: $err")
            }
        })
    }

    private fun saveBanUntil(uid: Long?, endDate: Long?) {
        if (uid == null || uid <= 0L) return
        // A missing or non-positive end date stores nothing, which is why the !! below cannot
        // fail.
        if ((endDate ?: 0L) <= 0L) return
        deleteChatFor(uid)
        AppPreferences.getInstance().putLong(uid.toString(), endDate!!)
    }

    private fun clearBan(uid: Long?) {
        if (uid == null || uid <= 0L) return
        AppPreferences.getInstance().remove(uid.toString())
    }

    /**
     * The stored value is compared with System.currentTimeMillis, so it is read as epoch
     * milliseconds. A missing key gives -1, which is never in the future. Expired entries are
     * cleared along the way: end 1000 with clock 2000 removes the key and returns false.
     */
    private fun isBanActive(uid: Long): Boolean {
        val endDate = AppPreferences.getInstance().getLong(uid.toString(), -1L)
        if (endDate != -1L && endDate <= System.currentTimeMillis()) {
            //已经恢复，清除记录
            clearBan(uid)
        }
        return endDate > System.currentTimeMillis()
    }

}
