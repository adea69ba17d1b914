// Stand-in for the video player library's play notifier (the player library is not served): it
// keeps the ids of the stream a view plays and whether play has ended; frames drawn are counted.
package com.yy.videoplayer.decoder;

public class PlayNotify {
    public interface PlayListner {
    }

    private PlayListner listener;
    private long groupId;
    private long streamId;
    private boolean ended = true;
    private int drawn;

    public void Init() {
        ended = true;
        drawn = 0;
    }

    public void Release() {
        listener = null;
    }

    public void setPlayListner(PlayListner listener) {
        this.listener = listener;
    }

    public void setVideoIds(long groupId, long streamId) {
        this.groupId = groupId;
        this.streamId = streamId;
        ended = false;
    }

    public void EndPlay(boolean ended) {
        this.ended = ended;
    }

    public void DrawNotify() {
        drawn++;
    }
}
