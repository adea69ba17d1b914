package com.zalsaza.svplayer;

/**
 * The part of a clip that plays, in microseconds of the clip's own timeline.
 */
public class TimeRange {
    /**
     * Both fields are public and start at 0, so an unset range is empty.
     */
    public long mStartDts = 0;
    public long mEndDts = 0;
}
