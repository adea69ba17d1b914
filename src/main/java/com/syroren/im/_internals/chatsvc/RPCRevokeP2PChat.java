/*
 * Asks the server to revoke one sent message, naming it by sender id, receiver id and uuid. The
 * outcome goes to the completion, with no value on success.
 */
package com.syroren.im._internals.chatsvc;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syroren.im._internals.IMRPC;
import com.syroren.im._internals.proto.Chat;
import com.syroren.im.model.chat.Message;
import com.syroren.im.model.completion.CompletionUtils;
import com.syroren.im.model.completion.RichCompletion;

/** Takes back a message this user sent to another user. */
public class RPCRevokeP2PChat extends IMRPC<Chat.RevokeP2PChatRequest, Chat.RevokeP2PChatRequest.Builder, Chat.RevokeP2PChatResponse> {
    /**
     * The message to revoke; it is read only when the request is built.
     */
    private final Message msg;
    private final RichCompletion completion;

    public RPCRevokeP2PChat(Message msg, RichCompletion completion) {
        this.msg = msg;
        this.completion = completion;
    }

    @Override
    public void buildHummerRequest(@NonNull Chat.RevokeP2PChatRequest.Builder builder) {
        // The message supplies every field. A null app extra is sent as an empty string, because
        // generated protobuf setters throw on null.
        builder.setFromUid(msg.getSender().getId())
                .setToUid(msg.getReceiver().getId())
                .setUuid(msg.getUuid())
                .setExtension(msg.getAppExtra() == null ? "" : msg.getAppExtra());
    }

    @Override
    public void handleHummerSuccess(@NonNull Chat.RevokeP2PChatResponse response) {
        CompletionUtils.dispatchSuccess(completion);
    }

    @Override
    public void handleHummerError(@Nullable Chat.RevokeP2PChatResponse response, @NonNull com.syroren.im.Error error) {
        // The response may be null here; only the error is forwarded.
        CompletionUtils.dispatchFailure(completion, error);
    }

    @Override
    public String getHummerFunction() {
        return "RevokeP2PChat";
    }
}
