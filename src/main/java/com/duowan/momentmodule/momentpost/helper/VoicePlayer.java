package com.duowan.momentmodule.momentpost.helper;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import tv.athena.util.AppContext;

/**
 * Plays one voice file with MediaPlayer. While it plays, the tick handler gets the elapsed
 * milliseconds (a Long in msg.obj) every second. State 4 is playing; the callback runs when the
 * file has played to its end.
 */
public class VoicePlayer implements IVoicePlayer {
    public static final int STATE_IDLE = 0;
    public static final int STATE_PLAYING = 4;
    public static final int STATE_PAUSED = 5;

    private MediaPlayer player;
    private TickHandler tickHandler;
    private int state = STATE_IDLE;
    private Long duration;
    private final Handler ticker = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // The tick ends itself once the state leaves STATE_PLAYING or the player is released,
            // so pause and stop never cancel it.
            if (state == STATE_PLAYING && player != null && tickHandler != null) {
                // what is 0, and obj is the position in milliseconds, boxed as a Long.
                tickHandler.sendMessage(Message.obtain(tickHandler, 0, (long) player.getCurrentPosition()));
                ticker.postDelayed(this, 1000);
            }
        }
    };

    @Override
    public void init() {
        player = new MediaPlayer();
    }

    public void setTickHandler(TickHandler handler) {
        tickHandler = handler;
    }

    @Override
    public void play(String uri, final Function0<Unit> callback) {
        // play works without init, making the player itself.
        if (player == null) {
            init();
        }
        try {
            // reset lets the same player take a new file, whatever it played before.
            player.reset();
            player.setDataSource(uri);
            // The state is idle before the callback runs, so the callback already sees STATE_IDLE.
            player.setOnCompletionListener(mp -> {
                state = STATE_IDLE;
                callback.invoke();
            });
            // prepare is synchronous: it blocks the calling thread until the file is ready.
            player.prepare();
            duration = (long) player.getDuration();
            player.start();
            state = STATE_PLAYING;
            ticker.post(tick);
        } catch (Exception e) {
            // Any failure, such as a bad path or an unreadable file, leaves the player idle. No
            // callback runs and no error is reported.
            state = STATE_IDLE;
        }
    }

    @Override
    public void pause() {
        if (player != null && state == STATE_PLAYING) {
            player.pause();
            state = STATE_PAUSED;
        }
    }

    @Override
    public void stop() {
        // stop is only called on a player that was started or paused.
        if (player != null && state != STATE_IDLE) {
            player.stop();
        }
        state = STATE_IDLE;
    }

    @Override
    public void release() {
        // Stops before releasing. A later play makes a new player.
        stop();
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /** out 0 plays on the speaker, any other value on the earpiece. */
    @Override
    public void switchOutput(int out) {
        AudioManager am = (AudioManager) AppContext.getContext().getSystemService(Context.AUDIO_SERVICE);
        if (am != null) {
            // Speakerphone is a device-wide audio setting, not one for this player alone.
            am.setSpeakerphoneOn(out == 0);
        }
    }

    public int getState() {
        return state;
    }

    public int getPlayState() {
        return state;
    }

    /** The length of the file last played, in milliseconds; null before any. */
    public Long getDuration() {
        return duration;
    }
}
