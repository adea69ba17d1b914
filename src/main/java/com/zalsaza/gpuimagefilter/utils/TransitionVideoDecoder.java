/*
 * Decodes a video track through a codec wrapper onto an InputSurface, whose texture then holds the
 * latest frame for GL rendering. The expected order is selectVideoTrack, then prepare, then
 * setting inited to true, then decodeNextTexture, decodeFrame or seekAndDecode, and finally
 * destroy. Decoding refuses to run while inited is false, and this class only reads that flag.
 * Decoded frames go to the surface, and updateTexImage latches them and fills transformMatrix.
 */
package com.zalsaza.gpuimagefilter.utils;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;

import com.zalsaza.svplayer.CodecBufferCompatWrapper;
import com.zalsaza.svplayer.ICodec;
import com.zalsaza.svplayer.MediaCodecWrapperCompositor;
import com.zalsaza.svplayer.MediaDecoder;
import com.zalsaza.svplayer.MediaExtractor;
import com.zalsaza.svplayer.MediaExtractorCompositor;
import com.zalsaza.svplayer.MediaExtractorCompositorListener;
import com.zalsaza.svplayer.surface.InputSurface;
import com.zalsaza.toolbox.gles.glutil.FrameBuffer;
import com.zalsaza.toolbox.gles.glutil.GlErrorChecker;
import com.zalsaza.toolbox.log.Logger2;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

public class TransitionVideoDecoder {
    public MediaCodec.BufferInfo bufferInfo;
    private ICodec codec;
    public long durationUs;
    private MediaExtractor extractor;
    private MediaFormat format;
    CodecBufferCompatWrapper inputBuffers;
    private InputSurface inputSurface;
    private String mimeType;
    private ByteBuffer sampleBuffer;
    public int videoHeight;
    public FrameBuffer videoTexture;
    public int videoWidth;
    /**
     * A 4x4 column-major matrix from SurfaceTexture.getTransformMatrix, refreshed by
     * updateTexImage and meant for the texture coordinates used to sample the frame.
     */
    public float[] transformMatrix = new float[16];
    /**
     * endOfInputStream stops the feeding of samples and endOfOutputStream stops decodeFrame;
     * seekAndDecode resets both.
     */
    private boolean endOfInputStream = false;
    private boolean endOfOutputStream = false;
    public AtomicBoolean inited = new AtomicBoolean(false);
    private String label = "";

    /**
     * A decoder that is not yet inited also counts as finished, so callers that poll this stop
     * without decoding.
     */
    public boolean isFinished() {
        return this.endOfOutputStream || !this.inited.get();
    }

    public void setEndOfOutputStream(boolean endOfOutputStream) {
        this.endOfOutputStream = endOfOutputStream;
    }

    public String getLabel() {
        return this.label;
    }

    @TargetApi(16)
    public boolean selectVideoTrack(MediaExtractor mediaExtractor) {
        this.extractor = mediaExtractor;
        for (int i = 0; i < this.extractor.getTrackCount(); i++) {
            MediaFormat trackFormat = this.extractor.getTrackFormat(i);
            String mime = trackFormat.getString("mime");
            if (mime != null && mime.startsWith("video")) {
                this.extractor.selectTrack(i);
                this.format = trackFormat;
                this.videoWidth = trackFormat.getInteger("width");
                this.videoHeight = trackFormat.getInteger("height");
                this.mimeType = mime;
                this.durationUs = trackFormat.getLong("durationUs");
                this.sampleBuffer = ByteBuffer.allocate(this.videoWidth * this.videoHeight * 4);
                return true;
            }
        }
        if ((mediaExtractor instanceof MediaExtractorCompositor) && (this.codec instanceof MediaExtractorCompositorListener)) {
            ((MediaExtractorCompositor) mediaExtractor).setListener((MediaExtractorCompositorListener) this.codec);
            return false;
        }
        return false;
    }

    @TargetApi(16)
    public boolean prepare() {
        try {
            if (this.codec != null || configureCodec(this.mimeType != null ? new MediaCodecWrapperCompositor(this.mimeType, MediaDecoder.CodecType.VIDEO) : new MediaCodecWrapperCompositor())) {
                return true;
            }
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Has an effect only after prepare has set a MediaCodecWrapperCompositor codec; before that it
     * does nothing.
     */
    public void setCodecCacheDisabled(boolean disabled) {
        ICodec iCodec = this.codec;
        if (iCodec instanceof MediaCodecWrapperCompositor) {
            ((MediaCodecWrapperCompositor) iCodec).disableCacheCodec(disabled);
        }
    }

    /**
     * A new input surface is created before any check, so even a call that fails replaces the
     * surface. A null format means no video track was selected, and the call returns false without
     * keeping the codec. The compositor path initialises codecs from the extractor, configures
     * with the InputSurface object and registers the codec as extractor listener; other extractors
     * configure with its plain Surface. start follows configure, as MediaCodec requires.
     */
    protected boolean configureCodec(MediaCodecWrapperCompositor mediaCodecWrapperCompositor) {
        createInputSurface();
        if (mediaCodecWrapperCompositor == null || this.format == null) {
            return false;
        }
        this.codec = mediaCodecWrapperCompositor;
        // getName is called only from API 18 on, where MediaCodec gained it; older versions log
        // toString instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            Logger2.info("TransitionVideoDecoder", "Create MIME " + this.mimeType + ", Decoder : " + this.codec.getName());
        } else {
            Logger2.info("TransitionVideoDecoder", "Create MIME " + this.mimeType + ", Decoder : " + this.codec.toString());
        }
        if ((this.extractor instanceof MediaExtractorCompositor) && (mediaCodecWrapperCompositor instanceof MediaCodecWrapperCompositor)) {
            try {
                mediaCodecWrapperCompositor.initCodecs((MediaExtractorCompositor) this.extractor);
            } catch (IOException e) {
                e.printStackTrace();
            }
            mediaCodecWrapperCompositor.makeCurrent(this.format.getString("mime"));
            mediaCodecWrapperCompositor.configure(this.format, this.inputSurface, null, 0);
            ((MediaExtractorCompositor) this.extractor).setListener(mediaCodecWrapperCompositor);
        } else {
            this.codec.configure(this.format, this.inputSurface.getSurface(), null, 0);
        }
        this.codec.start();
        this.bufferInfo = new MediaCodec.BufferInfo();
        this.inputBuffers = new CodecBufferCompatWrapper(this.codec);
        return true;
    }

    private void createInputSurface() {
        if (this.inputSurface != null) {
            this.inputSurface.release();
        }
        this.inputSurface = new InputSurface();
        this.inputSurface.setup();
    }

    private void releaseInputSurface() {
        if (this.inputSurface == null) {
            return;
        }
        this.inputSurface.release();
        this.inputSurface = null;
        Logger2.info("TransitionVideoDecoder", "inputSurfaceRelease  ");
    }

    /**
     * Sizes the frame buffer from the current videoWidth and videoHeight, so it belongs after
     * selectVideoTrack; it needs a current GL context.
     */
    public void initVideoTexture() {
        GlErrorChecker.checkGlError("initVideoTexture begin");
        this.videoTexture = new FrameBuffer(this.videoWidth, this.videoHeight);
        GlErrorChecker.checkGlError("initVideoTexture end");
    }

    public void releaseVideoTexture() {
        FrameBuffer frameBuffer = this.videoTexture;
        if (frameBuffer != null) {
            frameBuffer.release();
            this.videoTexture = null;
        }
    }

    @TargetApi(16)
    public int decodeNextTexture() {
        if (decodeFrame() >= 0) {
            updateTexImage();
            return getTextureId();
        }
        return -1;
    }

    /**
     * Each pass feeds at most one input and polls one output, each with a 100 µs timeout.
     * Exceptions are logged and the loop retries, counting toward the same limit of 20 attempts.
     */
    @TargetApi(16)
    public int decodeFrame() {
        if (!this.inited.get() || this.endOfOutputStream) {
            Logger2.error((Object) "TransitionVideoDecoder", "Not inited yet.mInited " + this.inited + " mEndOfOutputStream " + this.endOfOutputStream);
            return -1;
        }
        int tryAgainTime = 0;
        // Input and output share one loop, so the codec keeps receiving samples while no output is
        // ready.
        while (!this.endOfOutputStream) {
            try {
                if (!this.endOfInputStream) {
                    int dequeueInputBuffer = this.codec.dequeueInputBuffer(100L);
                    if (dequeueInputBuffer >= 0) {
                        this.sampleBuffer = this.inputBuffers.getInputBuffer(dequeueInputBuffer);
                        int readSampleData = this.extractor.readSampleData(this.sampleBuffer, 0);
                        long sampleTime = this.extractor.getSampleTime();
                        int videoChangedType = this.extractor.videoChangedType();
                        // videoChangedType 1 queues the sample with flag 2 (codec config), and
                        // type 2 queues an empty buffer with flag 4 (end of stream). Neither case
                        // advances the extractor or sets endOfInputStream, and before Lollipop the
                        // input buffers are fetched again after type 2.
                        if (videoChangedType == 1) {
                            this.codec.queueInputBuffer(dequeueInputBuffer, 0, readSampleData, 0L, 2);
                        } else if (videoChangedType == 2) {
                            this.codec.queueInputBuffer(dequeueInputBuffer, 0, 0, 0L, 4);
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                                this.inputBuffers = new CodecBufferCompatWrapper(this.codec);
                            }
                        } else {
                            int flags;
                            // A negative size or a sample time of -1 means the extractor has run
                            // out of samples: one empty end-of-stream buffer is queued and feeding
                            // stops.
                            if (readSampleData >= 0 && sampleTime != -1) {
                                flags = 0;
                            } else {
                                this.endOfInputStream = true;
                                Logger2.info("TransitionVideoDecoder", "TransitionVideoDecoder mEndOfInputStream true.");
                                readSampleData = 0;
                                flags = 4;
                            }
                            this.codec.queueInputBuffer(dequeueInputBuffer, 0, readSampleData, sampleTime, flags);
                            this.extractor.advance();
                        }
                    }
                }
                int dequeueOutputBuffer = this.codec.dequeueOutputBuffer(this.bufferInfo, 100L);
                if (dequeueOutputBuffer >= 0) {
                    if ((this.bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        this.endOfOutputStream = true;
                        Logger2.info("TransitionVideoDecoder", "TransitionVideoDecoder mEndOfOutputStream true. ");
                    }
                    // Releasing with render set to true sends the frame to the input surface, but
                    // the texture shows it only after updateTexImage, which this method does not
                    // call.
                    this.codec.releaseOutputBuffer(dequeueOutputBuffer, true);
                    int textureId = getTextureId();
                    if (textureId != -1) {
                        return textureId;
                    }
                    Logger2.error((Object) "TransitionVideoDecoder", "TransitionVideoDecoder decodeFrame: getTextureId() -1 ");
                    return textureId;
                } else if (dequeueOutputBuffer == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    // The cropped size replaces the raw size when crop keys exist: crop-left 0 and
                    // crop-right 1279 give a width of 1280, and crop-top 0 and crop-bottom 719
                    // give a height of 720. videoTexture is not resized here.
                    MediaFormat outputFormat = this.codec.getOutputFormat();
                    this.videoWidth = outputFormat.getInteger("width");
                    if (outputFormat.containsKey("crop-left") && outputFormat.containsKey("crop-right")) {
                        this.videoWidth = (outputFormat.getInteger("crop-right") + 1) - outputFormat.getInteger("crop-left");
                    }
                    this.videoHeight = outputFormat.getInteger("height");
                    if (outputFormat.containsKey("crop-top") && outputFormat.containsKey("crop-bottom")) {
                        this.videoHeight = (outputFormat.getInteger("crop-bottom") + 1) - outputFormat.getInteger("crop-top");
                    }
                    Logger2.info("TransitionVideoDecoder", "TransitionVideoDecoder INFO_OUTPUT_FORMAT_CHANGED . width " + this.videoWidth + " height " + this.videoHeight);
                } else if (dequeueOutputBuffer == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                    Logger2.info("TransitionVideoDecoder", "TransitionVideoDecoder INFO_OUTPUT_BUFFERS_CHANGED .");
                    this.inputBuffers = new CodecBufferCompatWrapper(this.codec);
                } else if (dequeueOutputBuffer == MediaCodec.INFO_TRY_AGAIN_LATER) {
                    // Once input has ended, an empty poll returns -1 immediately; the counter
                    // starts again from 0 on each call.
                    tryAgainTime++;
                    if (tryAgainTime == 20) {
                        return -1;
                    }
                    if (this.endOfInputStream) {
                        return -1;
                    }
                    Logger2.info("TransitionVideoDecoder", "TransitionVideoDecoder INFO_TRY_AGAIN_LATER .tryAgainTime ");
                } else {
                    Logger2.info("TransitionVideoDecoder", "TransitionVideoDecoder Unknown  outputIndex " + dequeueOutputBuffer);
                }
            } catch (Exception e) {
                // An exception counts like an empty poll, so both share one limit: 15 exceptions
                // plus 5 empty polls end the call.
                Logger2.error((Object) "TransitionVideoDecoder", "error Exception: " + e + ", Message " + e.toString());
                tryAgainTime++;
                if (tryAgainTime >= 20) {
                    return -1;
                }
            }
        }
        Logger2.error((Object) "TransitionVideoDecoder", "TransitionVideoDecoder decodeFrame: return -1 ");
        return -1;
    }

    /**
     * Latches the newest frame rendered to the surface onto its texture; this must run on the
     * thread whose GL context owns that texture.
     */
    public void updateTexImage() {
        this.inputSurface.getSurfaceTexture().updateTexImage();
        this.inputSurface.getSurfaceTexture().getTransformMatrix(this.transformMatrix);
    }

    @TargetApi(16)
    public int seekAndDecode(long timeUs, int mode) {
        if (!this.inited.get()) {
            Logger2.error((Object) "TransitionVideoDecoder", "TransitionVideoDecoder seek To not init yet");
            return -1;
        }
        this.extractor.seekTo(timeUs, mode);
        this.codec.flush();
        this.endOfInputStream = false;
        this.endOfOutputStream = false;
        return decodeFrame();
    }

    @TargetApi(16)
    public void destroy() {
        if (this.extractor != null) {
            this.extractor.release();
            this.extractor = null;
        }
        try {
            if (this.codec != null) {
                this.codec.stop();
                this.codec.release();
                this.codec = null;
            }
        } catch (IllegalArgumentException e) {
            this.codec.release();
            Logger2.error((Object) "TransitionVideoDecoder", "destroy: invalid surface or format:" + e.getMessage());
            throw e;
        } catch (IllegalStateException e) {
            this.codec.release();
            Logger2.error((Object) "TransitionVideoDecoder", "destroy: illegal state:" + e.getMessage());
            throw e;
        }
        releaseInputSurface();
        this.sampleBuffer = null;
        releaseVideoTexture();
        if (this.inputBuffers != null) {
            this.inputBuffers = null;
        }
    }

    /**
     * Returns -1 before prepare creates the input surface and after destroy releases it.
     */
    public int getTextureId() {
        if (this.inputSurface == null) {
            return -1;
        }
        return this.inputSurface.getTextureId();
    }
}
