/*
 * Carries the view, render mode and user id used to set up a video canvas. The three-argument
 * constructor sets mSeatIndex to -1, and the four-argument one takes it from the caller.
 */
package com.pelmezo.livesdk;

public class ThunderVideoCanvas {
    public Object mView = null;
    public int mRenderMode;
    public String mUid;
    public int mSeatIndex;

    public ThunderVideoCanvas(Object view, int renderMode, String uid) {
        mView = view;
        mRenderMode = renderMode;
        mUid = uid;
        mSeatIndex = -1;
    }

    public ThunderVideoCanvas(Object view, int renderMode, String uid, int seatIndex) {
        mView = view;
        mRenderMode = renderMode;
        mUid = uid;
        mSeatIndex = seatIndex;
    }
}
