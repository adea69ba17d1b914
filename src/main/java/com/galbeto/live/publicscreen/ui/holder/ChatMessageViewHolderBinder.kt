/*
 * Lets the public screen create and bind ChatMessageViewHolders. Creation passes the parent's
 * adapter (null when the parent is not a RecyclerView) and the user id.
 */
package com.galbeto.live.publicscreen.ui.holder

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galbeto.live.publicscreen.ui.inteface.IExternalViewHolderBinder
import tv.athena.live.api.chatroom.BaseChatInfo

/** The room's public-screen rows (texts, gifts, entrances) as [ChatMessageViewHolder]s, for the user [userId]. */
class ChatMessageViewHolderBinder(private val userId: Long) : IExternalViewHolderBinder {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        ChatMessageViewHolder.create(parent, (parent as? RecyclerView)?.adapter, userId)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, info: BaseChatInfo) =
        (holder as ChatMessageViewHolder).bind(info, holder.layoutPosition)
}
