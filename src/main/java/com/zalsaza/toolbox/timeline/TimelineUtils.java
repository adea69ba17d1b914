/*
 * Maps times on a clip timeline, in microseconds, to and from segment positions. Durations in
 * seconds become microseconds through float multiplication by 1e6. Segment i's transitionDuration
 * overlaps the end of segment i-1, so it is subtracted from the running total.
 */
package com.zalsaza.toolbox.timeline;

import com.zalsaza.api.common.ClipSegment;

import java.util.List;

public class TimelineUtils {

    /**
     * 根据给定的位置，转换为实际的视频段位置
     *
     * @return 视频段位置（时间点）
     */
    public static SegmentPosition locate(long srcTime, List<ClipSegment> clipSegments) {

        if (clipSegments == null || clipSegments.size() == 0) {
            return null;
        }

        long time = 0;
        int i;
        // Walks forward, adding each segment's duration minus the next segment's transition, until
        // the running start reaches srcTime or the last segment is hit.
        for (i = 0; i + 1 < clipSegments.size() && time < srcTime; i++) {
            time += clipSegments.get(i).duration * 1000.0f * 1000.0f; // microseconds
            time -= clipSegments.get(i + 1).transitionDuration * 1000.0f * 1000.0f;
        }

        // On overshoot, step back one segment. For example, with durations of 5s and 5s, a 1s
        // transition on segment 1 and srcTime 3s, the loop gives time 4e6 and i=1, and this step
        // restores time 0 and i=0.
        if (i > 0 && time > srcTime) {
            time -= clipSegments.get(i - 1).duration * 1000.0f * 1000.0f; // microseconds
            time += clipSegments.get(i).transitionDuration * 1000.0f * 1000.0f;
            i--;
        }

        long leftTime = srcTime - time;
        SegmentPosition ret = new SegmentPosition();

        // Inside the transition into segment i, the outgoing segment i-1 is reported. With srcTime
        // 4.5s in the example above, leftTime is 0.5e6, which yields index 0, localTime 4.5e6 and
        // fadeTime 0.5e6.
        if (leftTime < clipSegments.get(i).transitionDuration * 1000.0f * 1000.0f) {
            ret.index = i - 1;
            ret.localTime = (long) (clipSegments.get(i - 1).duration * 1000.0f * 1000.0f - clipSegments.get(i).transitionDuration * 1000.0f
                    * 1000.0f)
                    + leftTime;
            ret.fadeTime = leftTime;
        } else {
            ret.index = i;
            ret.localTime = leftTime;
            ret.fadeTime = -1;
        }

        return ret;
    }

    /**
     * Maps a local time in segment seg_index back to timeline time, and a null list returns time
     * unchanged. In the example with the first transition at 0, seg_index 1 and time 0.5e6 give
     * 5e6 + 0.5e6 - 1e6 = 4.5e6.
     */
    public static long computeOffset(long time, List<ClipSegment> clipSegments, int seg_index) {
        if (clipSegments == null)
            return time;
        long ret = 0;
        for (int i = 0; i < seg_index; i++) {
            ret += clipSegments.get(i).duration * 1000.0f * 1000.0f; // microseconds
            ret -= clipSegments.get(i).transitionDuration * 1000.0f * 1000.0f;
        }
        ret += time;
        ret -= clipSegments.get(seg_index).transitionDuration * 1000.0f * 1000.0f;
        return ret;
    }

    /**
     * 根据视频段数据，计算视频的总时间长度
     *
     * @return 视频总时间长度（微秒）
     */
    public static long totalDuration(List<ClipSegment> clipSegments) {
        // Subtracts every segment's transition, including the first's; the example totals 9e6.
        if (clipSegments == null)
            return 0;
        long ret = 0;
        for (int i = 0; i < clipSegments.size(); i++) {
            ret += clipSegments.get(i).duration * 1000.0f * 1000.0f; // microseconds
            ret -= clipSegments.get(i).transitionDuration * 1000.0f * 1000.0f;
        }
        return ret;
    }
}
