/*
 * Holds the answer to an invitation: inviter, invitee, whether it was accepted, the auto flag and
 * extra data. The two booleans are separate fields, so any pairing of them can be stored.
 */
package com.syroren.im._internals.groupsvc.notify;

import com.syroren.im.model.id.Group;
import com.syroren.im.model.id.User;

import java.util.Map;

/** An invitation to a group was answered. */
public final class GroupInviteResultNotify extends GroupNotify {
    public final User inviter;
    public final User invitee;
    public final boolean accepted;
    public final boolean auto;
    public final Map<String, String> extras;

    public GroupInviteResultNotify(Group group, User inviter, User invitee, boolean accepted, boolean auto, Map<String, String> extras) {
        super(group);
        this.inviter = inviter;
        this.invitee = invitee;
        this.accepted = accepted;
        this.auto = auto;
        this.extras = extras;
    }
}
