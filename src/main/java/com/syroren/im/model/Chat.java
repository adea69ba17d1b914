/*
 * Holds one conversation's state keyed by its target, with every field but the target open to
 * change. Two chats are equal when their targets are equal, so a set or map of Chat keeps at most
 * one entry per target, whatever the other fields say.
 */
package com.syroren.im.model;

import com.syroren.im.model.chat.Message;
import com.syroren.im.model.id.Identifiable;

import java.util.LinkedHashSet;
import java.util.Set;

/** A conversation with a target: its latest message, unread count, priority and tags. */
public final class Chat {
    private final Identifiable target;
    private String extra;
    /**
     * Boxed so it may be null; getUnreadNum reads null as 0, while toString prints the raw field
     * and so may show unread=null.
     */
    private Long unreadNum;
    private Message latestMsg;
    private long timestamp;
    private int priority;
    private Set<String> tags;

    private Chat(Identifiable target, String extra, Long unreadNum, Message latestMsg, long timestamp, int priority,
                 Set<String> tags) {
        this.target = target;
        this.extra = extra;
        this.unreadNum = unreadNum;
        this.latestMsg = latestMsg;
        this.timestamp = timestamp;
        this.priority = priority;
        // A null tag set becomes an empty LinkedHashSet, which keeps tags in insertion order.
        this.tags = tags == null ? new LinkedHashSet<String>() : tags;
    }

    public Identifiable getTarget() {
        return target;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public Long getUnreadNum() {
        // Null becomes 0L, so callers never get a null count from here.
        return unreadNum == null ? 0L : unreadNum;
    }

    public void setUnreadNum(long unreadNum) {
        this.unreadNum = unreadNum;
    }

    public Message getLatestMsg() {
        return latestMsg;
    }

    public void setLatestMsg(Message latestMsg) {
        this.latestMsg = latestMsg;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public Set<String> getTags() {
        return tags;
    }

    public void setTags(Set<String> tags) {
        this.tags = tags;
    }

    @Override
    public boolean equals(Object o) {
        // Only the target counts: two chats with the same target but different unread counts are
        // equal.
        return o instanceof Chat && Identifiable.equals(target, ((Chat) o).target);
    }

    @Override
    public int hashCode() {
        // Agrees with equals by hashing only the target, with 0 for a null target.
        return target == null ? 0 : target.hashCode();
    }

    @Override
    public String toString() {
        return "Chat{" + target + ", unread=" + unreadNum + "}";
    }
}
