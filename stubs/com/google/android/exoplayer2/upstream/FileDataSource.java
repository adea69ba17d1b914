// Stand-in for ExoPlayer, which is not served here: it hands playback on to Android's MediaPlayer.
package com.google.android.exoplayer2.upstream;

/** Reads local files; MediaPlayer opens them itself. */
public final class FileDataSource implements DataSource {
    public static final class Factory implements DataSource.Factory {
        @Override
        public DataSource createDataSource() { return new FileDataSource(); }
    }
}
