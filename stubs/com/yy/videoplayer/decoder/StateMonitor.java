// Stand-in for the video player library's state monitor (the player library is not served): it
// keeps which view shows each stream; the render statistics are sent nowhere.
package com.yy.videoplayer.decoder;

import java.util.HashMap;
import java.util.Map;

public class StateMonitor {
    private static final StateMonitor INSTANCE = new StateMonitor();
    private final Map<Long, String> views = new HashMap<>();

    public static StateMonitor instance() {
        return INSTANCE;
    }

    public synchronized void NotifyAddView(long streamId, int index, VideoConstant.ViewType type, String view) {
        views.put(streamId, view);
    }

    public synchronized void NotifyRemoveView(long streamId) {
        views.remove(streamId);
    }

    public void NotifyRenderFrameRate(long streamId, int frames) {
    }

    public static void NotifyRenderLostRate(long streamId, float rate) {
    }

    public static void NotifyFirstFrameRendered(long streamId, long time) {
    }
}
