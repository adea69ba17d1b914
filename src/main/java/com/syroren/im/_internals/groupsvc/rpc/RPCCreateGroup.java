/*
 * Creates a group of the given type number with optional starting properties. It reports the new
 * group, built from the id in the server's reply, to the completion.
 */
package com.syroren.im._internals.groupsvc.rpc;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syroren.im._internals.IMRPC;
import com.syroren.im._internals.groupsvc.GroupUtils;
import com.syroren.im._internals.proto.Group;
import com.syroren.im.model.completion.CompletionUtils;
import com.syroren.im.model.completion.RichCompletionArg;

import java.util.Map;

/** Creates a group of a type with its first properties; the server names its id. */
public class RPCCreateGroup extends IMRPC<Group.CreateGroupRequest, Group.CreateGroupRequest.Builder, Group.CreateGroupResponse> {
    /**
     * Group type as the wire's number, passed through unchecked.
     */
    private final int type;
    private final Map<String, String> properties;
    private final RichCompletionArg<com.syroren.im.model.id.Group> completion;

    public RPCCreateGroup(int type, Map<String, String> properties, RichCompletionArg<com.syroren.im.model.id.Group> completion) {
        this.type = type;
        this.properties = properties;
        this.completion = completion;
    }

    @Override
    public void buildHummerRequest(@NonNull Group.CreateGroupRequest.Builder request) {
        // Null properties are sent as an empty map, since the protobuf putAll rejects null.
        request.setGroupType(type).putAllGroupProperties(GroupUtils.orEmpty(properties));
    }

    @Override
    public void handleHummerSuccess(@NonNull Group.CreateGroupResponse response) {
        // Only the group id from the response is used; the type and properties are not read back.
        CompletionUtils.dispatchSuccess(completion, new com.syroren.im.model.id.Group(response.getGroupId()));
    }

    @Override
    public void handleHummerError(@Nullable Group.CreateGroupResponse response, @NonNull com.syroren.im.Error error) {
        // A failure carries no group.
        CompletionUtils.dispatchFailure(completion, error);
    }

    @Override
    public String getHummerFunction() {
        return "CreateGroup";
    }
}
