/*
 * Replaces a stretch of incoming video with a looping replay of a clip decoded from a second video
 * file. updateParams reads the clip's path and start time, opens the decoder once, and caches 15
 * decoded frames as RGBA pixel buffers. It also maps the decoded timestamps of up to 90 frames to
 * their order from the start. processMediaSample draws a cached frame when a sample's timestamp is
 * in that map, otherwise the next live decoded frame, into an owned framebuffer. It then hands
 * that framebuffer's texture downstream, so init must run before updateParams, and updateParams
 * before samples arrive.
 */
package com.zalsaza.mediafilters;

import android.content.Context;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import com.zalsaza.gpuimagefilter.filter.BaseFilter;
import com.zalsaza.gpuimagefilter.param.FilterParameter;
import com.zalsaza.gpuimagefilter.param.SegmentFilterParameter;
import com.zalsaza.gpuimagefilter.utils.DecodeVideoWrapper;
import com.zalsaza.toolbox.gles.glutil.FrameBuffer;
import com.zalsaza.toolbox.gles.glutil.GlConstants;
import com.zalsaza.toolbox.gles.glutil.GlErrorChecker;
import com.zalsaza.toolbox.gles.glutil.Texture;
import com.zalsaza.toolbox.gles.render.OriginTextureRenderer;
import com.zalsaza.toolbox.log.Logger2;
import com.zalsaza.ymrmodel.YYMediaSample;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class RepeatSegmentFilter extends BaseFilter {
    public static final String TAG = "RepeatSegmentFilter";
    /**
     * Number of frames cached as pixels; a 90-entry index map replays them in 90 / 15 = 6 rounds,
     * alternating forward and backward.
     */
    private static final int FrameNums = 15;
    private DecodeVideoWrapper decodeVideoWrapper = null;
    private OriginTextureRenderer mGLTextureRenderer = null;
    /**
     * Output target, first sized to the decoded video and replaced whenever a sample's size
     * differs from it.
     */
    private FrameBuffer mFrameBuffer = null;

    /**
     * Keys are decoded presentation times in whole milliseconds and values count 0..89 from the
     * segment start; a sample uses the cache only on an exact millisecond match.
     */
    private HashMap<Long, Integer> mFrameIndexMap;
    /**
     * Each entry is a direct buffer of width * height * 4 RGBA bytes, for example 1280 x 720 gives
     * 3,686,400 bytes.
     */
    private ArrayList<ByteBuffer> mSegmentFrames;

    private String mVideoPath;
    private long mStartPtsMs;
    private long mEndPtsMs;
    /**
     * Stays -1 until the first sample is delivered, and is used to detect the step that leaves the
     * mapped range.
     */
    private long mPrevPtsMs = -1;

    @Override
    public void init(Context ctx, int width, int height, boolean useForPlayer, int filterIndex) {
        GlErrorChecker.checkGlError("init start");
        super.init(ctx, width, height, useForPlayer, filterIndex);

        mGLTextureRenderer = new OriginTextureRenderer();
        mGLTextureRenderer.setTextureTarget(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);

        mSegmentFrames = new ArrayList<ByteBuffer>();
        mFrameIndexMap = new HashMap<Long, Integer>(0);
    }

    @Override
    protected void updateParams() {
        // Every value is cast to SegmentFilterParameter, and when several entries exist the last
        // one iterated sets the start time and path.
        Iterator iterator = mFilterInfo.paramMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, FilterParameter> pair = (Map.Entry<Integer, FilterParameter>) iterator.next();
            SegmentFilterParameter segParam = (SegmentFilterParameter) pair.getValue();
            mStartPtsMs = segParam.segmentStartPts;
            mVideoPath = segParam.segmentVideoPath;
        }

        if (!initVideoPlayer(mVideoPath)) {
            return;
        }

        if (mFrameBuffer == null) {
            mFrameBuffer = new FrameBuffer(decodeVideoWrapper.videoWidth, decodeVideoWrapper.videoHeight);
        }
        // Cleared before refilling so a repeated updateParams replaces the cached frames rather
        // than appending to them.
        mSegmentFrames.clear();
        mFrameIndexMap.clear();
        initSegmentFrames();
        initFrameIndexMap();
    }

    /**
     * Creates the decoder only on the first successful call; later calls return true without
     * reopening even if the path changed.
     */
    private boolean initVideoPlayer(String videoPath) {
        if (videoPath == null || videoPath.isEmpty())
            return false;
        mUseForPlayer = true;
        if (decodeVideoWrapper != null) return true;
        Logger2.info(TAG, "initVideoPlayer videoPath:" + videoPath);
        decodeVideoWrapper = new DecodeVideoWrapper(mUseForPlayer);
        boolean initExtractor = decodeVideoWrapper.initExtractor(videoPath);
        boolean initDecoder = decodeVideoWrapper.initDecoder();
        decodeVideoWrapper.initVideoTexture();
        if (!initExtractor || !initDecoder) {
            Logger2.error((Object) TAG, "initVideoPlayer error:" + videoPath);
            // The prepared flag records the outcome, and every other method checks it before
            // touching the decoder.
            decodeVideoWrapper.prepared.set(false);
            return false;
        }

        Logger2.info(TAG, "initVideoPlayer success:" + videoPath);
        decodeVideoWrapper.prepared.set(true);
        return true;
    }

    private void initSegmentFrames() {
        if (decodeVideoWrapper == null || !decodeVideoWrapper.prepared.get())
            return;
        // Positions the decoder at the segment start so the loop below caches frames from there
        // onward.
        decodeUntilTimeStamp(mStartPtsMs);
        mGLTextureRenderer.setTextureTarget(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
        FrameBuffer frameBuffer = new FrameBuffer(decodeVideoWrapper.videoWidth, decodeVideoWrapper.videoHeight);
        for (int i = 0; i < FrameNums; ++i) {
            ByteBuffer gpuPixelsBuffer = ByteBuffer.allocateDirect(decodeVideoWrapper.videoWidth * decodeVideoWrapper.videoHeight * 4);
            int textureId = decodeVideoWrapper.decodeFrame();
            // A -1 texture stops caching early, so the list can hold fewer than 15 frames.
            if (textureId == -1) break;
            frameBuffer.bind();
            mGLTextureRenderer.drawTexture(textureId, GlConstants.VERTEX_BUFFER, 2, GlConstants.TEXCOORD_BUFFER, 2, GlConstants.IDENTITY_MATRIX, GlConstants.IDENTITY_MATRIX, false);
            // Waits for the draw to finish before glReadPixels copies the bound framebuffer into
            // the buffer.
            GLES20.glFinish();
            GLES20.glReadPixels(0, 0, decodeVideoWrapper.videoWidth, decodeVideoWrapper.videoHeight,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, gpuPixelsBuffer);
            frameBuffer.unbind();
            mSegmentFrames.add(gpuPixelsBuffer);
        }
    }

    private void initFrameIndexMap() {
        if (decodeVideoWrapper == null || !decodeVideoWrapper.prepared.get())
            return;
        // After caching, the decoder sits past the start, so this seeks back and steps forward
        // before the timestamps are recorded.
        skipUntilTimeStamp(mStartPtsMs);
        decodeVideoWrapper.decodeFrame();
        long pts = decodeVideoWrapper.bufferInfo.presentationTimeUs / 1000;
        // Stops after 90 frames or once the decoded time is not positive; mEndPtsMs ends as the
        // last mapped time.
        for (int i = 0; i < 90 && pts > 0; ++i) {
            mFrameIndexMap.put(pts, i);
            decodeVideoWrapper.decodeFrame();
            mEndPtsMs = pts;
            pts = decodeVideoWrapper.bufferInfo.presentationTimeUs / 1000;
        }
    }

    @Override
    public boolean processMediaSample(YYMediaSample mediaSample, Object processParameter) {
        if (decodeVideoWrapper == null || !decodeVideoWrapper.prepared.get()) {
            deliverToDownStream(mediaSample);
            return false;
        }
        int textureId;
        Integer frameIndex = mFrameIndexMap.get(mediaSample.mTimestampMs);
        if (frameIndex == null) {
            long pts = decodeVideoWrapper.bufferInfo.presentationTimeUs / 1000;
            // Seeks when the sample is at time 0, is the first sample, or lies behind the
            // decoder's current output time.
            if (mediaSample.mTimestampMs == 0 || mPrevPtsMs == -1 || pts > mediaSample.mTimestampMs) {
                decodeUntilTimeStamp(mediaSample.mTimestampMs);
            } else if (mPrevPtsMs <= mEndPtsMs && mediaSample.mTimestampMs > mEndPtsMs) {
                decodeUntilTimeStamp(mStartPtsMs + 1);
            }
            textureId = decodeVideoWrapper.decodeFrame();
            mGLTextureRenderer.setTextureTarget(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
        } else {
            // cached frames are played forward, then backward, in alternating rounds
            int index = 0;
            // For example, frameIndex 17 gives bias 1, which is odd, so index = 14 - 2 = 12, while
            // frameIndex 31 gives bias 2 and index 1.
            int bias = frameIndex / FrameNums;
            boolean isReverseIndex = (bias % 2 == 1) ? true : false;
            if (isReverseIndex) {
                index = FrameNums - 1 - frameIndex % FrameNums;
            } else {
                index = frameIndex % FrameNums;
            }
            ByteBuffer bufferGpuPixel = mSegmentFrames.get(index);
            // Uploads the cached pixels into a new 2D texture for every sample, which is why the
            // renderer target switches to GL_TEXTURE_2D.
            Texture decodeTexture = new Texture(bufferGpuPixel, decodeVideoWrapper.videoWidth, decodeVideoWrapper.videoHeight,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE);
            textureId = decodeTexture.getTextureId();
            mGLTextureRenderer.setTextureTarget(GLES20.GL_TEXTURE_2D);
        }
        if (mFrameBuffer == null
            || mediaSample.mWidth != mFrameBuffer.getWidth()
            || mediaSample.mHeight != mFrameBuffer.getHeight()) {
            mFrameBuffer = new FrameBuffer(mediaSample.mWidth, mediaSample.mHeight);
        }
        mFrameBuffer.bind();
        mGLTextureRenderer.drawTexture(textureId, GlConstants.VERTEX_BUFFER, 2, GlConstants.TEXCOORD_BUFFER, 2, GlConstants.IDENTITY_MATRIX, GlConstants.IDENTITY_MATRIX, false);
        mFrameBuffer.unbind();
        // Only the per-sample texture built from cached pixels is deleted; the decoder's texture
        // is left to the wrapper.
        if (frameIndex != null) {
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
        }

        // Downstream receives the filter's own framebuffer texture, which the next call draws
        // over.
        mediaSample.mTextureId = mFrameBuffer.getTextureId();
        deliverToDownStream(mediaSample);
        mPrevPtsMs = mediaSample.mTimestampMs;
        return true;
    }

    private void decodeUntilTimeStamp(long millisecond) {
        // Compares the wrapper's getSampleTime in milliseconds, whereas skipUntilTimeStamp
        // compares bufferInfo.presentationTimeUs of the last decoded output.
        long pts = decodeVideoWrapper.getSampleTime() / 1000;
        if (pts > millisecond) {
            decodeVideoWrapper.seekAndDecode(millisecond);
            pts = decodeVideoWrapper.getSampleTime() / 1000;
        }
        // Decodes forward until the target is reached or getSampleTime returns -1.
        while ((decodeVideoWrapper.getSampleTime() != -1) && pts < millisecond) {
            decodeVideoWrapper.decodeFrame();
            pts = decodeVideoWrapper.getSampleTime() / 1000;
        }
    }

    private void skipUntilTimeStamp(long millisecond) {
        long pts = decodeVideoWrapper.bufferInfo.presentationTimeUs / 1000;
        if (pts > millisecond) {
            decodeVideoWrapper.seekAndDecode(millisecond);
            pts = decodeVideoWrapper.bufferInfo.presentationTimeUs / 1000;
        }
        // Steps forward until the last decoded output's time reaches the target, or until that
        // converted time equals -1.
        while ((pts != -1) && pts < millisecond) {
            decodeVideoWrapper.decodeFrame();
            pts = decodeVideoWrapper.bufferInfo.presentationTimeUs / 1000;
        }
    }
}
