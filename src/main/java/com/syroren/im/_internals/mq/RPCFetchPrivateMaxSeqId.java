/*
 * Requests the highest sequence id of a private queue under GetPrivateMaxSeqID and passes it to
 * the completion as a Long. It fills the shared SeqIdRequest with the caller's queue id and topic.
 * The group id and sequence id fields are fixed at zero for this call.
 */
package com.syroren.im._internals.mq;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syroren.im._internals.IMRPC;
import com.syroren.im._internals.proto.Queue;
import com.syroren.im.model.completion.CompletionUtils;
import com.syroren.im.model.completion.RichCompletionArg;

/** Asks for the newest sequence id of the private queue. */
public class RPCFetchPrivateMaxSeqId extends IMRPC<Queue.SeqIdRequest, Queue.SeqIdRequest.Builder, Queue.SeqIdResponse> {
    private final int queueId;
    private final String topic;
    private final long groupId;
    private final long seqId;
    private final RichCompletionArg<Long> completion;

    public RPCFetchPrivateMaxSeqId(int queueId, String topic, RichCompletionArg<Long> completion) {
        this.queueId = queueId;
        this.topic = topic;
        this.groupId = 0L;
        this.seqId = 0L;
        this.completion = completion;
    }

    @Override
    public String getHummerFunction() {
        return "GetPrivateMaxSeqID";
    }

    @Override
    public void buildHummerRequest(@NonNull Queue.SeqIdRequest.Builder builder) {
        // A null topic is sent as an empty string because protobuf string setters throw on null.
        builder.setQueueId(queueId).setTopic(topic == null ? "" : topic).setGroupId(groupId).setSeqId(seqId);
    }

    @Override
    public void handleHummerSuccess(@NonNull Queue.SeqIdResponse response) {
        // The value is passed as returned, so a zero from the server reaches the completion
        // unchanged. RPCPullPrivateMessages, by contrast, turns a non-positive max into null.
        CompletionUtils.dispatchSuccess(completion, response.getSeqId());
    }

    @Override
    public void handleHummerError(@Nullable Queue.SeqIdResponse response, @NonNull com.syroren.im.Error error) {
        CompletionUtils.dispatchFailure(completion, error);
    }
}
