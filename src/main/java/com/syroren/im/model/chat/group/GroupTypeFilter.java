package com.syroren.im.model.chat.group;

import java.util.Set;

/** Groups of one of these types. */
public final class GroupTypeFilter implements GroupFilter {
    public final Set<Integer> types;

    /**
     * The set is kept as given, not copied.
     */
    public GroupTypeFilter(Set<Integer> types) {
        this.types = types;
    }
}
