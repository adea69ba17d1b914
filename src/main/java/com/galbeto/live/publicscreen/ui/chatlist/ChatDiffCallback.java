/*
 * Tells DiffUtil how an old chat list differs from a new one. An item counts as the same item only
 * when both lists hold the same object, and that item's content has changed when equals says so.
 * Null lists count as empty.
 */
package com.galbeto.live.publicscreen.ui.chatlist;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

import tv.athena.live.api.chatroom.IChatInfo;

public class ChatDiffCallback extends DiffUtil.Callback {

    private List<IChatInfo> oldChatInfos;
    private List<IChatInfo> newChatInfos;

    public ChatDiffCallback(List<IChatInfo> oldChatInfos, List<IChatInfo> newChatInfos) {
        this.oldChatInfos = oldChatInfos;
        this.newChatInfos = newChatInfos;
    }

    @Override
    public int getOldListSize() {
        return oldChatInfos != null ? oldChatInfos.size() : 0;
    }

    @Override
    public int getNewListSize() {
        return newChatInfos != null ? newChatInfos.size() : 0;
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // Identity, not equals: a rebuilt object with identical data is reported as a removal plus
        // an insertion.
        return oldChatInfos.get(oldItemPosition) == newChatInfos.get(newItemPosition);
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        IChatInfo oldItem = oldChatInfos.get(oldItemPosition);
        IChatInfo newItem = newChatInfos.get(newItemPosition);
        // A null old item always counts as changed, even when the new item is null too.
        if (oldItem != null) {
            return oldItem.equals(newItem);
        }
        return false;
    }
}
