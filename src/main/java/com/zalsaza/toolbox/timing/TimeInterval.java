/*
 * Holds one start/end pair in milliseconds, with -1 meaning unset; a pair is complete only when
 * both are set.
 */
package com.zalsaza.toolbox.timing;

public class TimeInterval  {
    long startTime = -1;
    long endTime = -1;

    public boolean isComplete() { return startTime != -1 && endTime != -1; }
    public void setStartTime(long timeMilliSeconds) {
        startTime = timeMilliSeconds;
    }
    public void setEndTime(long timeMilliSeconds) {
        endTime = timeMilliSeconds;
    }
    /**
     * Math.abs keeps the result non-negative even if the end precedes the start; an incomplete
     * pair gives -1.
     */
    public long getDuration() {
        if (isComplete()) { return Math.abs(endTime - startTime); }
        return -1;
    }
    public void reset() { startTime = -1; endTime = -1; }
}
