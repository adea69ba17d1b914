/*
 * Sends a one-to-one message. The content is encoded to bytes plus a type number and put in a
 * P2PChat request with the ids, uuid and extras. A positive reply timestamp is written into the
 * same Message object before success is reported.
 */
package com.syroren.im._internals.chatsvc;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.protobuf.ByteString;
import com.syroren.im._internals.HummerException;
import com.syroren.im._internals.IMRPC;
import com.syroren.im._internals.proto.Chat;
import com.syroren.im.model.chat.Content;
import com.syroren.im.model.chat.Message;
import com.syroren.im.model.completion.CompletionUtils;
import com.syroren.im.model.completion.RichCompletion;

import java.util.Collections;

/** Sends a message from one user to another; the server's time becomes the message's. */
public class RPCSendMessage extends IMRPC<Chat.P2PChatRequest, Chat.P2PChatRequest.Builder, Chat.P2PChatResponse> {
    private final Message msg;
    private final RichCompletion completion;

    public RPCSendMessage(Message msg, RichCompletion completion) {
        this.msg = msg;
        this.completion = completion;
    }

    @Override
    public void buildHummerRequest(@NonNull Chat.P2PChatRequest.Builder builder) throws Throwable {
        // Both encoding results must exist. If either is null, the build fails with
        // HummerException code 1000 before any request field is set.
        byte[] data = Content.makeBytes(msg.getContent());
        Integer dataType = Content.getDataType(msg.getContent());
        if (data == null || dataType == null) {
            throw new HummerException(1000, "Encode failed");
        }
        builder.setFromUid(msg.getSender().getId())
                .setToUid(msg.getReceiver().getId())
                .setUuid(msg.getUuid())
                .setExtension(msg.getAppExtra() == null ? "" : msg.getAppExtra())
                .putAllExtensions(msg.getKvExtra() == null ? Collections.<String, String>emptyMap() : msg.getKvExtra())
                .setMsgType(dataType)
                .setContent(ByteString.copyFrom(data));
    }

    @Override
    public void handleHummerSuccess(@NonNull Chat.P2PChatResponse response) {
        // A zero or negative timestamp leaves the message's local time as it was. For example, a
        // reply of 0 keeps it, and a reply of 5 sets it to 5.
        if (response.getTimestamp() > 0) {
            msg.setTimestamp(response.getTimestamp());
        }
        CompletionUtils.dispatchSuccess(completion);
    }

    @Override
    public void handleHummerError(@Nullable Chat.P2PChatResponse response, @NonNull com.syroren.im.Error error) {
        CompletionUtils.dispatchFailure(completion, error);
    }

    @Override
    public String getHummerFunction() {
        return "P2PChat";
    }
}
