package com.im.hide.helper

import com.dorvarex.datinglive.framework.common.AppConfig2
import com.syroren.im.HMR
import com.syroren.im.model.Chat
import com.syroren.im.service.ChatStoreService
import me.leolin.shortcutbadger.ShortcutBadger

/**
 * Keeps the launcher icon's badge at the total of unread chat messages.
 */
object BadgeViewHelper : GlobalChatObserver.ChatObserver {

    fun register() {
        GlobalChatObserver.addObserver(this)
    }

    override fun updateChat(chat: Chat) {
        // Without the store service the badge keeps its last count.
        val chats = HMR.getService(ChatStoreService::class.java)?.chats ?: return
        // Summed over all chats on every update rather than adjusted, so the badge cannot drift;
        // the sum is cut to Int.
        ShortcutBadger.applyCount(AppConfig2.getAppContext(), chats.sumOf { it.unreadNum }.toInt())
    }
}
