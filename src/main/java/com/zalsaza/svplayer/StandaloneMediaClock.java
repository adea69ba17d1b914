/*
 * Keeps a media timeline in microseconds that runs off System.nanoTime at an adjustable speed.
 * startAt anchors the timeline to a given position, and getCurrentTime reads the position back.
 */
package com.zalsaza.svplayer;

class StandaloneMediaClock implements IMediaClock {
    public static final long PTS_NONE = Long.MIN_VALUE;
    private long mMediaTime;
    private long mStartTime;
    private double mSpeed = 1.0d;
    /**
     * Elapsed wall-clock microseconds scaled by mSpeed; setSpeed moves the start anchor so the
     * new speed applies only to time after the change.
     */
    private long microTime() {
        return (long) ((System.nanoTime() / 1000) * this.mSpeed);
    }

    StandaloneMediaClock() {
        start();
    }

    public void start() {
        startAt(0L);
    }

    @Override // com.zalsaza.svplayer.IMediaClock
    public void startAt(long timeUs) {
        if (timeUs == Long.MIN_VALUE) {
            timeUs = 0;
        }
        // mMediaTime records only the position passed to the last startAt, which startAtIncrase
        // compares against; it does not advance as the clock runs.
        this.mMediaTime = timeUs;
        // Anchoring here makes getCurrentTime return exactly timeUs right now; a PTS_NONE request
        // was mapped to 0 above.
        this.mStartTime = microTime() - timeUs;
    }

    public long getCurrentTime() {
        return microTime() - this.mStartTime;
    }

    @Override // com.zalsaza.svplayer.IMediaClock
    public long getOffsetFrom(long timeUs) {
        return timeUs - getCurrentTime();
    }

    public double getSpeed() {
        return this.mSpeed;
    }

    public void setSpeed(double mSpeed) {
        // Reading the position before changing speed and re-anchoring afterwards keeps the
        // timeline continuous: at 5,000,000 us and speed 1, switching to 2 still reads 5,000,000,
        // then advances twice as fast.
        long current = getCurrentTime();
        this.mSpeed = mSpeed;
        this.mStartTime = microTime() - current;
    }

    @Override // com.zalsaza.svplayer.IMediaClock
    public void startAtIncrase(long timeUs) {
        // Only a strictly later position restarts the clock, so equal or earlier requests leave it
        // running untouched.
        if (timeUs > this.mMediaTime) {
            startAt(timeUs);
        }
    }
}
