/*
 * Logs the per-stage mean, variance and raw durations of every CameraTimingStats bucket.
 */
package com.zalsaza.toolbox.timing;

class SummaryRunnable implements Runnable {

    CameraTimingStats stats;

    @Override
    public void run() {
        for (int i = 0; i < stats.buckets.length; i++) {
            stats.buckets[i].logSummary();
        }
    }
}
