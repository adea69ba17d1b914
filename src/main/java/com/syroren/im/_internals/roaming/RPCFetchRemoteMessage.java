/*
 * Builds one ReverseListChatHistory call from a chat target and fetching clauses, then hands the
 * outcome to a completion. The overridden methods give the base IMRPC the function name and fill
 * the request builder; success passes the whole response on, and error passes only the error.
 */
package com.syroren.im._internals.roaming;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syroren.im._internals.IMRPC;
import com.syroren.im._internals.chatsvc.IdentifiableHelper;
import com.syroren.im._internals.proto.History;
import com.syroren.im.model.chat.store.FetchingClauses;
import com.syroren.im.model.completion.CompletionUtils;
import com.syroren.im.model.completion.RichCompletionArg;
import com.syroren.im.model.id.Identifiable;

/** Asks the IM service for one page of a chat's history, newest first, before a time. */
public class RPCFetchRemoteMessage extends IMRPC<History.ReverseListChatHistoryRequest,
        History.ReverseListChatHistoryRequest.Builder, History.ReverseListChatHistoryResponse> {
    private final Identifiable target;
    private final FetchingClauses clauses;
    private final RichCompletionArg<History.ReverseListChatHistoryResponse> completion;

    RPCFetchRemoteMessage(Identifiable target, FetchingClauses clauses,
                          RichCompletionArg<History.ReverseListChatHistoryResponse> completion) {
        this.target = target;
        this.clauses = clauses;
        this.completion = completion;
    }

    @Override
    public String getHummerFunction() {
        // Names the remote function this call invokes.
        return "ReverseListChatHistory";
    }

    @Override
    public void buildHummerRequest(@NonNull History.ReverseListChatHistoryRequest.Builder builder) {
        // The target's type is sent as a string made by IdentifiableHelper; a null uuid in the
        // clauses is sent as an empty string.
        builder.setToIdType(IdentifiableHelper.makeStringFrom(target))
                .setToId(target.getId())
                .setBeforeTimestamp(clauses.getBeforeTimestamp())
                .setLimit(clauses.getLimit())
                .setUuid(clauses.getUuid() == null ? "" : clauses.getUuid());
    }

    @Override
    public void handleHummerSuccess(@NonNull History.ReverseListChatHistoryResponse response) {
        CompletionUtils.dispatchSuccess(completion, response);
    }

    @Override
    public void handleHummerError(@Nullable History.ReverseListChatHistoryResponse response, @NonNull com.syroren.im.Error error) {
        // Any response that comes with the error is not passed on; only the error reaches the
        // completion.
        CompletionUtils.dispatchFailure(completion, error);
    }
}
