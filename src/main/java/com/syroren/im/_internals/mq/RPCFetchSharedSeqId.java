/*
 * Requests the highest acquired sequence id for one queue, topic and group through
 * GetMaxAcquiredGroupSeqID, and reports it as a Long to the completion. IMRPC calls
 * buildHummerRequest to fill the request, then one of the two handlers. getLogId returns the log
 * id of a Trace.Flow created for this instance.
 */
package com.syroren.im._internals.mq;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syroren.im._internals.IMRPC;
import com.syroren.im._internals.log.trace.Trace;
import com.syroren.im._internals.proto.User;
import com.syroren.im._internals.shared.StringChain;
import com.syroren.im.model.completion.CompletionUtils;
import com.syroren.im.model.completion.RichCompletionArg;

public class RPCFetchSharedSeqId
        extends IMRPC<User.GetMaxAcquiredGroupSeqIDRequest, User.GetMaxAcquiredGroupSeqIDRequest.Builder, User.GetMaxAcquiredGroupSeqIDResponse> {
    public static final String TAG = "RPCFetchSharedSeqId";
    /**
     * Each RPC instance gets a new Flow, and with it a new id from LogId.generate.
     */
    private final Trace.Flow flow = new Trace.Flow();
    private final int queueId;
    private final String topic;
    private final long groupId;
    private final RichCompletionArg<Long> completion;

    public RPCFetchSharedSeqId(int queueId, String topic,
                               long groupId, RichCompletionArg<Long> completion) {
        this.queueId = queueId;
        this.topic = topic;
        this.groupId = groupId;
        this.completion = completion;
    }

    @Override
    public long getLogId() {
        return flow.logId;
    }

    @NonNull
    @Override
    public String getHummerFunction() {
        return "GetMaxAcquiredGroupSeqID";
    }

    @NonNull
    @Override
    public String describeHummerResponse(@NonNull User.GetMaxAcquiredGroupSeqIDResponse result) {
        // Describes the response by its server code, message and seq id.
        return new StringChain()
                .acceptNullElements()
                .add("srvCode", result.getCode())
                .add("srvDesc", result.getMsg())
                .add("seqId", result.getSeqId())
                .toString();
    }

    @Override
    public void buildHummerRequest(@NonNull User.GetMaxAcquiredGroupSeqIDRequest.Builder request)
            throws Throwable {

        // A null topic is sent as an empty string.
        request.setQueueId(queueId)
                .setTopic(topic == null ? "" : topic)
                .setGroupId(groupId)
                .build()
                .toByteArray();
    }

    @Override
    public void handleHummerSuccess(@NonNull User.GetMaxAcquiredGroupSeqIDResponse result)
            throws Throwable {

        // The seq id from the response is the completion's result.
        CompletionUtils.dispatchSuccess(completion, result.getSeqId());
    }

    @Override
    public void handleHummerError(@Nullable User.GetMaxAcquiredGroupSeqIDResponse result,
                                  @NonNull com.syroren.im.Error error) {
        // Error code 2004 becomes a success with seq id 0 instead of a failure; every other error
        // goes to the completion unchanged.
        if (error.code == 2004) {
            CompletionUtils.dispatchSuccess(completion, 0L);
        } else {
            CompletionUtils.dispatchFailure(completion, error);
        }
    }
}
