/*
 * Asks the chat-list service, through the "DeleteChat" function, to remove a target from a user's
 * roaming chat list. The request is built from the user and target captured at construction, and
 * the completion learns only whether the call succeeded or failed, since neither handler reads the
 * response body.
 */
package com.syroren.im._internals.roaming;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syroren.im.Error;
import com.syroren.im._internals.IMRPC;
import com.syroren.im._internals.chatsvc.IdentifiableHelper;
import com.syroren.im._internals.proto.ChatList;
import com.syroren.im._internals.proto.Im;
import com.syroren.im.model.completion.CompletionUtils;
import com.syroren.im.model.completion.RichCompletion;
import com.syroren.im.model.id.Identifiable;
import com.syroren.im.model.id.User;

public class RPCDeleteRoamingChat extends IMRPC<ChatList.DeleteChatRequest, ChatList.DeleteChatRequest.Builder, ChatList.DeleteChatResponse> {
    private final User user;
    private final Identifiable target;
    private final RichCompletion completion;

    RPCDeleteRoamingChat(User user, Identifiable target, RichCompletion completion) {
        this.user = user;
        this.target = target;
        this.completion = completion;
    }

    @Override
    public void buildHummerRequest(@NonNull ChatList.DeleteChatRequest.Builder reqBuilder) throws Throwable {
        // The request is filled exactly as for adding a chat: the user's id as self uid, plus an
        // Im.ID pairing the target's id with its type string, so both requests name a chat the
        // same way.
        reqBuilder
                .setSelfUid(user.getId())
                .setChatId(Im.ID.newBuilder()
                        .setId(target.getId())
                        .setIdType(IdentifiableHelper.makeStringFrom(target))
                        .build())
                .build()
                .toByteArray();
    }

    @Override
    public void handleHummerSuccess(@NonNull ChatList.DeleteChatResponse deleteChatResp) throws Throwable {
        // The response carries nothing the caller needs, so success is dispatched with no value.
        CompletionUtils.dispatchSuccess(completion);
    }

    @Override
    public void handleHummerError(@Nullable ChatList.DeleteChatResponse deleteChatResp, @NonNull Error error) {
        // The response may be null and is dropped; the error alone is forwarded.
        CompletionUtils.dispatchFailure(completion, error);
    }

    @Override
    public String getHummerFunction() {
        return "DeleteChat";
    }
}
