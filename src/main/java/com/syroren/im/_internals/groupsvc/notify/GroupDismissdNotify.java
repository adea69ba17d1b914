/*
 * Holds the user who dismissed the group. The inherited toString shows only the class name and the
 * group.
 */
package com.syroren.im._internals.groupsvc.notify;

import com.syroren.im.model.id.Group;
import com.syroren.im.model.id.User;


/** A group was dismissed. */
public final class GroupDismissdNotify extends GroupNotify {
    public final User dismissedBy;

    public GroupDismissdNotify(Group group, User dismissedBy) {
        super(group);
        this.dismissedBy = dismissedBy;
    }
}
