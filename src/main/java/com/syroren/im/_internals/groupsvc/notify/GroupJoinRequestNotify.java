package com.syroren.im._internals.groupsvc.notify;

import com.syroren.im.model.id.Group;
import com.syroren.im.model.id.User;

import java.util.Map;

/** A user asks to join a group (its owner is told). */
public final class GroupJoinRequestNotify extends GroupNotify {
    /**
     * The same group and applicant are the parts of the generateJoinGroupNotifyPreKey key, where
     * this request's token is kept.
     */
    public final User applicant;
    public final Map<String, String> extras;

    public GroupJoinRequestNotify(Group group, User applicant, Map<String, String> extras) {
        super(group);
        this.applicant = applicant;
        this.extras = extras;
    }
}
