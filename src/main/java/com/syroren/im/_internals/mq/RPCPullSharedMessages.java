/*
 * Sends one PullSharedMessages call for a group queue and hands the reply to the caller's
 * completion. The constructor captures the request values. buildHummerRequest copies them into the
 * IMRPC request builder. Whichever of handleHummerSuccess or handleHummerError runs then passes
 * the outcome to CompletionUtils, using the same completion.
 */
package com.syroren.im._internals.mq;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syroren.im._internals.IMRPC;
import com.syroren.im._internals.proto.Queue;
import com.syroren.im._internals.services.mq.RPCPullingResponse;
import com.syroren.im.model.completion.CompletionUtils;
import com.syroren.im.model.completion.RichCompletionArg;

/** Pulls one page of the group queue from a sequence id on. */
public class RPCPullSharedMessages extends IMRPC<Queue.PullMessagesRequest, Queue.PullMessagesRequest.Builder, Queue.PullMessagesResponse> {
    private final int queueId;
    private final long groupId;
    private final String topic;
    private final long fromSeqId;
    private final int limit;
    /**
     * Forwarded to the request unchanged, alongside the starting sequence id and page limit.
     */
    private final boolean firstPull;
    private final RichCompletionArg<RPCPullingResponse> completion;

    public RPCPullSharedMessages(int queueId, long groupId, String topic, long fromSeqId, int limit, boolean firstPull, RichCompletionArg<RPCPullingResponse> completion) {
        this.queueId = queueId;
        this.groupId = groupId;
        this.topic = topic;
        this.fromSeqId = fromSeqId;
        this.limit = limit;
        this.firstPull = firstPull;
        this.completion = completion;
    }

    @Override
    public String getHummerFunction() {
        return "PullSharedMessages";
    }

    @Override
    public void buildHummerRequest(@NonNull Queue.PullMessagesRequest.Builder builder) {
        // A null topic goes out as an empty string; every other captured value is copied unchanged
        // into the builder.
        builder.setQueueId(queueId).setTopic(topic == null ? "" : topic).setGroupId(groupId)
                .setFromSeqId(fromSeqId).setLimit(limit).setFirstPull(firstPull);
    }

    @Override
    public void handleHummerSuccess(@NonNull Queue.PullMessagesResponse response) {
        // A max sequence id of zero or below becomes null rather than a number, so 0 gives null
        // and 57 gives 57; the message list and the hasMore flag pass through as received.
        CompletionUtils.dispatchSuccess(completion, new RPCPullingResponse(response.getMsgsList(),
                response.getMaxSeqId() > 0 ? response.getMaxSeqId() : null, response.getHasMore()));
    }

    @Override
    public void handleHummerError(@Nullable Queue.PullMessagesResponse response, @NonNull com.syroren.im.Error error) {
        CompletionUtils.dispatchFailure(completion, error);
    }
}
