/*
 * Hands out increasing ids from an atomic counter seeded with the start time in milliseconds times
 * 1000, so concurrent callers get distinct values.
 */
package com.syroren.im._internals.shared;

import java.util.concurrent.atomic.AtomicLong;

public final class LogId {
    private static final AtomicLong next = new AtomicLong(System.currentTimeMillis() * 1000);

    private LogId() {
    }

    public static long generate() {
        return next.incrementAndGet();
    }
}
