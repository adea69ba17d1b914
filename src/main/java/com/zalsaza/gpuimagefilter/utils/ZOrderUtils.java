package com.zalsaza.gpuimagefilter.utils;

import java.util.concurrent.atomic.AtomicInteger;

/** Z orders of filter nodes: each new node goes above the earlier ones, a level lifts a node above all plain ones. */
public class ZOrderUtils {
    /**
     * Starts at 1 and is shared by all threads; every call gets a distinct, growing id.
     */
    private static final AtomicInteger next = new AtomicInteger(1);

    public static int nextZOrderId() {
        return next.getAndIncrement();
    }

    /**
     * Adds the level to the z order: zOrder 3 at level 1000 becomes 1003.
     */
    public static int applyLevel(int zOrder, int level) {
        return level + zOrder;
    }
}
