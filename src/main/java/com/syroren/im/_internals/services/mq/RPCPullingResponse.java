package com.syroren.im._internals.services.mq;

import com.syroren.im._internals.proto.Im;

import java.util.List;

/** One page pulled from a queue: its messages, the last sequence id and whether more wait. */
public final class RPCPullingResponse {
    public final List<Im.Msg> messages;
    /**
     * Boxed Long, so it may be null; unbox only after a null check.
     */
    public final Long maxSeqId;
    public final boolean hasMore;

    public RPCPullingResponse(List<Im.Msg> messages, Long maxSeqId, boolean hasMore) {
        this.messages = messages;
        this.maxSeqId = maxSeqId;
        this.hasMore = hasMore;
    }
}
