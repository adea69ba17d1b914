/*
 * Holds a new group's owner, type and starting properties beside the group. The map is kept as
 * passed, not copied, and toString shows only the group.
 */
package com.syroren.im._internals.groupsvc.notify;

import com.syroren.im.model.id.Group;
import com.syroren.im.model.id.User;

import java.util.Map;

/** A group was created. */
public final class GroupCreatedNotify extends GroupNotify {
    public final User owner;
    public final String type;
    public final Map<String, String> properties;

    public GroupCreatedNotify(Group group, User owner, String type, Map<String, String> properties) {
        super(group);
        this.owner = owner;
        this.type = type;
        this.properties = properties;
    }
}
