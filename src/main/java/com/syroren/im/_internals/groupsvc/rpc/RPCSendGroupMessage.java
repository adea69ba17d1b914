/*
 * Encodes a Message's content and sends it as a GroupChat request from its sender to the group
 * named by its receiver. buildHummerRequest throws a HummerException when encoding yields no bytes
 * or no type. handleHummerSuccess copies a positive server timestamp onto the same Message object
 * before signalling success, so callers see the updated time once the completion runs.
 */
package com.syroren.im._internals.groupsvc.rpc;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.protobuf.ByteString;
import com.syroren.im._internals.HummerException;
import com.syroren.im._internals.IMRPC;
import com.syroren.im._internals.proto.Group;
import com.syroren.im.model.chat.Content;
import com.syroren.im.model.chat.Message;
import com.syroren.im.model.completion.CompletionUtils;
import com.syroren.im.model.completion.RichCompletion;

/** Sends a message from a user to a group; the server's time becomes the message's. */
public class RPCSendGroupMessage extends IMRPC<Group.GroupChatRequest, Group.GroupChatRequest.Builder, Group.GroupChatResponse> {
    private final Message msg;
    private final RichCompletion completion;

    public RPCSendGroupMessage(Message msg, RichCompletion completion) {
        this.msg = msg;
        this.completion = completion;
    }

    @Override
    public void buildHummerRequest(@NonNull Group.GroupChatRequest.Builder builder) throws Throwable {
        byte[] data = Content.makeBytes(msg.getContent());
        Integer dataType = Content.getDataType(msg.getContent());
        // Either value missing means the content could not be encoded, and the exception is thrown
        // before any field of the builder is set.
        if (data == null || dataType == null) {
            throw new HummerException(1000, "Encode failed");
        }
        // A null app extra is sent as an empty string, since protobuf string setters reject null.
        builder.setFromUid(msg.getSender().getId())
                .setGroupId(msg.getReceiver().getId())
                .setUuid(msg.getUuid())
                .setExtension(msg.getAppExtra() == null ? "" : msg.getAppExtra())
                .setMsgType(dataType)
                .setContent(ByteString.copyFrom(data));
    }

    @Override
    public void handleHummerSuccess(@NonNull Group.GroupChatResponse response) {
        // A zero or negative timestamp leaves the message's existing timestamp in place.
        if (response.getTimestamp() > 0) {
            msg.setTimestamp(response.getTimestamp());
        }
        CompletionUtils.dispatchSuccess(completion);
    }

    @Override
    public void handleHummerError(@Nullable Group.GroupChatResponse response, @NonNull com.syroren.im.Error error) {
        CompletionUtils.dispatchFailure(completion, error);
    }

    @Override
    public String getHummerFunction() {
        return "GroupChat";
    }
}
