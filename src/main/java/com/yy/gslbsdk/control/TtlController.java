/*
 * Keeps a sliding window of the last 15 request outcomes and turns its failure count into a
 * threshold level. pushResult appends an outcome, trims the window to 15 entries and recounts
 * failures once the window is full. recordFailure counts calls and returns true each time the
 * count reaches the current threshold, then starts counting again from zero. More than 5 failures
 * make the controller active, and more than 7 enable expiry.
 */
package com.yy.gslbsdk.control;

import java.util.ArrayList;
import java.util.List;

public class TtlController {
    private static final int threshHoldQueueLen = 15;
    public static final int[] THRESHOLDS = new int[]{1, 6, 10, 16, 32, 64, 80, 92, 104, 114, 120};

    private static TtlController instance;
    private int count = 0;
    private int failures = 0;
    List<Boolean> history = new ArrayList();

    public static synchronized TtlController getInstance() {
        if (instance == null) {
            instance = new TtlController();
        }
        return instance;
    }

    // Level grows by one for every failure above five in the recent history window.
    public int getLevelIndex() {
        int failures = getFailures();
        if (failures <= 5) {
            return 0;
        }

        return failures - 5;
    }

    public int getValue() {
        // For example, 8 failures give index 3 and value 16; 15 failures give index 10 and value
        // 120, the last entry.
        return THRESHOLDS[getLevelIndex()];
    }

    public boolean recordFailure() {
        this.count += 1;
        // For example, at value 6 the sixth call returns true and sets the count back to 0.
        if (this.count >= getValue()) {
            resetCount();
            return true;
        }

        return false;
    }

    public int getCount() {
        return count;
    }

    public void resetCount() {
        this.count = 0;
    }

    public boolean pushResult(boolean success) {
        synchronized (history) {
            history.add(success);

            // Until 15 outcomes exist, failures is not recomputed and keeps its last value, zero
            // at first.
            if (history.size() < threshHoldQueueLen) {
                return false;
            }

            while (history.size() > threshHoldQueueLen) {
                history.remove(0);
            }
        }

        updateFailures();
        return true;
    }

    private void updateFailures() {
        List<Boolean> history_clone;
        synchronized (history) {
            // Counting runs on a copy, so the lock is held only while cloning.
            history_clone = (List<Boolean>) ((ArrayList) history).clone();
        }

        int failures_t = 0;
        for (Boolean r : history_clone) {
            if (r != null && !r) {
                failures_t += 1;
            }
        }
        // Capping at 15 keeps getLevelIndex at most 10, the last valid index of THRESHOLDS.
        failures = Math.min(failures_t, threshHoldQueueLen);
    }

    public int getFailures() {
        return failures;
    }

    public boolean isActive() {
        return getFailures() > 5;
    }

    public boolean isExpiredEnabled() {
        return getFailures() > 7;
    }

    @Override
    public String toString() {
        List<Boolean> history_clone;
        synchronized (history) {
            history_clone = (List<Boolean>) ((ArrayList) history).clone();
        }

        StringBuffer queue = new StringBuffer();
        queue.append("( ");
        for (int i = 0; i < history_clone.size(); ++i) {
            // Each entry prints as its position and t or f, e.g. "( 0-t 1-f )".
            queue.append(i).append("-").append(history_clone.get(i) ? "t" : "f").append(" ");
        }
        queue.append(")");

        return String.format("[TtlController failed: %d, level: %d, value: %d, count: %d, isActive: %b, enableExpired: %b, queue: %s]",
                getFailures(), getLevelIndex(), getValue(), getCount(), isActive(), isExpiredEnabled(), queue.toString());
    }
}
