/*
 * Supplies the view holder for the chat list's footer row.
 */
package com.galbeto.live.publicscreen.ui.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dorvarex.datinglive.chatroom.R

/**
 * Inflates the footer layout with the parent for layout parameters, without attaching it.
 */
class ChatFooterViewHolder(view: ViewGroup) : RecyclerView.ViewHolder(LayoutInflater.from(view.context).inflate(R.layout.chatroom_item_chat_footer, view, false))
