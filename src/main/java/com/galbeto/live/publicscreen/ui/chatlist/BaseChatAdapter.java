/*
 * Keeps the chat items shown by a RecyclerView and replaces them through DiffUtil, so only rows
 * that changed are redrawn or animated. Optional listeners receive row clicks and long clicks.
 * Every list passed to updateChatInfos gets one shared placeholder at its end. Subclasses bind the
 * rows and call attachClickListener and attachLongClickListener, whose handlers read the clicked
 * item from the item view's tag.
 */
package com.galbeto.live.publicscreen.ui.chatlist;

import android.view.View;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import tv.athena.live.api.chatroom.IChatInfo;
import tv.athena.live.component.business.chatroom.core.info.ChatPlaceholderInfo;
import tv.athena.live.ui.clicklistener.OnItemClickListener;
import tv.athena.live.ui.clicklistener.OnItemLongClickListener;
import com.galbeto.live.publicscreen.message.ChatMessageFactory;

public abstract class BaseChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<IChatInfo> chatInfos = new ArrayList<>();
    private OnItemClickListener itemClickListener;
    private OnItemLongClickListener itemLongClickListener;
    /**
     * The same instance is reused on every update, because remove and contains match it by equals
     * and ChatDiffCallback matches items by identity.
     */
    private IChatInfo placeholderInfo = new ChatPlaceholderInfo(); // 始终放在列表末尾的占位项

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.itemLongClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return chatInfos != null ? chatInfos.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        IChatInfo info = getChatInfo(position);
        if (info != null) {
            return info.getType();
        }
        // Reached only for positions outside the list; this is the plain-text type that
        // ChatAdapter builds a ChatTextViewHolder for.
        return -8705;
    }

    /**
     * Scans from the end, so the last gift item wins: [text, gift, gift, placeholder] gives 2, and
     * a list with no gift gives -1.
     */
    public int findLastMatchIndex() {
        for (int i = chatInfos.size() - 1; i >= 0; i--) {
            if (ChatMessageFactory.INSTANCE.isGiftMessage(chatInfos.get(i))) {
                return i;
            }
        }
        return -1;
    }

    public IChatInfo getChatInfo(int position) {
        if (position >= getItemCount() || position < 0) return null;
        return chatInfos.get(position);
    }

    /**
     * 刷新消息
     *
     * @return 新旧列表的条数是否不同
     */
    public boolean updateChatInfos(List<IChatInfo> newChatInfos) {
        // The shown list loses the placeholder, and the adapter is told, while the new one gains
        // it, so the diff always sees the placeholder as a re-added item at the end.
        if (chatInfos.remove(placeholderInfo))
            notifyItemRemoved(chatInfos.size());

        // The caller's list is changed in place and then kept as the adapter's own list, so later
        // edits by the caller change the shown data without any notification.
        if (!newChatInfos.contains(placeholderInfo)) {
            newChatInfos.add(placeholderInfo);
        }
        // detectMoves is true, so reordered items are reported as moves, not as removals plus
        // insertions.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new ChatDiffCallback(chatInfos, newChatInfos), true);
        diffResult.dispatchUpdatesTo(this);
        boolean first = false;
        // Counts are compared after the placeholder was removed from the old list and added to the
        // new one. With 3 shown messages and 5 new ones (6 with the placeholder), 3 + 1 != 6
        // returns true; with 3 new ones (4), it returns false.
        if (chatInfos != null && newChatInfos != null && chatInfos.size() + 1 != newChatInfos.size()) {
            first = true;
        }
        chatInfos = newChatInfos;
        return first;
    }

    public void attachClickListener(RecyclerView.ViewHolder holder) {
        holder.itemView.setOnClickListener(v -> onItemClicked(v));
    }

    private void onItemClicked(View v) {
        // The item view's tag must hold an IChatInfo, set when the row is bound; otherwise the
        // click is ignored.
        if (itemClickListener != null && v.getTag() != null && v.getTag() instanceof IChatInfo) {
            itemClickListener.onItemClick((IChatInfo) v.getTag());
        }
    }

    public void attachLongClickListener(RecyclerView.ViewHolder holder) {
        holder.itemView.setOnLongClickListener(v -> onItemLongClicked(v));
    }

    private boolean onItemLongClicked(View v) {
        if (itemLongClickListener != null && v.getTag() != null && v.getTag() instanceof IChatInfo) {
            itemLongClickListener.onLongClick((IChatInfo) v.getTag());
        }
        // Returning true consumes the long press even when no listener is set, so no click follows
        // it.
        return true;
    }

    public List<IChatInfo> getChatInfos() {
        return chatInfos;
    }
}
