package com.yy.pushsvc.util;

/** The push log's clock. */
public class PushTimeCalculator {
    public static long getCurrentTimeMillis() {
        // Wall-clock time, so it jumps when the device clock is changed.
        return System.currentTimeMillis();
    }
}
