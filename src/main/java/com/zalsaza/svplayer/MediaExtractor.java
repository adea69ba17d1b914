package com.zalsaza.svplayer;

import android.content.Context;
import android.media.MediaFormat;
import android.net.Uri;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.UUID;

/**
 * The player's demuxer: Android's own MediaExtractor behind the calls the player makes. The type
 * picks the backend on renewExtractor; every type here reads through Android's extractor.
 * Subclasses that join several clips (MediaExtractorCompositor) drop mApiExtractor and override
 * each call.
 */
public class MediaExtractor {
    /**
     * Null after release, so any call made afterwards fails.
     */
    protected android.media.MediaExtractor mApiExtractor;
    /**
     * Kept for getType; every type opens the same Android extractor.
     */
    private int mType;
    private int mUseType;

    public MediaExtractor(int type) {
        mType = type;
        mApiExtractor = new android.media.MediaExtractor();
    }

    public void setDataSource(String path) throws IOException {
        mApiExtractor.setDataSource(path);
    }

    public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException {
        mApiExtractor.setDataSource(context, uri, headers);
    }

    /** Recreates the backend of the given type; the caller sets the data source again. */
    protected void renewExtractor(int type) {
        // Avoids releasing twice when release already ran.
        if (mApiExtractor != null) {
            mApiExtractor.release();
        }
        mType = type;
        // Track selection and read position start fresh, so tracks must be selected and sought
        // again.
        mApiExtractor = new android.media.MediaExtractor();
    }

    public int getType() {
        return mType;
    }

    /** What the samples are read for (0 video, 1 audio). */
    public void setUseType(int type) {
        mUseType = type;
    }

    /** The first track whose mime type starts with the given prefix ("video/", "audio/"), or -1. */
    public int getTrackIndex(String mimePrefix) {
        // Goes through getTrackFormat so that subclass overrides apply. A track without a mime
        // type is skipped.
        for (int i = 0; i < getTrackCount(); i++) {
            String mime = getTrackFormat(i).getString(MediaFormat.KEY_MIME);
            if (mime != null && mime.startsWith(mimePrefix)) {
                return i;
            }
        }
        return -1;
    }

    public int getTrackCount() {
        return mApiExtractor.getTrackCount();
    }

    public MediaFormat getTrackFormat(int index) {
        return mApiExtractor.getTrackFormat(index);
    }

    public Map<UUID, byte[]> getPsshInfo() {
        return mApiExtractor.getPsshInfo();
    }

    public void selectTrack(int index) {
        mApiExtractor.selectTrack(index);
    }

    public void unselectTrack(int index) {
        mApiExtractor.unselectTrack(index);
    }

    /**
     * mode is one of the SEEK_TO_ constants of android.media.MediaExtractor.
     */
    public void seekTo(long timeUs, int mode) {
        mApiExtractor.seekTo(timeUs, mode);
    }

    /**
     * Returns false once no sample is left.
     */
    public boolean advance() {
        return mApiExtractor.advance();
    }

    /**
     * Returns the sample size in bytes, or -1 when no sample is left.
     */
    public int readSampleData(ByteBuffer byteBuffer, int offset) {
        return mApiExtractor.readSampleData(byteBuffer, offset);
    }

    /**
     * Returns -1 at end of stream.
     */
    public int getSampleTrackIndex() {
        return mApiExtractor.getSampleTrackIndex();
    }

    /**
     * Returns -1 at end of stream.
     */
    public long getSampleTime() {
        return mApiExtractor.getSampleTime();
    }

    public int getSampleFlags() {
        return mApiExtractor.getSampleFlags();
    }

    /** A single clip never changes format: -1. Compositors report 0 (new stream), 1 (new config) or 2 (new mime). */
    public int videoChangedType() {
        return -1;
    }

    /**
     * A second call does nothing.
     */
    public void release() {
        if (mApiExtractor != null) {
            mApiExtractor.release();
            mApiExtractor = null;
        }
    }
}
