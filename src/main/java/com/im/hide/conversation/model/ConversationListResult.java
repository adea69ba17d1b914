package com.im.hide.conversation.model;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

/**
 * A new conversation list and, when it was computed, its difference from the previous one.
 */
public class ConversationListResult {
    public final List<ConversationItem> items;
    /**
     * Null when no diff was computed for items, so a consumer then has no per-row changes to
     * dispatch.
     */
    @Nullable
    public final DiffUtil.DiffResult diffResult;

    public ConversationListResult(List<ConversationItem> items, @Nullable DiffUtil.DiffResult diffResult) {
        this.items = items;
        this.diffResult = diffResult;
    }
}
