package com.zalsaza.audio;

/**
 * Reads the PCM data of an audio file; open gives the length in ms, read the next bytes.
 */
public abstract class AudioFileReader {
    private boolean ended;

    public abstract long open(String path);

    public abstract int getSampleRate();

    public abstract int getChannels();

    protected abstract int read(byte[] data, int amount);

    /** Reads the next bytes; marks the end when the file has none left. */
    public int readData(byte[] data, int amount) {
        int ret = read(data, amount);
        // Any return of zero or less counts as the end, including an error code.
        ended = ret <= 0;
        return ret;
    }

    public boolean isEnded() {
        return ended;
    }

    public void seek(long posMs) {
        // The base only clears the end flag, so reads go on after a seek.
        ended = false;
    }

    public void close() {
        // After close, isEnded stays true until a seek clears it.
        ended = true;
    }
}
