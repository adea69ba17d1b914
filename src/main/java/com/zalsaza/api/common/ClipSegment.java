package com.zalsaza.api.common;

/** One clip of a timeline: its length and the transition into it from the clip before, in seconds. */
public class ClipSegment {
    /**
     * Plain public fields; nothing here checks them for sign or range.
     */
    public float duration;
    public float transitionDuration;
}
