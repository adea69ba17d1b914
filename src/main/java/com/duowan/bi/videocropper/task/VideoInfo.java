/*
 * Immutable holder for a video's stored size, rotation, duration and bitrate. It swaps width and
 * height when the rotation is 90 or 270 degrees, which gives the size as displayed.
 */
package com.duowan.bi.videocropper.task;

public class VideoInfo {

    public final float rawWidth, rawHeight;
    public final long duration;
    public final int rotation;
    public final boolean rotated;
    public final long bitrate;

    public VideoInfo(float kWidth, float kHeight, int degree, long duration, long bitrate) {
        this.rawWidth = kWidth;
        this.rawHeight = kHeight;
        this.rotation = degree;
        this.duration = duration;
        this.bitrate = bitrate;
        this.rotated = degree == 90 || degree == 270;
    }

    public float getDisplayWidth() {
        // For example, a 1920x1080 stream with rotation 90 reports a display width of 1080 and a
        // display height of 1920.
        return rotated ? rawHeight : rawWidth;
    }

    public float getDisplayHeight() {
        return rotated ? rawWidth : rawHeight;
    }

}
