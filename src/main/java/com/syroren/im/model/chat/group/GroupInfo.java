/*
 * Pairs a group with its property map, wrapped in GroupProperties.
 */
package com.syroren.im.model.chat.group;

import com.syroren.im.model.id.Group;

import java.util.Map;

/** A group and the properties that were asked for. */
public final class GroupInfo {
    public final Group group;
    public final GroupProperties groupProperties;

    public GroupInfo(Group group, Map<String, String> groupProperties) {
        this.group = group;
        // A null map is allowed; GroupProperties turns it into an empty one.
        this.groupProperties = new GroupProperties(groupProperties);
    }

    @Override
    public String toString() {
        return "GroupInfo{" + group + ", " + groupProperties + "}";
    }
}
