// Stand-in for ExoPlayer, which is not served here: it hands playback on to Android's MediaPlayer.
package com.google.android.exoplayer2.util;

import android.os.Build;

public final class Util {
    public static final int SDK_INT = Build.VERSION.SDK_INT;

    private Util() {}
}
