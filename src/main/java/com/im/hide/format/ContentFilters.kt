package com.im.hide.format

import com.dorvarex.datinglive.framework.util.ToastHelper
import com.im.hide.R
import com.im.hide.customcontent.CustomAudioContent
import com.im.hide.customcontent.CustomImageContent
import com.im.hide.customcontent.CustomTextContent
import com.im.hide.customcontent.ImGlobalMessageContent
import com.syroren.im.Error
import com.syroren.im.HMR
import com.syroren.im.model.Chat
import com.syroren.im.model.chat.AppContent
import com.syroren.im.model.chat.Message
import com.syroren.im.model.chat.PushContent
import com.syroren.im.model.chat.contents.Audio
import com.syroren.im.model.chat.contents.Text
import com.syroren.im.model.chat.states.Failed
import com.syroren.im.service.ChatStoreService
import com.dorvarex.datinglive.framework.common.AppConfig2

/**
 * Which messages the IM screens store, show and may resend, and how a message reads as one line.
 */
object ContentFilters {

    /** The server refused the message for its content: it is not sent again. */
    const val CODE_CONTENT_REFUSED = 3003

    /** What the chat store keeps. */
    object ContentFilter {
        /**
         * Null contents and ImGlobalMessageContent are kept out; every other content passes,
         * app-level ones included.
         */
        fun isAllowed(message: Message): Boolean = message.content != null && message.content !is ImGlobalMessageContent
    }

    val contentFilter = ContentFilter

    fun isAllowed(message: Message) = contentFilter.isAllowed(message)

    /** Shown in a message list: app-level contents stay hidden. */
    fun isDisplayable(message: Message) = isAllowed(message) && message.content !is AppContent

    /**
     * Only a failed message refused for its content counts; other failures and sent messages give
     * false.
     */
    fun isFiltered(message: Message) = (message.state as? Failed)?.error?.code == CODE_CONTENT_REFUSED

    /**
     * Simple text includes the custom text content; plain text means the IM library's own Text
     * only.
     */
    fun isSimpleText(message: Message) = message.content is Text || message.content is CustomTextContent

    fun isPlainText(message: Message) = message.content is Text

    fun isHandledError(error: Error?) = error?.code == CODE_CONTENT_REFUSED

    /** Tells the user about an error this class knows; false when the caller must. */
    fun handleSendError(error: Error?): Boolean {
        // Any other error, or a null one, is left to the caller.
        if (!isHandledError(error)) return false
        ToastHelper.showResText(R.string.im_message_content_refused)
        return true
    }

    fun toDisplayText(message: Message): String {
        val context = AppConfig2.getAppContext()
        // Texts show as they are; voice, image and any other content show as a fixed localized
        // label.
        return when (val content = message.content) {
            is Text -> content.text
            is CustomTextContent -> content.text
            is Audio, is CustomAudioContent -> context.getString(R.string.im_display_voice)
            is CustomImageContent -> context.getString(R.string.im_display_image)
            else -> context.getString(R.string.im_display_other)
        }
    }

    /**
     * Only the body is set; the push's other fields stay null.
     */
    fun buildPushContent(message: Message) = PushContent(null, toDisplayText(message), null, null)

    /**
     * Gives null when the store service is absent; no completion is passed, so the outcome is not
     * reported.
     */
    fun updateMessage(chat: Chat, message: Message) =
        HMR.getService(ChatStoreService::class.java)?.addOrUpdateMessage(chat, message, null)

    fun updateInviteMessage(chat: Chat, message: Message, onSuccess: () -> Unit, onFailed: (Error?) -> Unit) {
        // Without the store service, onFailed runs at once with a null error.
        val store = HMR.getService(ChatStoreService::class.java) ?: return onFailed(null)
        store.addOrUpdateMessage(chat, message, object : HMR.Completion {
            override fun onSuccess() = onSuccess()
            override fun onFailed(err: Error?) = onFailed(err)
        })
    }
}
