/*
 * Hands out integer ids from three independent static atomic counters, each starting at 0 and
 * returning its value before incrementing, so concurrent calls to one counter get distinct values.
 */
package com.zalsaza.gpuimagefilter.utils;

import java.util.concurrent.atomic.AtomicInteger;

public class IdGenerator {
    public static int NO_ID = -1;
    private static AtomicInteger sessionIdCounter = new AtomicInteger(0);
    private static AtomicInteger trackIdCounter = new AtomicInteger(0);
    private static AtomicInteger bufferIdCounter = new AtomicInteger(0);

    public static int nextSessionId() {
        return sessionIdCounter.getAndIncrement();
    }

    /**
     * E.g. setSessionId(5) makes the next two nextSessionId calls return 5 and 6.
     */
    public static void setSessionId(int id) {
        sessionIdCounter.set(id);
    }

    public static int nextTrackId() {
        return trackIdCounter.getAndIncrement();
    }

    public static int nextBufferId() {
        return bufferIdCounter.getAndIncrement();
    }
}
