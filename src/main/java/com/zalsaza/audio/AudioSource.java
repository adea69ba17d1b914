/*
 * Abstract base for sources that fill PCM byte buffers for a time in microseconds; it keeps the
 * sample rate and a volume starting at 1.0, and subclasses supply reading, stopping, seeking and
 * data checks.
 */
package com.zalsaza.audio;

public abstract class AudioSource {
    int sampleRate;
    float volume = 1.0f;

    public AudioSource(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public float getVolume() {
        return this.volume;
    }

    public abstract int read(byte[] pcmData, int readLen, long timeUs);

    public abstract void stop();

    /**
     * 设置静音。
     *
     * @param muted 是否静音
     */
    public void setMuted(boolean muted) {

    }

    abstract public void seek(long timeUs);

    abstract public void setPosition(long startTime);

    public void prepare() {

    }

    public abstract boolean hasData(long audioTimeUs);

    /**
     * Base answer is false until a subclass overrides it.
     */
    public boolean canPlay(long audioTimeUs) {
        return false;
    }
}
