package com.zalsaza.gpuimagefilter.utils;

import java.util.List;

/**
 * frames must be sorted by ascending timestamp, or the binary search below gives no meaningful
 * result.
 */
public class TimestampIndex {
    public List<FrameInfo2> frames;

    /**
     * Matches within 40 and picks the nearer neighbour; ties go to the later frame. Frames 0, 33,
     * 66 with timestamp 45 give index 1 (distance 12).
     */
    public SearchResult findNearest(long timestamp) {
        SearchResult searchResult = new SearchResult();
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
        // When nothing matches, index stays at the insertion point and is not -1.
        searchResult.index = low;
        if (searchResult.index < this.frames.size() && Math.abs(this.frames.get(searchResult.index).timestamp - timestamp) < 40
                && (searchResult.index == 0 || this.frames.get(searchResult.index).timestamp - timestamp <= timestamp - this.frames.get(searchResult.index - 1).timestamp)) {
            searchResult.found = true;
        } else if (searchResult.index > 0 && Math.abs(this.frames.get(searchResult.index - 1).timestamp - timestamp) < 40) {
            searchResult.found = true;
            searchResult.index--;
        }
        return searchResult;
    }

    public static class SearchResult {
        public boolean found = false;
        public int index = -1;
    }
}
