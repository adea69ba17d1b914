/*
 * Answers a user's request to join a group by sending the group id, the applier's uid, an accept
 * flag, a token and extension pairs in a ProcessGroupApplyRequest. It shares that request type
 * with RPCProcessInviteToGroup. It differs in the user whose uid goes into the request and in the
 * function name it reports. The reply body is not read on success.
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

/** Accepts or refuses a user's request to join a group, with the token its notify brought. */
public class RPCProcessJoinGroup extends IMRPC<Group.ProcessGroupApplyRequest, Group.ProcessGroupApplyRequest.Builder, Group.GroupResponse> {
    private final long groupId;
    private final boolean accept;
    private final User applier;
    private final String token;
    private final Map<String, String> extras;
    private final RichCompletion completion;

    /**
     * Unlike RPCProcessInviteToGroup, the accept flag comes before the user in the parameter list,
     * so callers moving between the two must keep the orders apart.
     */
    public RPCProcessJoinGroup(long groupId, boolean accept, User applier, String token, Map<String, String> extras, RichCompletion completion) {
        this.groupId = groupId;
        this.accept = accept;
        this.applier = applier;
        this.token = token;
        this.extras = extras;
        this.completion = completion;
    }

    @Override
    public void buildHummerRequest(@NonNull Group.ProcessGroupApplyRequest.Builder request) {
        request.setGroupId(groupId).setUid(applier.getId()).setAccept(accept).setToken(token)
                .putAllExtensions(GroupUtils.orEmpty(extras));
    }

    @Override
    public void handleHummerSuccess(@NonNull Group.GroupResponse response) {
        // No value reaches the completion on success.
        CompletionUtils.dispatchSuccess(completion);
    }

    @Override
    public void handleHummerError(@Nullable Group.GroupResponse response, @NonNull com.syroren.im.Error error) {
        CompletionUtils.dispatchFailure(completion, error);
    }

    @Override
    public String getHummerFunction() {
        return "ProcessJoinGroup";
    }
}
