// Stand-in for ExoPlayer, which is not served here: it hands playback on to Android's MediaPlayer.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import com.google.android.exoplayer2.PlaybackPreparer;
import com.google.android.exoplayer2.SimpleExoPlayer;

/** Shows the player's video on a surface. */
public class PlayerView extends SurfaceView {
    private SimpleExoPlayer player;
    private PlaybackPreparer preparer;

    public PlayerView(Context context) { super(context); }

    public PlayerView(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setPlayer(SimpleExoPlayer player) {
        this.player = player;
        if (player != null) player.setVideoSurfaceHolder(getHolder());
    }

    public SimpleExoPlayer getPlayer() { return player; }

    /**
     * Only stored here; ExoPlayer's PlayerView calls it from its retry control.
     */
    public void setPlaybackPreparer(PlaybackPreparer preparer) { this.preparer = preparer; }

    public void onResume() {}

    public void onPause() {}
}
