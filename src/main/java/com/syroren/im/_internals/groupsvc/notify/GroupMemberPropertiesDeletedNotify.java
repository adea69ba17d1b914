/*
 * Holds which member of a group lost properties and the deleted keys. The keys are a list, so
 * their order and any repeats stay as given.
 */
package com.syroren.im._internals.groupsvc.notify;

import com.syroren.im.model.id.Group;
import com.syroren.im.model.id.User;

import java.util.List;

/** Properties of a member of a group were deleted. */
public final class GroupMemberPropertiesDeletedNotify extends GroupNotify {
    public final User member;
    public final List<String> keys;

    public GroupMemberPropertiesDeletedNotify(Group group, User member, List<String> keys) {
        super(group);
        this.member = member;
        this.keys = keys;
    }
}
