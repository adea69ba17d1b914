/*
 * RPC that asks the server how many chat-history messages exist with a target between two
 * timestamps, and reports the count to an optional completion. buildHummerRequest fills the
 * ReverseCountChatHistory request from the target's kind and id and from the two bounds.
 * handleHummerSuccess passes the response count on as a Long, while handleHummerError forwards the
 * error unchanged.
 */
package com.syroren.im._internals.chatsvc;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syroren.im._internals.IMRPC;
import com.syroren.im._internals.proto.History;
import com.syroren.im._internals.shared.StringChain;
import com.syroren.im.model.completion.CompletionUtils;
import com.syroren.im.model.completion.RichCompletionArg;
import com.syroren.im.model.id.AppSession;
import com.syroren.im.model.id.Group;
import com.syroren.im.model.id.Identifiable;
import com.syroren.im.model.id.User;

public class RPCFetchMessageSize extends IMRPC<History.ReverseCountChatHistoryRequest,
        History.ReverseCountChatHistoryRequest.Builder,
        History.ReverseCountChatHistoryResponse> {

    /**
     * Conversation whose history is counted. Its runtime class decides the id-type string sent.
     */
    private final Identifiable target;
    private final Long startTimestamp;
    private final Long endTimestamp;

    /**
     * May be null; delivery goes through CompletionUtils dispatch methods.
     */
    private final RichCompletionArg<Long> completion;

    RPCFetchMessageSize(@NonNull Identifiable target,
                        @NonNull Long startTimestamp,
                        @NonNull Long endTimestamp,
                        @Nullable RichCompletionArg<Long> completion) {
        this.target = target;
        this.startTimestamp = startTimestamp;
        this.endTimestamp = endTimestamp;
        this.completion = completion;
    }

    @Override
    public void buildHummerRequest(@NonNull History.ReverseCountChatHistoryRequest.Builder builder) {
        // The id-type string comes from makeStringFrom. It is null for an Identifiable that is not
        // a User, Group or AppSession, and protobuf string setters reject null with a
        // NullPointerException.
        History.ReverseCountChatHistoryRequest req = builder.setToIdType(makeStringFrom(this.target))
                .setToId(this.target.getId())
                .setBeginTimestamp(this.startTimestamp)
                .setEndTimestamp(this.endTimestamp)
                .build();
        req.toByteArray();
    }

    @Override
    public void handleHummerSuccess(@NonNull History.ReverseCountChatHistoryResponse messageResponse) {
        CompletionUtils.dispatchSuccess(completion, Long.valueOf(messageResponse.getCount()));
    }

    @Override
    public void handleHummerError(@Nullable History.ReverseCountChatHistoryResponse messageResponse,
                                  @NonNull com.syroren.im.Error e) {
        CompletionUtils.dispatchFailure(completion, e);
    }

    @Override
    public String describeHummerResponse(@NonNull History.ReverseCountChatHistoryResponse response) {
        return new StringChain()
                .acceptNullElements()
                .add("code", response.getCode())
                .add("msg", response.getMsg())
                .toString();
    }

    /**
     * Maps the target's class to the id-type string the server expects. A User gives "user" and a
     * Group gives "group". An AppSession of type "x" gives "app/x", and any other class gives
     * null.
     */
    private String makeStringFrom(Identifiable target) {
        String result = null;
        if (target instanceof User) {
            result = "user";
        } else if (target instanceof Group) {
            result = "group";
        } else if (target instanceof AppSession) {
            result = "app/" + ((AppSession) target).getType();
        }
        return result;
    }

    @Override
    public String getHummerFunction() {
        return "ReverseCountChatHistory";
    }
}
