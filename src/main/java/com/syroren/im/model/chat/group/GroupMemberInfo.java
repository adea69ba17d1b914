package com.syroren.im.model.chat.group;

import com.syroren.im.model.id.User;

import java.util.Map;

/** A member of a group and the member properties that were asked for. */
public final class GroupMemberInfo {
    public final User user;
    public final GroupMemberProperties memberProperty;

    /**
     * A null map gives empty properties, so each getter returns null instead of throwing.
     */
    public GroupMemberInfo(User user, Map<String, String> memberProperty) {
        this.user = user;
        this.memberProperty = new GroupMemberProperties(memberProperty);
    }

    @Override
    public String toString() {
        return "GroupMemberInfo{" + user + ", " + memberProperty + "}";
    }
}
