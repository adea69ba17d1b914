/*
 * Fetches the current user's blacklist with a GetBlacklist call whose request has no fields set.
 * On success, each uid in the response becomes a User, in response order, and the list goes to the
 * completion. On error, the error is forwarded unchanged. Both describe methods return null, so
 * neither the request nor the response is given a text description.
 */
package com.syroren.im._internals.blacklist;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syroren.im._internals.IMRPC;
import com.syroren.im._internals.proto.BuddyOuterClass;
import com.syroren.im.model.completion.CompletionUtils;
import com.syroren.im.model.completion.RichCompletionArg;
import com.syroren.im.model.id.User;

import java.util.ArrayList;
import java.util.List;

public class RPCGetBlackList extends IMRPC<
        BuddyOuterClass.GetBlacklistRequest,
        BuddyOuterClass.GetBlacklistRequest.Builder,
        BuddyOuterClass.GetBlacklistResponse>{

    private final RichCompletionArg<List<User>> completion;

    RPCGetBlackList(RichCompletionArg<List<User>> completion) {
        this.completion = completion;
    }

    @Nullable
    @Override
    public String describeHummerRequest(BuddyOuterClass.GetBlacklistRequest request) {
        return null;
    }

    @Nullable
    @Override
    public String describeHummerResponse(@NonNull BuddyOuterClass.GetBlacklistResponse response) {
        return null;
    }

    @Override
    public String getHummerFunction() {
        return "GetBlacklist";
    }

    @Override
    public void buildHummerRequest(@NonNull BuddyOuterClass.GetBlacklistRequest.Builder requestBuilder) {}

    @Override
    public void handleHummerSuccess(@NonNull BuddyOuterClass.GetBlacklistResponse response) {
        ArrayList<User> ret = new ArrayList<>();
        // An empty uid list gives an empty list, and a uid that appears twice gives two User
        // entries.
        for (long uid : response.getUidsList()) {
            ret.add(new User(uid));
        }
        CompletionUtils.dispatchSuccess(completion, ret);
    }

    @Override
    public void handleHummerError(@Nullable BuddyOuterClass.GetBlacklistResponse response,
            @NonNull com.syroren.im.Error e) {
        CompletionUtils.dispatchFailure(completion, e);
    }
}
