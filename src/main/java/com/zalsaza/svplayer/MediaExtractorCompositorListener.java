package com.zalsaza.svplayer;

import android.media.MediaFormat;

/**
 * Told when a compositor gains a clip and when reading moves from one clip to the next.
 */
public interface MediaExtractorCompositorListener {
    void onExtractorAdd(String url, MediaExtractor extractor, MediaFormat currentFormat);

    /**
     * Three formats are passed: the one being read, the one to switch to and the one after it.
     */
    void onExtractorChanged(MediaFormat currentFormat, MediaFormat formatToSwitch, MediaFormat formatNext,
                            MediaExtractor nextExtractor, boolean seek);
}
