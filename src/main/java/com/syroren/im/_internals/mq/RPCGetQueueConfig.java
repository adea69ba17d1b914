/*
 * Sends an empty GetQueueConfig request and passes the reply's queue count to the completion as an
 * Integer, or the error as a failure.
 */
package com.syroren.im._internals.mq;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syroren.im._internals.IMRPC;
import com.syroren.im._internals.proto.Queue;
import com.syroren.im.model.completion.CompletionUtils;
import com.syroren.im.model.completion.RichCompletionArg;

/** Asks how many private queues the IM service keeps for this app. */
public class RPCGetQueueConfig extends IMRPC<Queue.GetQueueConfigRequest, Queue.GetQueueConfigRequest.Builder, Queue.GetQueueConfigResponse> {
    private final RichCompletionArg<Integer> completion;

    public RPCGetQueueConfig(RichCompletionArg<Integer> completion) {
        this.completion = completion;
    }

    @Override
    public String getHummerFunction() {
        return "GetQueueConfig";
    }

    /**
     * The request carries no fields, so the builder is left as created.
     */
    @Override
    public void buildHummerRequest(@NonNull Queue.GetQueueConfigRequest.Builder builder) {
    }

    @Override
    public void handleHummerSuccess(@NonNull Queue.GetQueueConfigResponse response) {
        // The count is boxed from the reply's int getter, so a reply without the field gives the
        // protobuf default of zero rather than null.
        CompletionUtils.dispatchSuccess(completion, response.getQueueCount());
    }

    @Override
    public void handleHummerError(@Nullable Queue.GetQueueConfigResponse response, @NonNull com.syroren.im.Error error) {
        CompletionUtils.dispatchFailure(completion, error);
    }
}
