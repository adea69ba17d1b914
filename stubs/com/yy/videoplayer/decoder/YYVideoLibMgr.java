// Stand-in for the video player library's loader (the player's native library is not served): the
// library is never loaded, so views that render through it draw nothing.
package com.yy.videoplayer.decoder;

public class YYVideoLibMgr {
    private static final YYVideoLibMgr INSTANCE = new YYVideoLibMgr();

    public static YYVideoLibMgr instance() {
        return INSTANCE;
    }

    public boolean isLibraryLoaded() {
        return false;
    }

    public void onFirstFrameSeeNotify(long groupId, long streamId, long delayMs) {
    }
}
