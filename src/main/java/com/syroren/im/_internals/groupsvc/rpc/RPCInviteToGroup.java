/*
 * Sends an InviteToGroup request for a set of invitees and sorts the reply into a per-user status
 * map plus a per-user error map. The request carries the group id, the invitees' uids and
 * extension pairs. On success the accepted and applying uid lists are folded into one map, and the
 * failed list is converted by GroupUtils.userErrors. A call-level error goes to the completion as
 * a single failure instead.
 */
package com.syroren.im._internals.groupsvc.rpc;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syroren.im.Error;
import com.syroren.im._internals.IMRPC;
import com.syroren.im._internals.groupsvc.GroupUtils;
import com.syroren.im._internals.proto.Group;
import com.syroren.im.model.completion.CompletionUtils;
import com.syroren.im.model.completion.RichCompletionArgs;
import com.syroren.im.model.id.User;
import com.syroren.im.service.GroupService.ApplyingStatus;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/** Invites users to a group: each is accepted, applying, or failed with its own error. */
public class RPCInviteToGroup extends IMRPC<Group.GroupMembersRequest, Group.GroupMembersRequest.Builder, Group.GroupMembersResponse> {
    private final long groupId;
    private final Set<User> invitees;
    private final Map<String, String> extras;
    private final RichCompletionArgs<Map<User, ApplyingStatus>, Map<User, Error>> completion;

    public RPCInviteToGroup(long groupId, Set<User> invitees, Map<String, String> extras,
                            RichCompletionArgs<Map<User, ApplyingStatus>, Map<User, Error>> completion) {
        this.groupId = groupId;
        this.invitees = invitees;
        this.extras = extras;
        this.completion = completion;
    }

    @Override
    public void buildHummerRequest(@NonNull Group.GroupMembersRequest.Builder request) {
        request.setGroupId(groupId).addAllUids(GroupUtils.uids(invitees)).putAllExtensions(GroupUtils.orEmpty(extras));
    }

    @Override
    public void handleHummerSuccess(@NonNull Group.GroupMembersResponse response) {
        // Keyed by a User built from each uid; users that appear in neither list get no entry
        // here.
        Map<User, ApplyingStatus> statuses = new HashMap<>();
        for (Long uid : response.getAcceptedUidsList()) {
            statuses.put(new User(uid), ApplyingStatus.Accepted);
        }
        // Applying entries are written after accepted ones, so a uid listed in both ends as
        // Applying; for example, uid 7 in both lists maps to Applying.
        for (Long uid : response.getApplyingUidsList()) {
            statuses.put(new User(uid), ApplyingStatus.Applying);
        }
        CompletionUtils.dispatchSuccess(completion, statuses, GroupUtils.userErrors(response.getFailedList()));
    }

    @Override
    public void handleHummerError(@Nullable Group.GroupMembersResponse response, @NonNull Error error) {
        CompletionUtils.dispatchFailure(completion, error);
    }

    @Override
    public String getHummerFunction() {
        return "InviteToGroup";
    }
}
