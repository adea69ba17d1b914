/*
 * Holds a group's changed properties as the map passed in, not a copy.
 */
package com.syroren.im._internals.groupsvc.notify;

import com.syroren.im.model.id.Group;

import java.util.Map;

/** Properties of a group changed. */
public final class GroupPropertiesUpdatedNotify extends GroupNotify {
    public final Map<String, String> properties;

    public GroupPropertiesUpdatedNotify(Group group, Map<String, String> properties) {
        super(group);
        this.properties = properties;
    }
}
