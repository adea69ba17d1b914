/*
 * Asks the chat-list service, through the "AddChat" function, to add a target to a user's roaming
 * chat list, and reports only success or failure to a completion. buildHummerRequest fills the
 * request from the user and target held since construction, and both handlers forward the outcome
 * to that same completion without reading the response body.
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

public class RPCAddRoamingChat extends IMRPC<ChatList.AddChatRequest, ChatList.AddChatRequest.Builder, ChatList.AddChatResponse> {
    private final User user;
    private final Identifiable target;
    private final RichCompletion completion;

    RPCAddRoamingChat(User user, Identifiable target, RichCompletion completion) {
        this.user = user;
        this.target = target;
        this.completion = completion;
    }

    @Override
    public void buildHummerRequest(@NonNull ChatList.AddChatRequest.Builder reqBuilder) throws Throwable {
        // The target is encoded as an Im.ID holding both its id and a type string from
        // IdentifiableHelper, while the caller is identified only by the user's id; the builder is
        // filled in place.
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
    public void handleHummerSuccess(@NonNull ChatList.AddChatResponse addChatRsp) throws Throwable {
        CompletionUtils.dispatchSuccess(completion);
    }

    @Override
    public void handleHummerError(@Nullable ChatList.AddChatResponse addChatRsp, @NonNull Error error) {
        // The response may be null here and is ignored, so only the error reaches the completion.
        CompletionUtils.dispatchFailure(completion, error);
    }

    @Override
    public String getHummerFunction() {
        // This name has to stay in step with the AddChatRequest and AddChatResponse types this
        // class is declared with.
        return "AddChat";
    }
}
