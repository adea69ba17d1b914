/*
 * Holds the fallback row for any item type that has no other holder.
 */
package com.galbeto.live.publicscreen.ui.chatlist;

import android.content.Context;
import android.view.View;

import com.galbeto.live.publicscreen.ui.viewholder.ChatViewHolder;
import com.dorvarex.datinglive.chatroom.R;

public class ChatDefaultViewHolder extends ChatViewHolder {
    public ChatDefaultViewHolder(View itemView) {
        super(itemView);
    }

    public static ChatDefaultViewHolder createDefault(Context context) {
        // The layout is inflated with no root, so its root view's layout_ attributes are not
        // applied.
        View item = View.inflate(context, R.layout.chatroom_chat_default, null);
        return new ChatDefaultViewHolder(item);
    }
}
