/*
 * Result of locate: segment index, microseconds into it, and fade offset or -1.
 */
package com.zalsaza.toolbox.timeline;

public class SegmentPosition {
    public int       index;
    public long      localTime;
    public long      fadeTime;
}
