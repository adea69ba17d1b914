/*
 * Holds the keys deleted from a group's properties, as the list passed in, not a copy.
 */
package com.syroren.im._internals.groupsvc.notify;

import com.syroren.im.model.id.Group;

import java.util.List;

/** Properties of a group were deleted. */
public final class GroupPropertiesDeletedNotify extends GroupNotify {
    public final List<String> keys;

    public GroupPropertiesDeletedNotify(Group group, List<String> keys) {
        super(group);
        this.keys = keys;
    }
}
