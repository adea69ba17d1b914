/*
 * Builds a GetGroupMembers request from one group id, a set of users and optional property keys,
 * then turns the reply into member infos. The IMRPC base calls buildHummerRequest to fill the
 * request builder, and then handleHummerSuccess or handleHummerError with the reply. Each of those
 * ends by handing its result to the completion given at construction. Per-user failures reported
 * by the server travel beside the member list in the same success call, not as an overall failure.
 */
package com.syroren.im._internals.groupsvc.rpc;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syroren.im.Error;
import com.syroren.im._internals.IMRPC;
import com.syroren.im._internals.groupsvc.GroupUtils;
import com.syroren.im._internals.proto.Group;
import com.syroren.im.model.chat.group.GroupBannedStatusFilter;
import com.syroren.im.model.chat.group.GroupFilter;
import com.syroren.im.model.chat.group.GroupMemberInfo;
import com.syroren.im.model.chat.group.GroupRoleFilter;
import com.syroren.im.model.completion.CompletionUtils;
import com.syroren.im.model.completion.RichCompletionArgs;
import com.syroren.im.model.id.User;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The named members of a group and the properties asked for. */
public class RPCGetGroupMembers extends IMRPC<Group.GetGroupMembersRequest, Group.GetGroupMembersRequest.Builder, Group.GetGroupMembersResponse> {
    private final com.syroren.im.model.id.Group group;
    private final Set<User> users;
    /**
     * Property keys to ask for; when null, no keys are added to the request.
     */
    private final Set<String> keys;
    private final RichCompletionArgs<List<GroupMemberInfo>, Map<User, Error>> completion;

    public RPCGetGroupMembers(com.syroren.im.model.id.Group group, Set<User> users, Set<String> keys,
                               RichCompletionArgs<List<GroupMemberInfo>, Map<User, Error>> completion) {
        this.group = group;
        this.users = users;
        this.keys = keys;
        this.completion = completion;
    }

    @Override
    public void buildHummerRequest(@NonNull Group.GetGroupMembersRequest.Builder request) {
        request.setGroupId(group.getId());
        request.addAllUids(GroupUtils.uids(users));
        if (keys != null) {
            request.addAllKeys(keys);
        }
    }

    @Override
    public void handleHummerSuccess(@NonNull Group.GetGroupMembersResponse response) {
        List<GroupMemberInfo> members = new ArrayList<>();
        // Each returned item becomes a GroupMemberInfo for a User built from its uid, in the
        // server's order. An empty member list still dispatches success with an empty list.
        for (Group.MemberItem item : response.getMembersList()) {
            members.add(new GroupMemberInfo(new User(item.getUid()), item.getMemberPropertiesMap()));
        }
        CompletionUtils.dispatchSuccess(completion, members, GroupUtils.userErrors(response.getFailedList()));
    }

    @Override
    public void handleHummerError(@Nullable Group.GetGroupMembersResponse response, @NonNull Error error) {
        CompletionUtils.dispatchFailure(completion, error);
    }

    @Override
    public String getHummerFunction() {
        return "GetGroupMembers";
    }
}
