/*
 * Removes the named property keys of a group in one DelGroupProperties call. It reports plain
 * success or the error to the completion.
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

/** Deletes some properties of a group. */
public class RPCDelGroupProperty extends IMRPC<Group.DelGroupPropertiesRequest, Group.DelGroupPropertiesRequest.Builder, Group.GroupResponse> {
    private final long groupId;
    private final Set<String> keys;
    private final RichCompletion completion;

    /**
     * Takes the id and keys as given, with no check on the group id or the key set.
     */
    public RPCDelGroupProperty(long groupId, Set<String> keys, RichCompletion completion) {
        this.groupId = groupId;
        this.keys = keys;
        this.completion = completion;
    }

    @Override
    public void buildHummerRequest(@NonNull Group.DelGroupPropertiesRequest.Builder request) {
        // Same rule as the member variant: keys must be non-null, and the set's iteration order
        // becomes the key order in the request.
        request.setGroupId(groupId).addAllKeys(keys);
    }

    @Override
    public void handleHummerSuccess(@NonNull Group.GroupResponse response) {
        // The response body is not read; any successful reply completes with no value.
        CompletionUtils.dispatchSuccess(completion);
    }

    @Override
    public void handleHummerError(@Nullable Group.GroupResponse response, @NonNull com.syroren.im.Error error) {
        // The response may be null here.
        CompletionUtils.dispatchFailure(completion, error);
    }

    @Override
    public String getHummerFunction() {
        return "DelGroupProperties";
    }
}
