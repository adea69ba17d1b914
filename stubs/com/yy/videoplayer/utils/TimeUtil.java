// Stand-in for the video player library's clock (the player library is not served).
package com.yy.videoplayer.utils;

import android.os.SystemClock;

public class TimeUtil {
    /** Milliseconds since boot. */
    public static long getTickCount() {
        return SystemClock.elapsedRealtime();
    }
}
