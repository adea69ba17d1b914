package com.syroren.im._internals.groupsvc.notify;

import com.syroren.im.model.id.Group;

/** Something that happened to a group, as its members are told. */
public abstract class GroupNotify {
    public final Group group;

    protected GroupNotify(Group group) {
        this.group = group;
    }

    @Override
    public String toString() {
        // Subclass fields are left out; only the class name and the group appear.
        return getClass().getSimpleName() + "{" + group + "}";
    }
}
