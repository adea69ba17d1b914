/*
 * Holds the user who left the group, beside the group from GroupNotify.
 */
package com.syroren.im._internals.groupsvc.notify;

import com.syroren.im.model.id.Group;
import com.syroren.im.model.id.User;

public final class GroupQuitedNotify extends GroupNotify {
    public final User quitter;

    public GroupQuitedNotify(Group group, User quitter) {
        super(group);
        this.quitter = quitter;
    }
}
