/*
 * Sends one ReportPrivateSeqID call carrying a queue id, topic and sequence id, and reports the
 * outcome to an optional completion. buildHummerRequest fills the request builder from the
 * captured fields. The two handle methods hand success or the error to CompletionUtils.
 */
package com.syroren.im._internals.mq;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syroren.im._internals.IMRPC;
import com.syroren.im._internals.proto.Queue;
import com.syroren.im.model.completion.CompletionUtils;
import com.syroren.im.model.completion.RichCompletion;

/** Tells the IM service how far this user read the private queue. */
public class RPCReportPrivateSeqId extends IMRPC<Queue.SeqIdRequest, Queue.SeqIdRequest.Builder, Queue.SeqIdResponse> {
    private final int queueId;
    private final String topic;
    private final long groupId;
    private final long seqId;
    private final RichCompletion completion;

    public RPCReportPrivateSeqId(int queueId, String topic, long seqId, @Nullable RichCompletion completion) {
        this.queueId = queueId;
        this.topic = topic;
        // No group applies to this report, so the group id field is always sent as 0.
        this.groupId = 0L;
        this.seqId = seqId;
        this.completion = completion;
    }

    @Override
    public String getHummerFunction() {
        return "ReportPrivateSeqID";
    }

    @Override
    public void buildHummerRequest(@NonNull Queue.SeqIdRequest.Builder builder) {
        // A null topic is sent as an empty string.
        builder.setQueueId(queueId).setTopic(topic == null ? "" : topic).setGroupId(groupId).setSeqId(seqId);
    }

    @Override
    public void handleHummerSuccess(@NonNull Queue.SeqIdResponse response) {
        // The reply body is not read; success carries no value to the completion.
        CompletionUtils.dispatchSuccess(completion);
    }

    @Override
    public void handleHummerError(@Nullable Queue.SeqIdResponse response, @NonNull com.syroren.im.Error error) {
        CompletionUtils.dispatchFailure(completion, error);
    }
}
