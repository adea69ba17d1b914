/*
 * Holds who added members to a group and which users were added. The set is kept as passed, and
 * the inherited toString shows only the group.
 */
package com.syroren.im._internals.groupsvc.notify;

import com.syroren.im.model.id.Group;
import com.syroren.im.model.id.User;

import java.util.Set;

public final class GroupAddMembersResultNotify extends GroupNotify {
    public final User initiator;
    public final Set<User> addedUsers;

    public GroupAddMembersResultNotify(Group group, User initiator, Set<User> addedUsers) {
        super(group);
        this.initiator = initiator;
        this.addedUsers = addedUsers;
    }
}
