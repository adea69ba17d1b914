/*
 * Contract for the conversation list. Callers register listeners for per-item updates and for
 * unread-count changes, read the unread total directly, remove an entry by peer uid, and fetch the
 * whole list asynchronously through onChatList.
 */
package com.im.api.chat

import com.im.api.model.ChatListItem

interface IChatListService {
    interface onChatListChangeListener {
        fun onUpdate(item: ChatListItem)
    }

    interface onNoReadChangeListener {
        fun onNoReadNumUpdate(num: Int)
    }

    fun addNoReadChangeListener(callback: onNoReadChangeListener)
    fun removeNoReadChangeListener(callback: onNoReadChangeListener)

    fun getNoReadNum(): Int

    fun addChatListChangeListener(callback: onChatListChangeListener)
    fun removeChatListChangeListener(callback: onChatListChangeListener)
    fun removeAllChatListChangeListener()

    fun removeChatListItem(uid: Long)

    interface onChatList {
        fun success(data: List<ChatListItem>)
        fun fail(code: Int)
    }

    fun getChatList(callback: onChatList)
}
