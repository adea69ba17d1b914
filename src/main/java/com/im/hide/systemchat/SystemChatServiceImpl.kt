package com.im.hide.systemchat

import com.dorvarex.datinglive.framework.log.DatingLogger
import com.im.api.chat.ISystemMsgService
import com.im.hide.repository.ChatRepository
import com.syroren.im.Error
import com.syroren.im.HMR
import com.syroren.im.model.chat.Message
import com.syroren.im.model.chat.contents.Text
import com.syroren.im.service.ChatService

/**
 * Sends a text into the system notify chat, trying at most tryCount times; the callback gets
 * whether it was sent.
 */
class SystemChatServiceImpl : ISystemMsgService {

    override fun sendSystemTextMsg(content: String, tryCount: Int, callback: ((Boolean) -> Unit)?) {
        ChatRepository.getSystemNotifyTarget().take(1).subscribe({ target ->
            send(Message(target, Text(content)), tryCount, callback)
        }, { err ->
            DatingLogger.error(TAG, "sendSystemTextMsg: no system chat, $err")
            callback?.invoke(false)
        })
    }

    private fun send(message: Message, triesLeft: Int, callback: ((Boolean) -> Unit)?) {
        HMR.getService(ChatService::class.java).send(message, object : HMR.Completion {
            override fun onSuccess() {
                callback?.invoke(true)
            }

            override fun onFailed(error: Error?) {
                DatingLogger.error(TAG, "sendSystemTextMsg: $error, tries left ${triesLeft - 1}")
                if (triesLeft > 1) send(message, triesLeft - 1, callback) else callback?.invoke(false)
            }
        })
    }

    companion object {
        private const val TAG = "SystemChatServiceImpl"
    }
}
