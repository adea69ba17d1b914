/*
 * Seeds two fixed notification chats in the chat store, each with one archived text message, but
 * only when that chat does not exist yet. initFavorChats checks both sessions. For a missing one
 * it asks the store to create the chat, and the creation callback then builds the message, sets it
 * as the chat's latest message and writes it to the store. Everything after createChat is
 * asynchronous and only logged, so a failed creation leaves the chat absent and the next call to
 * initFavorChats tries again.
 */
package com.im.hide.helper

import com.dorvarex.datinglive.framework.common.AppConfig2
import com.dorvarex.datinglive.framework.log.DatingLogger
import com.syroren.im.Error
import com.syroren.im.HMR
import com.syroren.im.model.Chat
import com.syroren.im.model.chat.Message
import com.syroren.im.model.chat.contents.Text
import com.syroren.im.model.chat.states.Archived
import com.syroren.im.model.id.AppSession
import com.syroren.im.service.ChatStoreService
import com.im.hide.R
import java.util.UUID

object ChatHelper {

    /**
     * Can run on every start, because each session is created only when getChat returns nothing.
     * An existing chat and its messages are left as they are.
     */
    fun initFavorChats() {
        val chatService = HMR.getService(ChatStoreService::class.java)
        insertMyFavorChat(chatService)
        insertFavorMeChat(chatService)
    }

    private fun insertMyFavorChat(chatStoreService: ChatStoreService) {
        // This session value must match the receiver set in createMyFavorMessage. Otherwise the
        // seeded message would be addressed to a different session than the chat it is stored in.
        val myFavorSession = AppSession("dating-notify", 100004L)
        val myFavorChat = chatStoreService.getChat(myFavorSession)
        if (myFavorChat == null) {
            chatStoreService.createChat(myFavorSession, MyFavorChatCallback(chatStoreService))
        }
    }

    private fun insertFavorMeChat(chatStoreService: ChatStoreService) {
        // Paired with the receiver in createFavorMeMessage in the same way.
        val favorMeSession = AppSession("dating-notify", 100005L)
        val favorMeChat = chatStoreService.getChat(favorMeSession)
        if (favorMeChat == null) {
            chatStoreService.createChat(favorMeSession, FavorMeChatCallback(chatStoreService))
        }
    }

    /**
     * Builds the seed message for the first chat. Its text is read from string resources at call
     * time, so it follows the current configuration, and it gets a fresh random UUID, the current
     * time and the Archived state.
     */
    private fun createMyFavorMessage(): Message {
        val msg = Message()
        msg.setContent(
            Text(
                AppConfig2.getAppContext().resources.getString(R.string.im_i_like_des)
            )
        )
        msg.setReceiver(AppSession("dating-notify", 100004L))
        msg.setSender(AppSession("dating-notify", 0L))
        msg.setTimestamp(System.currentTimeMillis())
        msg.setUuid(UUID.randomUUID().toString())
        msg.setState(Archived())
        return msg
    }

    /**
     * Same shape as createMyFavorMessage, differing only in the text resource and the receiver
     * session.
     */
    private fun createFavorMeMessage(): Message {
        val msg = Message()
        msg.setContent(
            Text(
                AppConfig2.getAppContext().resources.getString(R.string.im_like_me_des)
            )
        )
        msg.setReceiver(AppSession("dating-notify", 100005L))
        msg.setSender(AppSession("dating-notify", 0L))
        msg.setTimestamp(System.currentTimeMillis())
        msg.setUuid(UUID.randomUUID().toString())
        msg.setState(Archived())
        return msg
    }

    /**
     * Runs only after the store has created the first chat. The seed message is built and stored
     * only here, so no message is written for a chat whose creation failed.
     */
    internal class MyFavorChatCallback(private val chatStoreService: ChatStoreService) : HMR.CompletionArg<Chat> {

        override fun onSuccess(arg: Chat) {
            DatingLogger.debug("ChatHelper", "insertFavorChat createChat MY_FAVOR onSuccess arg = $arg")
            val message = createMyFavorMessage()
            // The chat's latestMsg is set before the store call, so the Chat passed to
            // addOrUpdateMessage already carries the new message.
            arg.latestMsg = message
            chatStoreService.addOrUpdateMessage(arg, message, MyFavorMessageCompletion())
        }

        override fun onFailed(err: Error) {
            DatingLogger.debug("ChatHelper", "insertFavorChat createChat MY_FAVOR onFailed err = $err")
        }

        private class MyFavorMessageCompletion : HMR.Completion {
            override fun onSuccess() {
                DatingLogger.debug("ChatHelper", "insertFavorChat createChat MY_FAVOR addOrUpdateMessage onSuccess")
            }

            override fun onFailed(err: Error) {
                DatingLogger.debug(
                    "ChatHelper",
                    "insertFavorChat createChat MY_FAVOR addOrUpdateMessage onFailed err = $err"
                )
            }
        }
    }

    /**
     * Mirror of MyFavorChatCallback for the second session. Failures in either the creation step
     * or the message step are only logged.
     */
    internal class FavorMeChatCallback(private val chatStoreService: ChatStoreService) : HMR.CompletionArg<Chat> {

        override fun onSuccess(arg: Chat) {
            DatingLogger.debug("ChatHelper", "insertFavorChat createChat FAVOR_ME onSuccess arg = $arg")
            val message = createFavorMeMessage()
            arg.latestMsg = message
            chatStoreService.addOrUpdateMessage(arg, message, FavorMeMessageCompletion())
        }

        override fun onFailed(err: Error) {
            DatingLogger.debug("ChatHelper", "insertFavorChat createChat FAVOR_ME onFailed err = $err")
        }

        private class FavorMeMessageCompletion : HMR.Completion {
            override fun onSuccess() {
                DatingLogger.debug("ChatHelper", "insertFavorChat createChat FAVOR_ME addOrUpdateMessage onSuccess ")
            }

            override fun onFailed(err: Error) {
                DatingLogger.debug(
                    "ChatHelper",
                    "insertFavorChat createChat FAVOR_ME addOrUpdateMessage onFailed err = $err"
                )
            }
        }
    }
}
