/*
 * Dismisses a group by sending only its id in a DismissGroup call. It then reports to the
 * completion: success with no value, or the error.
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

/** Dismisses a group (its owner only). */
public class RPCDismissGroup extends IMRPC<Group.GroupRequest, Group.GroupRequest.Builder, Group.GroupResponse> {
    private final long groupId;
    private final RichCompletion completion;

    /**
     * The group is given as a raw id; no Group object is built.
     */
    public RPCDismissGroup(long groupId, RichCompletion completion) {
        this.groupId = groupId;
        this.completion = completion;
    }

    @Override
    public void buildHummerRequest(@NonNull Group.GroupRequest.Builder request) {
        // The group id is the whole request.
        request.setGroupId(groupId);
    }

    @Override
    public void handleHummerSuccess(@NonNull Group.GroupResponse response) {
        // Nothing from the response is used.
        CompletionUtils.dispatchSuccess(completion);
    }

    @Override
    public void handleHummerError(@Nullable Group.GroupResponse response, @NonNull com.syroren.im.Error error) {
        // The response may be null when the call fails; only the error is forwarded.
        CompletionUtils.dispatchFailure(completion, error);
    }

    @Override
    public String getHummerFunction() {
        return "DismissGroup";
    }
}
