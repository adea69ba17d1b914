/*
 * Asks the server to join one group, passing extension pairs, and reports the outcome as a single
 * ApplyingStatus. A true accepted flag in the reply becomes Accepted and a false one becomes
 * Applying. An error reply goes to the completion as a failure.
 */
package com.syroren.im._internals.groupsvc.rpc;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syroren.im._internals.IMRPC;
import com.syroren.im._internals.groupsvc.GroupUtils;
import com.syroren.im._internals.proto.Group;
import com.syroren.im.model.completion.CompletionUtils;
import com.syroren.im.model.completion.RichCompletionArg;
import com.syroren.im.service.GroupService.ApplyingStatus;

import java.util.Map;

/** Asks to join a group: accepted at once, or applying until its owner answers. */
public class RPCJoinGroup extends IMRPC<Group.JoinGroupRequest, Group.JoinGroupRequest.Builder, Group.JoinGroupResponse> {
    private final long groupId;
    private final Map<String, String> extras;
    private final RichCompletionArg<ApplyingStatus> completion;

    public RPCJoinGroup(long groupId, Map<String, String> extras, RichCompletionArg<ApplyingStatus> completion) {
        this.groupId = groupId;
        this.extras = extras;
        this.completion = completion;
    }

    @Override
    public void buildHummerRequest(@NonNull Group.JoinGroupRequest.Builder request) {
        // putAllExtensions receives the result of GroupUtils.orEmpty(extras), not the field
        // itself, so a null extras map is not handed straight to the builder.
        request.setGroupId(groupId).putAllExtensions(GroupUtils.orEmpty(extras));
    }

    @Override
    public void handleHummerSuccess(@NonNull Group.JoinGroupResponse response) {
        // A reply whose accepted flag is false, including one where the field was never set and
        // reads as the protobuf default, yields Applying.
        CompletionUtils.dispatchSuccess(completion, response.getAccepted() ? ApplyingStatus.Accepted : ApplyingStatus.Applying);
    }

    @Override
    public void handleHummerError(@Nullable Group.JoinGroupResponse response, @NonNull com.syroren.im.Error error) {
        CompletionUtils.dispatchFailure(completion, error);
    }

    @Override
    public String getHummerFunction() {
        return "JoinGroup";
    }
}
