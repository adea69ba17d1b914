/*
 * Holds an invitation: the inviter, the invited users and extra key-value data. The set and map
 * are kept as passed, and one notify covers all invitees together.
 */
package com.syroren.im._internals.groupsvc.notify;

import com.syroren.im.model.id.Group;
import com.syroren.im.model.id.User;

import java.util.Map;
import java.util.Set;

/** Users are invited to a group. */
public final class GroupInviteRequestNotify extends GroupNotify {
    public final User inviter;
    public final Set<User> invitees;
    public final Map<String, String> extras;

    public GroupInviteRequestNotify(Group group, User inviter, Set<User> invitees, Map<String, String> extras) {
        super(group);
        this.inviter = inviter;
        this.invitees = invitees;
        this.extras = extras;
    }
}
