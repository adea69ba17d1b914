/*
 * Adapts android.media.MediaCodec to ICodec, so the player drives a single-clip decoder through
 * the same calls as a compositor. The constructor creates one decoder for the mime type, and every
 * method passes straight to it. MediaCodec's own state rules therefore apply unchanged: configure
 * before start, reset or stop before configuring again, and no calls after release.
 */
package com.zalsaza.svplayer;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.view.Surface;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Android's own MediaCodec as an ICodec.
 */
public class MediaCodecWrapper implements ICodec {
    /**
     * Created once and never replaced, so after release() this wrapper cannot be used again; a new
     * one must be made.
     */
    private final MediaCodec mCodec;

    public MediaCodecWrapper(String mime) throws IOException {
        // Throws IOException when no decoder can be created for the mime type, and
        // IllegalArgumentException when the mime string is not valid.
        mCodec = MediaCodec.createDecoderByType(mime);
    }

    @Override
    public void configure(MediaFormat format, Surface surface, MediaCrypto crypto, int flags) {
        mCodec.configure(format, surface, crypto, flags);
    }

    @Override
    public void start() {
        mCodec.start();
    }

    @Override
    public void stop() {
        mCodec.stop();
    }

    @Override
    public void release() {
        mCodec.release();
    }

    @Override
    public void reset() {
        // Returns the codec to its uninitialized state, so configure must be called again before
        // start.
        mCodec.reset();
    }

    @Override
    public void flush() {
        // Drops all queued input and pending output; buffer indexes dequeued before the flush are
        // no longer valid.
        mCodec.flush();
    }

    @Override
    public ByteBuffer[] getInputBuffers() {
        // Array form; indexes returned by dequeueInputBuffer select a buffer from it.
        return mCodec.getInputBuffers();
    }

    @Override
    public ByteBuffer[] getOutputBuffers() {
        return mCodec.getOutputBuffers();
    }

    @Override
    public ByteBuffer getInputBuffer(int index) {
        return mCodec.getInputBuffer(index);
    }

    @Override
    public ByteBuffer getOutputBuffer(int index) {
        return mCodec.getOutputBuffer(index);
    }

    @Override
    public int dequeueInputBuffer(long timeoutUs) {
        return mCodec.dequeueInputBuffer(timeoutUs);
    }

    @Override
    public void queueInputBuffer(int index, int offset, int size, long presentationTimeUs, int flags) {
        mCodec.queueInputBuffer(index, offset, size, presentationTimeUs, flags);
    }

    @Override
    public int dequeueOutputBuffer(MediaCodec.BufferInfo info, long timeoutUs) {
        // Returns a buffer index, or a negative MediaCodec code such as INFO_TRY_AGAIN_LATER or
        // INFO_OUTPUT_FORMAT_CHANGED that callers must handle before using it as an index.
        return mCodec.dequeueOutputBuffer(info, timeoutUs);
    }

    @Override
    public void releaseOutputBuffer(int index, boolean render) {
        // With render true the frame goes to the Surface given to configure; with false it is only
        // returned to the codec.
        mCodec.releaseOutputBuffer(index, render);
    }

    @Override
    public MediaFormat getOutputFormat() {
        return mCodec.getOutputFormat();
    }

    @Override
    public MediaCodecInfo getCodecInfo() {
        return mCodec.getCodecInfo();
    }

    @Override
    public String getName() {
        return mCodec.getName();
    }
}
