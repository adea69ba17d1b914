package com.yy.mobile.framework.revenuesdk.baseapi.utils;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

/** Sequence ids that pair a request with its answer. */
public final class SeqUtil {
    /**
     * Eight random characters chosen once per process, so ids from different launches differ.
     */
    private static final String PREFIX = UUID.randomUUID().toString().substring(0, 8);
    private static final AtomicLong SEQ = new AtomicLong();

    private SeqUtil() {
    }

    public static String increaseSeqId() {
        // The counter starts at 1: "<prefix>-1", then "<prefix>-2", and so on, unique within the
        // process.
        return PREFIX + "-" + SEQ.incrementAndGet();
    }
}
