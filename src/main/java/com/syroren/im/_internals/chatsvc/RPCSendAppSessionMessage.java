/*
 * Sends one Message over the app-session chat RPC and reports the outcome through the
 * RichCompletion given at construction. buildHummerRequest copies the sender, receiver, uuid,
 * extras and encoded content into the request builder. handleHummerSuccess writes the server's
 * timestamp back onto the same Message before signalling success, and handleHummerError passes the
 * error straight to the completion. The message and the completion are held as final fields and
 * shared by all of these callbacks.
 */
package com.syroren.im._internals.chatsvc;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.protobuf.ByteString;
import com.syroren.im._internals.HummerException;
import com.syroren.im._internals.IMRPC;
import com.syroren.im._internals.proto.Chat;
import com.syroren.im._internals.shared.StringChain;
import com.syroren.im.model.chat.Content;
import com.syroren.im.model.chat.Message;
import com.syroren.im.model.completion.CompletionUtils;
import com.syroren.im.model.completion.RichCompletion;

import java.util.Collections;

public class RPCSendAppSessionMessage extends IMRPC<Chat.AppSessionChatRequest, Chat.AppSessionChatRequest.Builder, Chat.AppSessionChatResponse> {
    private final Message msg;
    private final RichCompletion completion;

    public RPCSendAppSessionMessage(Message msg, RichCompletion completion) {
        this.msg = msg;
        this.completion = completion;
    }

    @Override
    public void buildHummerRequest(@NonNull Chat.AppSessionChatRequest.Builder requestBuilder) throws Throwable {
        // A missing app extra is sent as an empty string, because protobuf string setters throw on
        // null; the group parser turns an empty extension back into null on receipt.
        String ext = this.msg.getAppExtra();
        if (ext == null) {
            ext = "";
        }

        // The receiver is used twice: its id fills toId, and IdentifiableHelper derives the
        // toIdType string from the same object. A null kv-extra map becomes an empty map so that
        // putAllExtensions never receives null.
        requestBuilder
                .setFromUid(this.msg.getSender().getId())
                .setToId(this.msg.getReceiver().getId())
                .setToIdType(IdentifiableHelper.makeStringFrom(this.msg.getReceiver()))
                .setUuid(this.msg.getUuid())
                .setExtension(ext)
                .putAllExtensions(this.msg.getKvExtra() == null ?
                        Collections.<String, String>emptyMap() : this.msg.getKvExtra());

        // Encoding must give both bytes and a known type. If either is null, the method throws
        // before msgType or content is set, so no half-built request goes out.
        byte[] data = Content.makeBytes(this.msg.getContent());
        Integer dataType = Content.getDataType(this.msg.getContent());
        if (data == null || dataType == null) {
            throw new HummerException(1000, "Encode failed");
        }

        requestBuilder
                .setMsgType(dataType).setContent(ByteString.copyFrom(data));
    }

    @Override
    public void handleHummerSuccess(@NonNull Chat.AppSessionChatResponse response) {
        // The timestamp is set before success is dispatched, so completion handlers that read the
        // message see the server's time.
        this.msg.setTimestamp(response.getTimestamp());

        CompletionUtils.dispatchSuccess(this.completion);
    }

    @Override
    public void handleHummerError(@Nullable Chat.AppSessionChatResponse response, @NonNull com.syroren.im.Error error) {
        CompletionUtils.dispatchFailure(this.completion, error);
    }

    @Override
    public String getHummerFunction() {
        return "AppSessionChat";
    }

    @Override
    public String describeHummerRequest(Chat.AppSessionChatRequest request) {
        StringChain chain = new StringChain();
        // Null elements are accepted, so the description still builds when the message is null.
        return chain.acceptNullElements()
                .add("message", msg)
                .toString();
    }

    @Override
    public String describeHummerResponse(@NonNull Chat.AppSessionChatResponse response) {
        return null;
    }
}
