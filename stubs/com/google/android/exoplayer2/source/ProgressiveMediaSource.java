// Stand-in for ExoPlayer, which is not served here: it hands playback on to Android's MediaPlayer.
package com.google.android.exoplayer2.source;

import android.net.Uri;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.upstream.DataSource;

/** A media file read from start to end through a data source. */
public final class ProgressiveMediaSource implements MediaSource {
    private final Uri uri;

    private ProgressiveMediaSource(Uri uri) { this.uri = uri; }

    @Override
    public Uri getUri() { return uri; }

    public static final class Factory {
        /**
         * Both factories are ignored here; ExoPlayer reads and parses through them.
         */
        public Factory(DataSource.Factory dataSourceFactory, ExtractorsFactory extractorsFactory) {}

        public ProgressiveMediaSource createMediaSource(Uri uri) { return new ProgressiveMediaSource(uri); }
    }
}
