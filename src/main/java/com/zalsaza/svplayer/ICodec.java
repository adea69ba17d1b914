package com.zalsaza.svplayer;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.view.Surface;

import java.nio.ByteBuffer;

/**
 * A decoder as the player drives it: the calls of Android's MediaCodec, so that one clip's codec
 * and a compositor of several codecs are driven alike.
 */
public interface ICodec {
    /**
     * The calls keep MediaCodec's meaning and order: configure, then start, then buffer exchange.
     */
    void configure(MediaFormat format, Surface surface, MediaCrypto crypto, int flags);

    void start();

    void stop();

    void release();

    void reset();

    void flush();

    /**
     * The array forms suit older API levels; the index forms suit newer ones.
     */
    ByteBuffer[] getInputBuffers();

    ByteBuffer[] getOutputBuffers();

    ByteBuffer getInputBuffer(int index);

    ByteBuffer getOutputBuffer(int index);

    /**
     * Returns a buffer index, or a negative MediaCodec status when none is free within timeoutUs.
     */
    int dequeueInputBuffer(long timeoutUs);

    void queueInputBuffer(int index, int offset, int size, long presentationTimeUs, int flags);

    /**
     * Negative results are MediaCodec INFO_ codes, not buffer indexes.
     */
    int dequeueOutputBuffer(MediaCodec.BufferInfo info, long timeoutUs);

    void releaseOutputBuffer(int index, boolean render);

    MediaFormat getOutputFormat();

    MediaCodecInfo getCodecInfo();

    String getName();
}
