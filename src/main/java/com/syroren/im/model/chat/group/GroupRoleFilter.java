package com.syroren.im.model.chat.group;

import java.util.Set;

/** Members (or groups of a user) with one of these roles. */
public final class GroupRoleFilter implements GroupFilter {
    public final Set<Integer> roles;

    /**
     * The set is kept as given, not copied.
     */
    public GroupRoleFilter(Set<Integer> roles) {
        this.roles = roles;
    }
}
