/*
 * Each bind method reduces its message to one string and hands it to show, which writes it to the
 * single white TextView.
 */
package com.galbeto.live.publicscreen.ui.viewholder

import android.content.Context
import android.graphics.Color
import android.widget.TextView
import com.galbeto.live.publicscreen.ui.chatlist.ChatAdapter
import tv.athena.live.api.chatroom.ChatExtendInfo
import tv.athena.live.component.business.chatroom.core.info.ChatNoticeInfo
import tv.athena.live.component.business.chatroom.core.info.ChatSystemInfo
import tv.athena.live.component.business.chatroom.core.info.ChatUserInfo

/** A public screen line shown as text: notices, system lines, user chat and extended messages. */
class ChatTextViewHolder(val textView: TextView) : ChatViewHolder(textView) {

    fun bindNoticeMessage(info: ChatNoticeInfo) = show(info.content)

    fun bindSystemMessage(info: ChatSystemInfo) = show(info.text)

    /**
     * Only the nickname is shown, or the uid when the nickname is null.
     */
    fun bindChatMessage(info: ChatUserInfo) = show("${info.nickName ?: info.uid}")

    /**
     * Sender "A" with message "hi" gives "A: hi"; a null part is dropped with its separator, and
     * both null give an empty line.
     */
    fun bindExtendInfo(info: ChatExtendInfo) = show(listOfNotNull(info.mSenderNickName, info.message).joinToString(": "))

    private fun show(text: String?) {
        // Null clears the line, so a recycled holder never keeps old text.
        textView.text = text ?: ""
    }

    companion object {
        @JvmStatic
        fun create(context: Context, adapter: ChatAdapter): ChatTextViewHolder = ChatTextViewHolder(TextView(context).apply { setTextColor(Color.WHITE) })
    }
}
