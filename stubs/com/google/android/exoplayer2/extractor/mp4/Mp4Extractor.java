// Stand-in for ExoPlayer, which is not served here: it hands playback on to Android's MediaPlayer.
package com.google.android.exoplayer2.extractor.mp4;

import com.google.android.exoplayer2.extractor.Extractor;

/** Marks MP4 input; MediaPlayer demuxes it. */
public final class Mp4Extractor implements Extractor {}
