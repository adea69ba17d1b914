/*
 * Blocks one user by sending an AddBlacklist request that carries only that user's id. It reports
 * the answer on the completion given to the constructor: success with no value, whatever the
 * response holds, or failure with the error. The overrides fill IMRPC's hooks for building,
 * naming, describing and handling the call.
 */
package com.syroren.im._internals.blacklist;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syroren.im.Error;
import com.syroren.im._internals.IMRPC;
import com.syroren.im._internals.proto.BuddyOuterClass;
import com.syroren.im.model.completion.CompletionUtils;
import com.syroren.im.model.completion.RichCompletion;
import com.syroren.im.model.id.User;

/**
 * RPC that adds one user to the blacklist; the outcome is reported only through the
 * completion given at construction.
 */
public final class RPCBlockUser extends IMRPC<
        BuddyOuterClass.AddBlacklistRequest,
        BuddyOuterClass.AddBlacklistRequest.Builder,
        BuddyOuterClass.AddBlacklistResponse> {

    private final User user;
    private final RichCompletion completion;

    /**
     * Package-private, so only classes in the blacklist package can create it.
     */
    RPCBlockUser(User user, RichCompletion completion) {
        this.user = user;
        this.completion = completion;
    }

    @Override
    public void buildHummerRequest(@NonNull BuddyOuterClass.AddBlacklistRequest.Builder builder) {
        builder.setUid(user.getId());
    }

    @Override
    public String describeHummerRequest(BuddyOuterClass.AddBlacklistRequest packet) {
        // The log text uses the user's toString, not the packet.
        return "blocked: " + user;
    }

    @Override
    public String getHummerFunction() {
        return "AddBlacklist";
    }

    @Override
    public void handleHummerSuccess(@NonNull BuddyOuterClass.AddBlacklistResponse packet) {
        CompletionUtils.dispatchSuccess(completion);
    }

    @Override
    public String describeHummerResponse(@NonNull BuddyOuterClass.AddBlacklistResponse packet) {
        // Null: no description is given for the response.
        return null;
    }

    @Override
    public void handleHummerError(@Nullable BuddyOuterClass.AddBlacklistResponse packet, @NonNull Error e) {
        CompletionUtils.dispatchFailure(completion, e);
    }
}
