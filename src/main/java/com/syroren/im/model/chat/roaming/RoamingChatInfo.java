/*
 * Holds what the service reports for one roaming chat, filled through setters that return this so
 * calls chain.
 */
package com.syroren.im.model.chat.roaming;

import com.syroren.im.model.chat.Message;
import com.syroren.im.model.id.Identifiable;

/** A roaming chat's last message and unread count, as the IM service reports them. */
public final class RoamingChatInfo {
    private Identifiable target;
    private Message latestMsg;
    /**
     * A plain long, so it reads 0 until setUnreadCount is called.
     */
    private long unreadCount;

    public Identifiable getTarget() {
        return target;
    }

    public RoamingChatInfo setTarget(Identifiable target) {
        this.target = target;
        return this;
    }

    public Message getLatestMsg() {
        return latestMsg;
    }

    public RoamingChatInfo setLatestMsg(Message latestMsg) {
        this.latestMsg = latestMsg;
        return this;
    }

    public long getUnreadCount() {
        return unreadCount;
    }

    public RoamingChatInfo setUnreadCount(long unreadCount) {
        this.unreadCount = unreadCount;
        return this;
    }

    @Override
    public String toString() {
        // latestMsg is null until set, and then prints as null.
        return "RoamingChatInfo{" + target + ", unread " + unreadCount + ", " + latestMsg + "}";
    }
}
