package com.yy.videoplayer.videoview;

/**
 * Where one video (a seat, or the background) is drawn in a multi-video view, in pixels.
 */
public class VideoPosition {
    public int mIndex;
    public int mX;
    public int mY;
    public int mWidth;
    public int mHeight;

    /**
     * Every field, mIndex included, starts at 0.
     */
    public VideoPosition() {
    }

    public VideoPosition(int index) {
        mIndex = index;
    }
}
