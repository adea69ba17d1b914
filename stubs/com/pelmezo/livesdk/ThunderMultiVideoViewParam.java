// Stand-in for the live media engine's multi-video layout (the vendor media SDK is not served).
package com.pelmezo.livesdk;

import android.graphics.Bitmap;

import java.util.ArrayList;

/** The layout of several remote videos in one view: a background and one position a seat. */
public class ThunderMultiVideoViewParam {
    public Bitmap mBgBitmap;
    public Object mBgPosition;
    public ArrayList<?> mVideoPositions;
}
