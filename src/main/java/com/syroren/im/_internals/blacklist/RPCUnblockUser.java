/*
 * Sends one request to take the given user off the blacklist, as an IMRPC. The builder receives
 * only the user's id as uid. The outcome goes to the caller's completion: success when a response
 * arrives, otherwise failure with the error.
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

public final class RPCUnblockUser extends IMRPC<
        BuddyOuterClass.RemoveBlacklistRequest,
        BuddyOuterClass.RemoveBlacklistRequest.Builder,
        BuddyOuterClass.RemoveBlacklistResponse> {

    private final User user;
    private final RichCompletion completion;

    /**
     * Package-private, so only code in the blacklist package can create the request; the
     * completion is held until one of the handlers below runs.
     */
    RPCUnblockUser(User user, RichCompletion completion) {
        this.user = user;
        this.completion = completion;
    }

    @Override
    public void buildHummerRequest(@NonNull BuddyOuterClass.RemoveBlacklistRequest.Builder builder) {
        // Only the uid field is filled in; nothing else about the user goes into the request.
        builder.setUid(user.getId());
    }

    @Override
    public String describeHummerRequest(BuddyOuterClass.RemoveBlacklistRequest packet) {
        return "blocked: " + user;
    }

    @Override
    public String getHummerFunction() {
        return "RemoveBlacklist";
    }

    @Override
    public void handleHummerSuccess(@NonNull BuddyOuterClass.RemoveBlacklistResponse packet) {
        // Nothing is read from the response body; success is reported with no value.
        CompletionUtils.dispatchSuccess(completion);
    }

    @Override
    public String describeHummerResponse(@NonNull BuddyOuterClass.RemoveBlacklistResponse packet) {
        return null;
    }

    @Override
    public void handleHummerError(@Nullable BuddyOuterClass.RemoveBlacklistResponse packet, @NonNull Error e) {
        // The response packet may be null here and is not read; only the error reaches the
        // completion.
        CompletionUtils.dispatchFailure(completion, e);
    }
}
