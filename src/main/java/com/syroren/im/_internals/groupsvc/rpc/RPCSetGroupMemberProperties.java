/*
 * Sends a SetGroupMemberProperties request naming one group, one member's uid and the property map
 * to write. The response body is not read. Success reaches the completion with no value and an
 * error reaches it as a failure.
 */
package com.syroren.im._internals.groupsvc.rpc;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syroren.im._internals.IMRPC;
import com.syroren.im._internals.groupsvc.GroupUtils;
import com.syroren.im._internals.proto.Group;
import com.syroren.im.model.completion.CompletionUtils;
import com.syroren.im.model.completion.RichCompletion;
import com.syroren.im.model.id.User;

import java.util.Map;
import java.util.Set;

/** Writes properties onto one member of a group. */
public class RPCSetGroupMemberProperties extends IMRPC<Group.SetGroupMemberPropertiesRequest, Group.SetGroupMemberPropertiesRequest.Builder, Group.GroupResponse> {
    private final long groupId;
    private final User member;
    /**
     * Passed straight to putAllMemberProperties without the GroupUtils.orEmpty step that other
     * requests' extras get, so callers must supply a non-null map.
     */
    private final Map<String, String> properties;
    private final RichCompletion completion;

    public RPCSetGroupMemberProperties(long groupId, User member, Map<String, String> properties, RichCompletion completion) {
        this.groupId = groupId;
        this.member = member;
        this.properties = properties;
        this.completion = completion;
    }

    @Override
    public void buildHummerRequest(@NonNull Group.SetGroupMemberPropertiesRequest.Builder request) {
        // The member given at construction is dereferenced here, so a null member fails while the
        // request is built.
        request.setGroupId(groupId).setUid(member.getId()).putAllMemberProperties(properties);
    }

    @Override
    public void handleHummerSuccess(@NonNull Group.GroupResponse response) {
        CompletionUtils.dispatchSuccess(completion);
    }

    @Override
    public void handleHummerError(@Nullable Group.GroupResponse response, @NonNull com.syroren.im.Error error) {
        CompletionUtils.dispatchFailure(completion, error);
    }

    @Override
    public String getHummerFunction() {
        return "SetGroupMemberProperties";
    }
}
