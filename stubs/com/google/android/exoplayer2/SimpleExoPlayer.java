// Stand-in for ExoPlayer, which is not served here: it hands playback on to Android's MediaPlayer.
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import com.google.android.exoplayer2.source.MediaSource;

/** Plays the file of a MediaSource with a MediaPlayer, looping when the repeat mode asks. */
public class SimpleExoPlayer implements Player {
    private final Context context;
    private MediaPlayer mediaPlayer;
    private MediaSource source;
    private SurfaceHolder holder;
    private int repeatMode = REPEAT_MODE_OFF;
    private boolean playWhenReady;

    SimpleExoPlayer(Context context) {
        this.context = context;
    }

    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
        if (mediaPlayer != null) mediaPlayer.setLooping(repeatMode != REPEAT_MODE_OFF);
    }

    public int getRepeatMode() { return repeatMode; }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        if (mediaPlayer != null && playWhenReady) mediaPlayer.start();
        else if (mediaPlayer != null) mediaPlayer.pause();
    }

    public boolean getPlayWhenReady() { return playWhenReady; }

    public void setVideoSurfaceHolder(SurfaceHolder holder) {
        this.holder = holder;
        if (mediaPlayer != null) mediaPlayer.setDisplay(holder);
    }

    public void prepare(MediaSource source) {
        this.source = source;
        release();
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(context, source.getUri());
            mediaPlayer.setLooping(repeatMode != REPEAT_MODE_OFF);
            if (holder != null) mediaPlayer.setDisplay(holder);
            mediaPlayer.setOnPreparedListener(mp -> { if (playWhenReady) mp.start(); });
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // A failing data source leaves the player released without any report, while ExoPlayer
            // passes errors to its listeners.
            release();
        }
    }

    /** Prepares the last source again, as after an error. */
    public void retry() {
        if (source != null) prepare(source);
    }

    public MediaSource getSource() { return source; }

    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public static final class Builder {
        private final Context context;

        public Builder(Context context) { this.context = context; }

        public SimpleExoPlayer build() { return new SimpleExoPlayer(context); }
    }
}
