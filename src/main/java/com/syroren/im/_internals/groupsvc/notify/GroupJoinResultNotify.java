/*
 * Holds the answer to a join request: the approver, the applicant, the accepted and auto flags,
 * and extras. It mirrors GroupInviteResultNotify, with the approver in the inviter's place and the
 * map kept as passed.
 */
package com.syroren.im._internals.groupsvc.notify;

import com.syroren.im.model.id.Group;
import com.syroren.im.model.id.User;

import java.util.Map;

/** A request to join a group was answered. */
public final class GroupJoinResultNotify extends GroupNotify {
    public final User approver;
    public final User applicant;
    public final boolean accepted;
    public final boolean auto;
    public final Map<String, String> extras;

    public GroupJoinResultNotify(Group group, User approver, User applicant, boolean accepted, boolean auto, Map<String, String> extras) {
        super(group);
        this.approver = approver;
        this.applicant = applicant;
        this.accepted = accepted;
        this.auto = auto;
        this.extras = extras;
    }
}
