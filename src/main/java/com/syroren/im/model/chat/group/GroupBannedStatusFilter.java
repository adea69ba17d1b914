package com.syroren.im.model.chat.group;

/** Members that are (or are not) banned from speaking. */
public final class GroupBannedStatusFilter implements GroupFilter {
    public final boolean banned;

    /**
     * True selects members who are banned, false those who are not.
     */
    public GroupBannedStatusFilter(boolean banned) {
        this.banned = banned;
    }
}
