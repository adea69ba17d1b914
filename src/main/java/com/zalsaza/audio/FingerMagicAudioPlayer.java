/*
 * An audio source backed by a WAV reader. setDataSource must come first, because start does
 * nothing without a reader. read hands out PCM bytes only in the playing state and returns 0
 * otherwise. hasData turns false once the reader reports its end.
 */
package com.zalsaza.audio;

/**
 * Plays a WAV file as an audio source: while playing, read hands out the file's PCM data.
 */
public class FingerMagicAudioPlayer extends AudioSource {

    public enum PLAY_STATE {
        PLAY_STATE_IDLE,
        PLAY_STATE_PLAYING,
        PLAY_STATE_PAUSED,
        PLAY_STATE_STOPPED
    }

    protected PLAY_STATE playState = PLAY_STATE.PLAY_STATE_IDLE;
    private AudioFileReader reader;

    public FingerMagicAudioPlayer(int sampleRate) {
        super(sampleRate);
    }

    /** Opens the file; returns its length in ms, 0 when it can't be read. */
    public long setDataSource(String path) {
        reader = new WavFileReader();
        return reader.open(path);
    }

    public void start() {
        if (reader != null) {
            playState = PLAY_STATE.PLAY_STATE_PLAYING;
        }
    }

    public void pause() {
        if (playState == PLAY_STATE.PLAY_STATE_PLAYING) {
            playState = PLAY_STATE.PLAY_STATE_PAUSED;
        }
    }

    @Override
    public void stop() {
        playState = PLAY_STATE.PLAY_STATE_STOPPED;
        if (reader != null) {
            reader.close();
        }
    }

    @Override
    public int read(byte[] pcmData, int readLen, long timeUs) {
        if (reader == null || playState != PLAY_STATE.PLAY_STATE_PLAYING) {
            return 0;
        }
        // A zero or negative result from the reader marks it ended, which makes hasData false, and
        // is passed on as 0.
        return Math.max(0, reader.readData(pcmData, readLen));
    }

    @Override
    public void seek(long timeUs) {
        if (reader != null) {
            // Time comes in microseconds and the reader seeks in milliseconds, so 2,500,000 us
            // becomes 2500 ms; the base reader's seek also clears its ended flag.
            reader.seek(timeUs / 1000);
        }
    }

    @Override
    public void setPosition(long startTime) {
        seek(startTime);
    }

    @Override
    public boolean hasData(long audioTimeUs) {
        return reader != null && !reader.isEnded();
    }

    @Override
    public boolean canPlay(long audioTimeUs) {
        return playState == PLAY_STATE.PLAY_STATE_PLAYING;
    }
}
