/*
 * Adds a set of users to a group by id in one AddGroupMembers call. A reply counts as success even
 * when some users failed, and the completion then gets a map from each failed user to its error.
 */
package com.syroren.im._internals.groupsvc.rpc;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syroren.im.Error;
import com.syroren.im._internals.IMRPC;
import com.syroren.im._internals.groupsvc.GroupUtils;
import com.syroren.im._internals.proto.Group;
import com.syroren.im.model.completion.CompletionUtils;
import com.syroren.im.model.completion.RichCompletionArg;
import com.syroren.im.model.id.User;

import java.util.Map;
import java.util.Set;

/** Adds users to a group; the users it could not handle come back with their errors. */
public class RPCAddGroupMembers extends IMRPC<Group.GroupMembersRequest, Group.GroupMembersRequest.Builder, Group.GroupMembersResponse> {
    private final long groupId;
    private final Set<User> users;
    private final RichCompletionArg<Map<User, Error>> completion;

    public RPCAddGroupMembers(long groupId, Set<User> users, RichCompletionArg<Map<User, Error>> completion) {
        this.groupId = groupId;
        this.users = users;
        this.completion = completion;
    }

    @Override
    public void buildHummerRequest(@NonNull Group.GroupMembersRequest.Builder request) {
        // The set becomes a list of ids in the set's iteration order.
        request.setGroupId(groupId).addAllUids(GroupUtils.uids(users));
    }

    @Override
    public void handleHummerSuccess(@NonNull Group.GroupMembersResponse response) {
        // Example: failed entries for uid 7 and uid 9 give a map with two User keys, and an empty
        // failed list gives an empty map. A repeated uid keeps its last error.
        CompletionUtils.dispatchSuccess(completion, GroupUtils.userErrors(response.getFailedList()));
    }

    @Override
    public void handleHummerError(@Nullable Group.GroupMembersResponse response, @NonNull Error error) {
        CompletionUtils.dispatchFailure(completion, error);
    }

    @Override
    public String getHummerFunction() {
        return "AddGroupMembers";
    }
}
