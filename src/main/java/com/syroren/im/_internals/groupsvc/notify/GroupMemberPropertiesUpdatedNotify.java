/*
 * Holds the member whose properties changed and the changed key-value pairs. The map is stored by
 * reference, so later changes to it show here.
 */
package com.syroren.im._internals.groupsvc.notify;

import com.syroren.im.model.id.Group;
import com.syroren.im.model.id.User;

import java.util.Map;

/** Properties of a member of a group changed. */
public final class GroupMemberPropertiesUpdatedNotify extends GroupNotify {
    public final User member;
    public final Map<String, String> properties;

    public GroupMemberPropertiesUpdatedNotify(Group group, User member, Map<String, String> properties) {
        super(group);
        this.member = member;
        this.properties = properties;
    }
}
