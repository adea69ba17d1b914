package com.zalsaza.gpuimagefilter.utils;

import java.util.List;

public class FrameTimeIndex {
    public List<FrameInfo2> frames;

    public static class SearchResult {
        public SearchResult() {
            exact = false;
            index = -1;
        }

        public boolean exact;
        public int index;
    }

    public SearchResult findFrame(final long timeUs) {
        SearchResult res = new SearchResult();
        int count = frames.size();
        int step, pos = 0;

        // Upper-bound binary search: pos ends as the first frame whose timestamp is strictly
        // greater than timeUs, or frames.size().
        while (count > pos) {
            step = (pos + count) / 2;
            if (timeUs < frames.get(step).timestamp) {
                count = step;
            } else {
                pos = step + 1;
            }
        }

        res.index = pos;

        // A frame within 40 units of timeUs counts as exact; the nearer neighbour is taken, ties
        // going to the later one. E.g. timestamps 0,33,66 and timeUs 40 give pos 2; 33 is 7 away
        // and 66 is 26, so index 1 is exact.
        if (res.index < frames.size() && Math.abs(frames.get(res.index).timestamp - timeUs) < 40
                && (res.index == 0 || frames.get(res.index).timestamp - timeUs <= timeUs - frames.get(res.index - 1).timestamp))
            res.exact = true;
        else if (res.index > 0 && Math.abs(frames.get(res.index - 1).timestamp - timeUs) < 40) {
            res.exact = true;
            --res.index;
        }

        return res;
    }
}
