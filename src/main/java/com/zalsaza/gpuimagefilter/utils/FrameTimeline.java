/*
 * Finds the frame in a timestamp-sorted list that is nearest to a query time, and reports whether
 * it lies within a threshold the caller gives. findNearest binary-searches for the first frame
 * later than the query, then compares that frame with the one before it. FrameSearchResult carries
 * the outcome and FrameSample holds the fields of each frame.
 */
package com.zalsaza.gpuimagefilter.utils;

import java.util.List;

public class FrameTimeline {
    public List<FrameSample> frames;

    public FrameSearchResult findNearest(long timestamp, int threshold) {
        FrameSearchResult frameSearchResult = new FrameSearchResult();
        int size = this.frames.size();
        int low = 0;
        // Binary search for the first frame later than the timestamp
        while (low < size) {
            int mid = (low + size) / 2;
            if (timestamp < this.frames.get(mid).timestamp) {
                size = mid;
            } else {
                low = mid + 1;
            }
        }
        frameSearchResult.index = low;
        long prevDistance = Integer.MAX_VALUE;
        long nextDistance = frameSearchResult.index < this.frames.size() ? Math.abs(this.frames.get(frameSearchResult.index).timestamp - timestamp) : Long.MAX_VALUE;
        if (frameSearchResult.index > 0) {
            prevDistance = Math.abs(this.frames.get(frameSearchResult.index - 1).timestamp - timestamp);
        }
        // Frames 0, 40, 80 with timestamp 50 and threshold 25 give prev 10 and next 30, so the
        // result is index 1. Timestamp 60 ties at 20 and keeps the later index 2. An empty list
        // never matches, because the prev distance stays at Integer.MAX_VALUE, which no int
        // threshold exceeds.
        if (Math.min(prevDistance, nextDistance) < threshold) {
            frameSearchResult.found = true;
            if (prevDistance < nextDistance) {
                frameSearchResult.index--;
            }
        }
        return frameSearchResult;
    }

    /**
     * When found is false, index still holds the position where the search stopped, not -1.
     */
    public static class FrameSearchResult {
        public boolean found = false;
        public int index = -1;
    }

    public static class FrameSample {
        public long timestamp;
        public byte[] data;
        public int dataLength;
        public int dataOffset;
        public int sampleFlags;
    }
}
