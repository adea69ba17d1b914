package com.zalsaza.svplayer;

/** The clock that playback follows, in microseconds of media time. */
public interface IMediaClock {
    void startAt(long timeUs);

    long getOffsetFrom(long timeUs);

    void startAtIncrase(long timeUs);
}
