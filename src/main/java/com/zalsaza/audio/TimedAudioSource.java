/*
 * A source that yields no samples but reports itself playable only within a window, from the time
 * set by setStartTime up to an end fixed by the first seek after it, while volume is non-zero.
 */
package com.zalsaza.audio;

public class TimedAudioSource extends AudioSource {
    private long startTime = 0;
    private long endTime = 60000;
    private boolean endFixed;

    public TimedAudioSource(int sampleRate) {
        super(sampleRate);
    }

    @Override
    public int read(byte[] pcmData, int readLen, long timeUs) {
        return 0;
    }

    @Override
    public void stop() {
    }

    public void setStartTime(long timeUs) {
        startTime = timeUs;
        endFixed = false;
    }

    @Override
    public void setPosition(long startTime) {

    }

    @Override
    public void seek(long timeUs) {
        // Later seeks are ignored until setStartTime clears endFixed.
        if (!endFixed) {
            endTime = timeUs;
            endFixed = true;
        }
    }

    @Override
    public boolean hasData(long timeUs) {
        return true;
    }
    @Override
    public boolean canPlay(long audioTimeUs) {
        return Float.compare(volume, 0.0f) != 0 && audioTimeUs >= startTime && audioTimeUs < endTime;
    }
}
