/*
 * A plain mutable holder filled through setters; its fields start as false, 0 and null.
 */
package com.syroren.im.model.chat.store;

import com.syroren.im.model.chat.Message;

import java.util.List;

/** One page of messages fetched from the server, and where the next page starts. */
public final class FetchingResult {
    private boolean hasMore;
    private long nextTimestamp;
    private List<Message> messages;

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public long getNextTimestamp() {
        return nextTimestamp;
    }

    public void setNextTimestamp(long nextTimestamp) {
        this.nextTimestamp = nextTimestamp;
    }

    /**
     * Returns the held list itself, which is null until setMessages is called.
     */
    public List<Message> getMessages() {
        return messages;
    }

    public void setMessages(List<Message> messages) {
        this.messages = messages;
    }
}
