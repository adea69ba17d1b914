// Stand-in for the live media engine's audio file player (the vendor media SDK is not served):
// it checks that the file exists and keeps the play state; no sound is made.
package com.pelmezo.livesdk;

import java.io.File;

public class ThunderAudioFilePlayer {
    public interface IThunderAudioFilePlayerCallback {
        void onAudioFilePlayEnd();

        void onAudioFilePlayError(int errorCode);

        void onAudioFileVolume(long volume, long currentMs, long totalMs);
    }

    private String path;
    private boolean playing;
    private boolean publish;
    private int volume = 100;
    private IThunderAudioFilePlayerCallback notify;

    public boolean open(String path) {
        if (path == null || !new File(path).isFile()) {
            return false;
        }
        this.path = path;
        return true;
    }

    public void play() {
        playing = path != null;
    }

    public void pause() {
        playing = false;
    }

    public void resume() {
        play();
    }

    /** Stops playing; the listener hears that the file's play ended. */
    public void stop() {
        boolean wasPlaying = playing;
        playing = false;
        if (wasPlaying && notify != null) {
            notify.onAudioFilePlayEnd();
        }
    }

    public void close() {
        playing = false;
        path = null;
    }

    public void enablePublish(boolean enable) {
        publish = enable;
    }

    public void setPlayVolume(int volume) {
        this.volume = volume;
    }

    public void setPlayerNotify(IThunderAudioFilePlayerCallback notify) {
        this.notify = notify;
    }

    public boolean isPlaying() {
        return playing;
    }

    public boolean isPublishing() {
        return publish;
    }
}
