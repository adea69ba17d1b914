/*
 * Computes the integer-millisecond mean and population variance of duration lists, used by
 * logSummary.
 */
package com.zalsaza.toolbox.timing;

import java.util.ArrayList;

public class Statistics2 {

    public static long mean(ArrayList<Long> durations) {
        if (durations == null || durations.isEmpty()) {
            return 0;
        }
        long sum = 0;
        for (long v : durations) {
            sum += v;
        }
        return sum/durations.size();
    }

    /**
     * Uses the truncated integer mean and divides by n, not n - 1. For 10, 20 and 31 the mean is
     * 20, and the squared deviations 100, 0 and 121 sum to 221, giving 73.
     */
    public static long variance(ArrayList<Long> durations) {
        long sum = 0;
        for (long v : durations) {
            sum += v;
        }

        long mean = sum/durations.size();
        long variance_sum = 0;
        for (long v : durations) {
            double diff = (double) v - mean;
            variance_sum = (long) (variance_sum + diff * diff);
        }
        return variance_sum/durations.size();
    }
}
