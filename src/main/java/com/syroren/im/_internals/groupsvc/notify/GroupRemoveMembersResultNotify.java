/*
 * Holds who removed members from a group and which users were removed. The set is kept as passed,
 * mirroring GroupAddMembersResultNotify.
 */
package com.syroren.im._internals.groupsvc.notify;

import com.syroren.im.model.id.Group;
import com.syroren.im.model.id.User;

import java.util.Set;

public final class GroupRemoveMembersResultNotify extends GroupNotify {
    public final User initiator;
    public final Set<User> removedUsers;

    public GroupRemoveMembersResultNotify(Group group, User initiator, Set<User> removedUsers) {
        super(group);
        this.initiator = initiator;
        this.removedUsers = removedUsers;
    }
}
