/*
 * Decodes the first video track of a file one frame at a time into an OES texture: MediaExtractor
 * feeds samples to a MediaCodec, which renders onto a Surface wrapping a SurfaceTexture. Calls go
 * in this order: initExtractor, then initDecoder, then the caller sets prepared, then decodeFrame
 * or seekAndDecode. Unless sameThread is set, a handler thread creates and releases the
 * SurfaceTexture, and onFrameAvailable, running there, signals awaitNewImage through mFrameLock.
 * awaitNewImage then latches the frame and refreshes transformMatrix. destroy tears down the
 * extractor, codec, surface, thread and frame buffer.
 */
package com.zalsaza.gpuimagefilter.utils;

import android.annotation.TargetApi;
import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.Surface;

import com.zalsaza.toolbox.gles.glutil.FrameBuffer;
import com.zalsaza.toolbox.gles.glutil.GlErrorChecker;
import com.zalsaza.toolbox.gles.glutil.Texture;
import com.zalsaza.toolbox.log.Logger2;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

/***
 * Usage:
 * 1. initExtractor: init MediaExtractor with given video path, find the video track, create sourceBuffer
 * 2. initDecoder: create the Decoder with given video format(width/height/mime/rotation etc)

 * 3. initVideoTexture: create the frame buffer object to hold the decoded Video Texture

 * 4. decodeFrame: a frame of image is decoded, the returned value is the id of the OES texture holding it.
 */
public class DecodeVideoWrapper implements SurfaceTexture.OnFrameAvailableListener {
    private static final String TAG = "DecodeVideoWrapper";
    /**
     * When true, no handler thread is started, the SurfaceTexture is built on the caller's thread
     * without a frame listener, and awaitNewImage latches without waiting.
     */
    private boolean sameThread = false;
    public DecodeVideoWrapper(boolean sameThread) {
        this.sameThread = sameThread;
    }
    /**
     * Read by initExtractor to derive endTime, so it must be set before that call.
     */
    public long startTime;
    /**
     * startTime plus the track duration in milliseconds; e.g. startTime 1000 with a 5,000,000 µs
     * track gives 6000.
     */
    public long endTime;
    private MediaExtractor extractor;
    private MediaFormat videoFormat;
    /**
     * Heap buffer of width*height*4 bytes (1920x1080 gives 8,294,400) that receives each
     * compressed sample before its backing array is copied into a codec input buffer; decodeFrame
     * refuses to run while it is null, i.e. until a video track was found.
     */
    private ByteBuffer sampleBuffer;
    public FrameBuffer videoTexture;
    public int videoWidth;
    public int videoHeight;
    public boolean isDirty = false;
    public int rotationDegrees = 0;
    /**
     * Refilled from SurfaceTexture.getTransformMatrix after every latched frame; it holds the 4x4
     * column-major matrix used to sample the OES texture.
     */
    public float[] transformMatrix = new float[16];
    private MediaCodec decoder;
    private ByteBuffer[] inputBuffers;
    public MediaCodec.BufferInfo bufferInfo;
    private String mimeType;
    public long durationUs;
    /**
     * Set once an empty buffer flagged end-of-stream has been queued; after that decodeFrame only
     * drains output.
     */
    private boolean endOfInputStream = false;
    /**
     * Set when the codec emits its end-of-stream buffer; while true decodeFrame returns -1 until
     * seekAndDecode clears both flags.
     */
    private boolean endOfOutputStream = false;
    /**
     * Never set here: decodeFrame and seekAndDecode return -1 until the caller sets it after both
     * init calls succeed.
     */
    public AtomicBoolean prepared = new AtomicBoolean(false);

    @TargetApi(16)
    public boolean initExtractor(String videoPath) {
        extractor = new MediaExtractor();
        boolean found = false;
        try {
            // On failure the method returns false before the track scan, and no frame thread is
            // started; destroy still releases the extractor.
            extractor.setDataSource(videoPath);
        } catch (IOException e) {
            Logger2.error((Object) TAG, "Exception: " + e.getMessage());
            return false;
        }
        try {
            // Tracks are checked in order, and the break keeps the first whose MIME starts with
            // "video"; if none matches, found stays false but the frame thread below is still
            // started.
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith("video")) {
                    extractor.selectTrack(i);
                    videoFormat = format;
                    videoWidth = format.getInteger(MediaFormat.KEY_WIDTH);
                    videoHeight = format.getInteger(MediaFormat.KEY_HEIGHT);
                    if(format.containsKey(MediaFormat.KEY_ROTATION)) {
                        // Without this key rotationDegrees keeps 0.
                        rotationDegrees = format.getInteger(MediaFormat.KEY_ROTATION);
                    }
                    mimeType = mime;
                    durationUs = format.getLong(MediaFormat.KEY_DURATION);
                    endTime = startTime + durationUs / 1000;
                    sampleBuffer = ByteBuffer.allocate(videoWidth * videoHeight * 4);
                    found = true;
                    Logger2.info(TAG, "initVideoExtractor videoWidth:" + videoWidth + ", videoHeight:" + videoHeight);
                    break;
                }
            }
        } catch (IllegalArgumentException ex) {
            // The exception is logged and found keeps its value, so a throw before found = true
            // yields false.
            Logger2.info(TAG, "initVideoExtractor path:" + videoPath + ", ex:" + ex.getMessage());
        }
        if(!sameThread) {
            mFrameThread = new HandlerThread("FrameAvailableThread");
            mFrameThread.start();
            // The SurfaceTexture is created on this thread, so its frame callbacks are delivered
            // through this thread's looper and not the decoding thread.
            mFrameHandler = new Handler(mFrameThread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case MSG_INPUT_INIT_SURFACE:
                            // Uses oesTexture, which setupInputSurface assigns just before sending
                            // this message.
                            surfaceTexture = new SurfaceTexture(oesTexture.getTextureId());
                            outputSurface = new Surface(surfaceTexture);
                            surfaceTexture.setOnFrameAvailableListener(DecodeVideoWrapper.this);
                            // Wakes setupInputSurface, which blocks on mSurfaceLock until this
                            // flag is true.
                            synchronized (mSurfaceLock) {
                                mSurfaceReady = true;
                                mSurfaceLock.notifyAll();
                            }
                            Logger2.info(TAG, "FrameAvailableThread init surface");
                            break;
                        case MSG_INPUT_RELEASE_SURFACE:
                            if(outputSurface != null) {
                                outputSurface.release();
                                outputSurface = null;
                            }
                            if(surfaceTexture != null) {
                                surfaceTexture.release();
                                surfaceTexture = null;
                            }
                            // Clearing the flag wakes releaseInputSurface, which waits for it to
                            // become false.
                            synchronized (mSurfaceLock) {
                                mSurfaceReady = false;
                                mSurfaceLock.notifyAll();
                            }
                            break;
                    }
                }
            };
        }
        return found;
    }

    @TargetApi(16)
    public boolean initDecoder() {
        // Runs before the decoder check, so every call creates a new texture and surface,
        // including one that returns false.
        setupInputSurface();
        if(decoder != null) {
            return false;
        }
        try {
            // Any exception from create, configure or start returns false; if configure or start
            // throws, decoder stays set, later calls return false, and destroy releases it.
            decoder = MediaCodec.createDecoderByType(mimeType);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                // getName exists only from API 18.
                Logger2.info(TAG, "Create MIME " + mimeType + ", Decoder : " + decoder.getName());
            } else {
                Logger2.info(TAG, "Create MIME " + mimeType + ", Decoder : " + decoder.toString());
            }
            // Passing outputSurface makes the codec render decoded frames into the SurfaceTexture
            // instead of returning pixel data.
            decoder.configure(videoFormat, outputSurface, null, 0);
            decoder.start();
            inputBuffers = decoder.getInputBuffers();
            bufferInfo = new MediaCodec.BufferInfo();
            return true;
        } catch (Exception e) {
            Logger2.error((Object) TAG, "Exception :" + e.getMessage());
            return false;
        }
    }
    private Texture oesTexture;
    private SurfaceTexture surfaceTexture;
    private Surface outputSurface;
    private HandlerThread mFrameThread;
    private Handler mFrameHandler;
    /**
     * Guards mFrameAvailable, which onFrameAvailable sets on the frame thread and awaitNewImage
     * clears on the decoding thread.
     */
    private Object mFrameLock = new Object();
    private boolean mFrameAvailable = false;
    private static final int MSG_INPUT_INIT_SURFACE = 100;
    private static final int MSG_INPUT_RELEASE_SURFACE = 101;
    /**
     * Guards mSurfaceReady, the handshake between the two threads for creating and releasing the
     * surface.
     */
    private Object mSurfaceLock = new Object();
    private boolean mSurfaceReady = false;
    private void setupInputSurface() {
        // A new OES texture each call; its id backs the SurfaceTexture and is what decodeFrame
        // returns.
        oesTexture = new Texture(true);
        if(!sameThread) {
            // With no handler (initExtractor not called) no message is sent, so the wait below
            // ends only by timeout and the surface stays null.
            if (mFrameHandler != null) {
                mFrameHandler.sendEmptyMessage(MSG_INPUT_INIT_SURFACE);
            }
            synchronized (mSurfaceLock) {
                // A timeout of 2500 ms or an interrupt forces the flag true, so the loop exits
                // after at most one wait even if the surface was never created.
                while (!mSurfaceReady) {
                    try {
                        mSurfaceLock.wait(2500);
                        if (!mSurfaceReady) {
                            mSurfaceReady = true;
                            Logger2.error((Object) TAG, "frame wait timed out");
                        }
                    } catch (InterruptedException e) {
                        mSurfaceReady = true;
                        Logger2.error((Object) TAG, "inputSurfaceSetup failed");
                    }
                }
            }
        }
        else {
            // Created directly on the calling thread and without a listener, since awaitNewImage
            // does not wait in this mode.
            surfaceTexture = new SurfaceTexture(oesTexture.getTextureId());
            outputSurface = new Surface(surfaceTexture);
        }
    }

    @TargetApi(18)
    private void releaseInputSurface() {
        if(oesTexture != null) {
            // The texture is freed before the release message is sent to the frame thread.
            oesTexture.release();
            oesTexture = null;
        }
        if(!sameThread) {
            if (mFrameHandler != null) {
                mFrameHandler.sendEmptyMessage(MSG_INPUT_RELEASE_SURFACE);
            }

            synchronized (mSurfaceLock) {
                // Mirrors setupInputSurface: a timeout or interrupt forces the flag false, so this
                // returns after at most one 2500 ms wait.
                while (mSurfaceReady) {
                    try {
                        mSurfaceLock.wait(2500);
                        if (mSurfaceReady) {
                            mSurfaceReady = false;
                            Logger2.error((Object) TAG, "frame wait timed out");
                        }
                    } catch (InterruptedException e) {
                        mSurfaceReady = false;
                        Logger2.error((Object) TAG, "inputSurfaceRelease failed");
                    }
                }
            }

            if (mFrameHandler != null) {
                // Pending messages are dropped, then quitSafely and join wait for the thread to
                // end before the fields are cleared.
                mFrameHandler.removeCallbacksAndMessages(null);
                mFrameThread.quitSafely();
                try {
                    mFrameThread.join();
                } catch (InterruptedException e) {
                    Logger2.error((Object) TAG, "inputSurfaceRelease:" + e.toString());
                    e.printStackTrace();
                }
                mFrameHandler = null;
                mFrameThread = null;
            }
        }
        else {
            if(outputSurface != null) {
                outputSurface.release();
                outputSurface = null;
            }
            if(surfaceTexture != null) {
                surfaceTexture.release();
                surfaceTexture = null;
            }
        }
    }

    public void initVideoTexture() {
        GlErrorChecker.checkGlError("initVideoTexture begin");
        // Sized from videoWidth/videoHeight at call time; later format changes seen in decodeFrame
        // update those fields but not this buffer.
        videoTexture = new FrameBuffer(videoWidth, videoHeight);
        GlErrorChecker.checkGlError("initVideoTexture end");
    }

    public void releaseVideoTexture() {
        if(videoTexture != null) {
            videoTexture.release();
            videoTexture = null;
        }
    }

    @TargetApi(16)
    public int decodeFrame() {
        if (!prepared.get() || endOfOutputStream || sampleBuffer == null) {
            Logger2.error((Object) TAG, "Not inited yet.");
            return -1;
        }
        // Each pass offers at most one sample and polls for one output, each with a 1000 µs
        // timeout, until a frame is rendered, the stream ends or an exception occurs.
        while (!endOfOutputStream) {
        try {
            if (!endOfInputStream) {
                int inputIndex = decoder.dequeueInputBuffer(1000);
                if (inputIndex >= 0) {
                    int size = extractor.readSampleData(sampleBuffer, 0);
                    long postTime = extractor.getSampleTime();
                    int flag = 0;
                    // readSampleData returns a negative size once the track is exhausted; an empty
                    // buffer flagged end-of-stream is then queued so the codec can flush its last
                    // frames.
                    if (size < 0) {
                        endOfInputStream = true;
                        size = 0;
                        flag = MediaCodec.BUFFER_FLAG_END_OF_STREAM;
                        Logger2.info(TAG, " mEndOfInputStream true.");
                    } else {
                        ((Buffer) inputBuffers[inputIndex]).clear();
                        // array() works because sampleBuffer was made with allocate and is
                        // heap-backed.
                        inputBuffers[inputIndex].put(sampleBuffer.array(), 0, size);
                    }
                    decoder.queueInputBuffer(inputIndex, 0, size, postTime, flag);
                    // Advancing after every queued buffer keeps getSampleTime and readSampleData
                    // on the next sample.
                    extractor.advance();
                }
            }
            int outputIndex = decoder.dequeueOutputBuffer(bufferInfo, 1000);
            if (outputIndex >= 0) {
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    // The end-of-stream buffer is still rendered and its frame returned; the next
                    // call then returns -1.
                    endOfOutputStream = true;
                    Logger2.info(TAG, " mEndOfOutputStream true. ");
                }
                // releaseOutputBuffer(render=true) queues this frame first, so awaitNewImage waits
                // for its callback and updateTexImage latches it.
                decoder.releaseOutputBuffer(outputIndex, true);
                awaitNewImage();
                return oesTexture.getTextureId();
            }
            else if (outputIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                MediaFormat newFormat = decoder.getOutputFormat();
                videoWidth = newFormat.getInteger(MediaFormat.KEY_WIDTH);
                if(newFormat.containsKey(MediaFormat.KEY_CROP_LEFT) && newFormat.containsKey(MediaFormat.KEY_CROP_RIGHT)) {
                    // Crop bounds are inclusive, so left 0 and right 1919 give 1920 even when the
                    // codec's stride width is larger.
                    videoWidth = newFormat.getInteger(MediaFormat.KEY_CROP_RIGHT) + 1 - newFormat.getInteger(MediaFormat.KEY_CROP_LEFT);
                }
                videoHeight = newFormat.getInteger(MediaFormat.KEY_HEIGHT);
                if(newFormat.containsKey(MediaFormat.KEY_CROP_TOP) && newFormat.containsKey(MediaFormat.KEY_CROP_BOTTOM)) {
                    // E.g. a coded height of 1088 with top 0 and bottom 1079 gives 1080.
                    videoHeight = newFormat.getInteger(MediaFormat.KEY_CROP_BOTTOM) + 1 - newFormat.getInteger(MediaFormat.KEY_CROP_TOP);
                }
                Logger2.info(TAG, "INFO_OUTPUT_FORMAT_CHANGED . width " + videoWidth + " height " + videoHeight);
            } else if (outputIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                // Nothing to update: output goes to the surface, so output buffers are never read.
                Logger2.info(TAG, "INFO_OUTPUT_BUFFERS_CHANGED .");
            } else if (outputIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                // no output frame yet, keep feeding the decoder
            } else {
                Logger2.info(TAG, "outputIndex info:" + outputIndex);
            }
        } catch (Exception e) {
            Logger2.error((Object) TAG, "Exception: " + e + ", Message " + e.getMessage());
            // Any exception ends the loop and the call returns -1, leaving both end flags as they
            // were.
            break;
        }
        }
        return -1;
    }
    /**
     * In threaded mode it waits in 2000 ms steps for onFrameAvailable; a timeout or interrupt sets
     * the flag and proceeds, so it latches whatever image the SurfaceTexture holds.
     */
    public void awaitNewImage() {
        if(!sameThread) {
            synchronized (mFrameLock) {
                while (!mFrameAvailable) {
                    try {
                        mFrameLock.wait(2000);
                        if (!mFrameAvailable) {
                            mFrameAvailable = true;
                            Logger2.error((Object) TAG, "frame wait timed out");
                        }
                    } catch (InterruptedException e) {
                        mFrameAvailable = true;
                        Logger2.error((Object) TAG, "awaitNewImage failed");
                    }
                }
                // Consumes the signal so the next call waits for the next frame.
                mFrameAvailable = false;
            }
        }
        // updateTexImage needs the GL context that owns oesTexture to be current on this thread.
        surfaceTexture.updateTexImage();
        surfaceTexture.getTransformMatrix(transformMatrix);
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        if(!sameThread) {
            synchronized (mFrameLock) {
                // Still set means the previous frame was never consumed by awaitNewImage.
                if (mFrameAvailable)
                    Logger2.error((Object) TAG, "mFrameAvailable already set, frame could be dropped");
                mFrameAvailable = true;
                mFrameLock.notifyAll();
            }
        }
    }

    @TargetApi(16)
    public int seekAndDecode(long time) {
        if (!prepared.get()) {
            Logger2.error((Object) TAG, "seek To not init yet");
            return -1;
        }
        try {
            // time is in milliseconds and is scaled to µs (2500 becomes 2,500,000); the seek goes
            // to the sync frame at or before it, so the frame returned may be earlier than
            // requested.
            this.extractor.seekTo(time * 1000, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            // Flushing drops samples and frames queued before the seek, and the end flags are
            // cleared so decodeFrame can run again.
            decoder.flush();
            endOfInputStream = false;
            endOfOutputStream = false;
        } catch (IllegalStateException e) {
            Logger2.error((Object) TAG, "seek To failed ex:" + e.getMessage());
            return -1;
        }
        return decodeFrame();
    }

    @TargetApi(16)
    public void destroy() {
        Logger2.error((Object) TAG, "DecodeVideoWrapper destroy");
        // A null extractor or decoder is skipped.
        if (extractor != null) {
            extractor.release();
        }
        extractor = null;
        try {
            if (decoder != null) {
                // An IllegalStateException from stop or release is logged and skips the rest of
                // this block, leaving decoder set; the surface and texture are still released
                // afterwards.
                decoder.stop();
                decoder.release();
            }
            decoder = null;

        }catch(IllegalStateException ex){
            Logger2.error((Object) TAG, "Decode video wrapper ex:" + ex.getMessage());
        }
        // Runs after the codec is stopped and released, so the codec has stopped rendering when
        // the surface goes away.
        releaseInputSurface();
        sampleBuffer = null;
        inputBuffers = null;
        releaseVideoTexture();
    }

    public long getSampleTime() {
        // Timestamp in µs of the sample the extractor will read next, or -1 when none remains;
        // after destroy, extractor is null and this throws NullPointerException.
        return extractor.getSampleTime();
    }
}
