package com.im.hide.helper

import com.syroren.im.HMR
import com.syroren.im.model.Chat
import com.syroren.im.service.ChatStoreService
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Listens once to the IM store's chat updates and hands each updated chat to the app's observers.
 */
object GlobalChatObserver : ChatStoreService.ChatListener {

    interface ChatObserver {
        fun updateChat(chat: Chat)
    }

    /**
     * Copy-on-write lets an observer add or remove observers while being notified, without a
     * concurrent modification error.
     */
    private val observers = CopyOnWriteArrayList<ChatObserver>()

    fun register() {
        HMR.getService(ChatStoreService::class.java)?.addChatListener(this)
    }

    fun addObserver(observer: ChatObserver) {
        // Adding twice has no effect, so one observer is called once per update.
        observers.addIfAbsent(observer)
    }

    fun removeObserver(observer: ChatObserver) {
        observers.remove(observer)
    }

    override fun afterCreatingChat(chat: Chat) {}

    override fun beforeRemovingChat(chat: Chat) {}

    override fun afterUpdateChat(chat: Chat) {
        observers.forEach { it.updateChat(chat) }
    }

    /**
     * A batch update reaches the observers one chat at a time.
     */
    override fun afterUpdateChats(chats: List<Chat>) {
        chats.forEach { afterUpdateChat(it) }
    }
}
