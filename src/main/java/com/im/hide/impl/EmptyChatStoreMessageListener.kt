/*
 * Lets implementers of the chat store listener supply only afterAddingMessage. The update, remove
 * and clear callbacks default to doing nothing, so overriding them is optional.
 */
package com.im.hide.impl

import com.syroren.im.model.Chat
import com.syroren.im.model.chat.Message
import com.syroren.im.service.ChatStoreService

interface EmptyChatStoreMessageListener : ChatStoreService.MessageListener {
    /**
     * 消息变化的Listener
     */
    override fun afterAddingMessage(chat: Chat?, message: Message?)

    override fun afterUpdateMessage(chat: Chat?, message: Message?) {}

    /**
     * 删除消息的Listener
     */
    override fun beforeRemovingMessages(chat: Chat?, messages: List<Message>?) {}

    override fun afterClearMessages(chat: Chat?) {}
}
