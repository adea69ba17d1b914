// Stand-in for the video player library's live statistics (the player library is not served):
// view events are sent nowhere.
package com.yy.videoplayer.decoder;

public class ViewLiveStatManager {
    private static final ViewLiveStatManager INSTANCE = new ViewLiveStatManager();

    public static ViewLiveStatManager getInstace() {
        return INSTANCE;
    }

    public void notifyEventTime(int event, int viewKind) {
    }
}
