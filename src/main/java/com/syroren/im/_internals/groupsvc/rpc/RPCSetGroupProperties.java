/*
 * Sends a SetGroupProperties RPC that writes a map of string properties onto one group, and
 * reports the outcome to a single RichCompletion. The IMRPC base class drives the overrides:
 * buildHummerRequest fills the request, then handleHummerSuccess or handleHummerError signals the
 * completion. A success carries no data back, so the completion only learns that the call worked.
 */
package com.syroren.im._internals.groupsvc.rpc;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syroren.im._internals.IMRPC;
import com.syroren.im._internals.proto.Group;
import com.syroren.im._internals.shared.StringChain;
import com.syroren.im.model.completion.CompletionUtils;
import com.syroren.im.model.completion.RichCompletion;

import java.util.Map;

public class RPCSetGroupProperties
        extends IMRPC<Group.SetGroupPropertiesRequest, Group.SetGroupPropertiesRequest.Builder, Group.SetGroupPropertiesResponse>{
    private final long groupId;
    private final Map<String, String> properties;
    private final RichCompletion completion;

    public RPCSetGroupProperties(long groupId, Map<String, String> properties,
                                 RichCompletion completion) {
        this.groupId = groupId;
        // The map reference is stored as given, so changes the caller makes before the request is
        // built show up in it.
        this.properties = properties;
        this.completion = completion;
    }

    @Override
    public void buildHummerRequest(@NonNull Group.SetGroupPropertiesRequest.Builder request)
            throws Throwable {
        request.setGroupId(groupId);
        // A null or empty map leaves the properties field unset, so the request then carries only
        // the group id.
        if (properties != null && properties.size() > 0) {
            request.putAllGroupProperties(properties);
        }
    }

    @Override
    public void handleHummerSuccess(@NonNull Group.SetGroupPropertiesResponse result) throws Throwable {
        // The response body is ignored; only success is signalled.
        CompletionUtils.dispatchSuccess(completion);
    }

    @Override
    public void handleHummerError(@Nullable Group.SetGroupPropertiesResponse result,
                                  @NonNull com.syroren.im.Error error) {
        // The error is passed on to the completion unchanged.
        CompletionUtils.dispatchFailure(completion, error);
    }

    @Override
    public String describeHummerRequest(Group.SetGroupPropertiesRequest request) {
        // Only the group id is described; the property values are left out of this text.
        return new StringChain()
                .acceptNullElements()
                .add("group_id", request.getGroupId())
                .toString();
    }

    @NonNull
    @Override
    public String describeHummerResponse(@NonNull Group.SetGroupPropertiesResponse result) {
        return result.toString();
    }

    @Override
    public String getHummerFunction() {
        return "SetGroupProperties";
    }
}
