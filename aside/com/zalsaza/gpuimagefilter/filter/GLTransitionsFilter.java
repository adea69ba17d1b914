/*
 * Blends a second, separately decoded video stream into the main samples during transition windows
 * between consecutive clips. For each sample it finds the clip the timestamp falls in and checks
 * whether the time lies within the window that follows the previous clip's end. It then converts
 * the decoder's external OES frame into a framebuffer texture and mixes it with the sample, using
 * either a parsed GLTransition shader or an OrangeFilter effect. applyFilterInfo loads
 * transitions, crop rectangles and effect definitions, and setTimeRanges then builds the decoder
 * and the extractor compositor. A background seek thread shares the decoder with the render path
 * under decoderLock, and destroy releases everything and restores the global compositor flag.
 */
package com.zalsaza.gpuimagefilter.filter;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.RectF;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.orangefilter.OrangeFilter;
import com.zalsaza.api.config.ApiConfig;
import com.zalsaza.common.CommonContext;
import com.zalsaza.gpuimagefilter.param.SourceCompositorFilterParameter;
import com.zalsaza.gpuimagefilter.param.TransitionFilterParameter;
import com.zalsaza.gpuimagefilter.param.TransitionFunc;
import com.zalsaza.gpuimagefilter.utils.FilterUtils;
import com.zalsaza.gpuimagefilter.utils.GLTransition;
import com.zalsaza.gpuimagefilter.utils.TransitionVideoDecoder;
import com.zalsaza.svplayer.MediaExtractor;
import com.zalsaza.svplayer.MediaExtractorCompositor;
import com.zalsaza.svplayer.TimeRange;
import com.zalsaza.toolbox.gles.glutil.FrameBuffer;
import com.zalsaza.toolbox.gles.glutil.GlConstants;
import com.zalsaza.toolbox.gles.glutil.GlErrorChecker;
import com.zalsaza.toolbox.gles.render.TextureClipRenderer;
import com.zalsaza.toolbox.log.Logger2;
import com.zalsaza.toolbox.video.VideoModeUtils;
import com.zalsaza.ymrmodel.YYMediaSample;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GLTransitionsFilter extends SourceCompositorFilter {
    /**
     * Normalized crop rectangles, one per clip, with the origin at the bottom left (top minus
     * bottom gives the height); convertOesTexture reads the entry of the previous clip and
     * sometimes the entry after it.
     */
    private ArrayList<RectF> clipRects;
    /**
     * Entry i describes the transition that follows clip i; duration is in milliseconds and is
     * multiplied by 1000 wherever it is compared with microsecond time ranges.
     */
    private List<TransitionFunc> transitionInfos = null;
    /**
     * Holds the same keys as timeRanges, each mapping to the window from that clip's end to its
     * end plus the transition duration, in microseconds; setupCompositor fills it.
     */
    private LinkedHashMap<String, TimeRange> transitionTimeRanges = null;
    private MediaExtractorCompositor extractorCompositor = null;
    private Runnable decodeRunnable = null;
    private LinkedHashMap<String, GLTransition> glTransitions = null;
    private LinkedHashMap<String, Integer> ofEffectIds = null;
    private TransitionVideoDecoder transitionDecoder;
    /**
     * Texture produced by the background seek; the next sample in a transition uses it once, and
     * it is then reset to -1.
     */
    private int pendingTextureId = -1;
    /**
     * Last texture converted successfully, drawn instead when the current decoder frame cannot be
     * converted.
     */
    private int lastTextureId = -1;
    /**
     * Counts seeks since the last source change; while it is 0 or 1 the seek task uses seekTo,
     * after that it decodes forward frame by frame.
     */
    private int seekCount = 0;
    /**
     * Guards creation and release of transitionDecoder and the whole body of the seek thread, so a
     * release cannot happen in the middle of a seek.
     */
    private Object decoderLock;
    /**
     * Value of ApiConfig.compositorEnabled captured when the compositor is first created; destroy
     * writes it back.
     */
    private boolean savedConfigFlag;
    /**
     * Decoder video size, cached once by cacheDecoderSize; -1 means it has not been cached yet.
     */
    int frameWidth = -1;

    int frameHeight = -1;
    /**
     * Holds a reference to the decoder's transformMatrix array, not a copy, so it sees every reset
     * made in convertOesTexture.
     */
    public float[] textureMatrix = null;

    /**
     * Draws the decoder's external OES texture into the decoder framebuffer, with an optional crop
     * rectangle.
     */
    TextureClipRenderer oesDrawer = null;

    private OrangeFilter.OF_FrameData ofFrameData = null;
    /**
     * True when the latest sample carried an encode size; startSeekTask does nothing while it is
     * set.
     */
    private boolean hasEncodeSize = false;
    @Override
    public void init(Context context, final int width, final int height, boolean isUsingMiscShaderPrecacheCenter, int filterId) {
        GlErrorChecker.checkGlError("GLTransitionsFilter init start");
        super.init(context, width, height, isUsingMiscShaderPrecacheCenter, filterId);
        oesDrawer = new TextureClipRenderer();
        oesDrawer.setTextureTarget(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);

        GlErrorChecker.checkGlError("GLTransitionsFilter init end");
        glTransitions = new LinkedHashMap<>();
        ofEffectIds = new LinkedHashMap<>();
        decoderLock = new Object();
    }

    @Override
    protected boolean handleSourceMessage(Message msg) {
        super.handleSourceMessage(msg);
        // Reports the message as unhandled whatever the base class did with it.
        return false;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void destroy() {
        GlErrorChecker.checkGlError("destroy start");
        super.destroy();
        GlErrorChecker.checkGlError("destroy end");

        // The decoder is released under the lock that the seek thread holds, and that thread
        // checks for null first, so a running seek ends before the decoder goes away.
        synchronized (decoderLock) {
            if (transitionDecoder != null) {
                transitionDecoder.release();
                transitionDecoder = null;
            }
        }

        if (transitionInfos != null) {
            transitionInfos.clear();
        }
        transitionInfos = null;

        if (oesDrawer != null) {
            oesDrawer.release();
            oesDrawer = null;
        }
        if (glTransitions != null) {
            for (GLTransition gl : glTransitions.values()) {
                gl.release();

            }
            glTransitions.clear();
        }

        glTransitions = null;
        Collection<Integer> values = ofEffectIds.values();
        for (int effectId : values) {
            // Destroys each effect id that createOfEffect stored, against the same OrangeFilter
            // context it was created in.
            OrangeFilter.destroyEffect(mOFContext, effectId);
        }

        if (ofEffectIds != null) {
            ofEffectIds.clear();
        }
        ofEffectIds = null;
        GlErrorChecker.checkGlError("destroy end");
        Logger2.info("GLTransitionsFilter", "GLTransitionsFilter destroy");
        if (decodeRunnable != null) {
            decodeRunnable = null;
        }

        CommonContext.getInstance().getConfig();
        // Restores the global flag that setupCompositor forced on, using the value saved when the
        // compositor was created.
        ApiConfig.compositorEnabled = savedConfigFlag;
        if (transitionTimeRanges != null) {
            transitionTimeRanges.clear();
            transitionTimeRanges = null;
        }
        if (extractorCompositor != null) {
            extractorCompositor = null;
        }
    }

    /**
     * Keeps the last slash, so "/sdcard/v/a.mp4" gives "/a.mp4"; time ranges are looked up by keys
     * of this form.
     */
    public String getFileName(String filename) {
        int index = filename.lastIndexOf("/");
        return filename.substring(index);
    }

    /**
     * Converts each transition duration from milliseconds to microseconds, for example 800 to
     * 800000; it returns null when no transitions are set, and putVideoPaths stores that null
     * under TRANSITION_DURATIONS.
     */
    protected ArrayList<Integer> sendVideoPaths() {
        if (transitionInfos == null || transitionInfos.isEmpty()) {
            Logger2.error((Object) "GLTransitionsFilter", "GLTransitionsFilter getTransitionDurations mTransitionInfos null");
            return null;
        }

        ArrayList<Integer> durations = new ArrayList<Integer>();
        for (TransitionFunc func : transitionInfos) {
            durations.add(func.duration * 1000);
        }
        return durations;
    }

    /**
     * Accepts the list if at least one entry has a non-empty name and a positive duration; for
     * example [("", 500), ("fade", 300)] returns true.
     */
    protected boolean checkTransitions(List<TransitionFunc> transitionInfos) {
        if (transitionInfos == null || transitionInfos.isEmpty()) {
            Logger2.error((Object) "GLTransitionsFilter", "GLTransitionsFilter checkTransitions transitionInfos null");
            return false;
        }

        for (TransitionFunc func : transitionInfos) {
            if (func.name != null && !func.name.isEmpty() && func.duration > 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected synchronized void applyFilterInfo(SourceCompositorFilterParameter filterParam) {
        super.applyFilterInfo(filterParam);
        final TransitionFilterParameter param = (TransitionFilterParameter) filterParam;
        if (param == null) {
            return;
        }

        if (param.effectFuncsJson != null && !param.effectFuncsJson.isEmpty()) {
            JsonParser parser = new JsonParser();
            // Expects an object holding an "of_functions" array whose elements are strings, each
            // the JSON text of an object with "name" and "path", so each element is parsed a
            // second time below.
            JsonArray elements = parser.parse(param.effectFuncsJson).getAsJsonObject().getAsJsonArray("of_functions");

            for (int i = 0; i < elements.size(); i++) {
                JsonObject temp = new JsonParser().parse(elements.get(i).getAsString()).getAsJsonObject();
                String name = temp.get("name").getAsString();
                String filePath = temp.get("path").getAsString();
                createOfEffect(name, filePath);
            }
        }

        // A list with no usable entry leaves the previous transitionInfos in place instead of
        // clearing it.
        if (param.transitions != null && checkTransitions(param.transitions)) {
            transitionInfos = param.transitions;
        }
        if (param.rects != null) {
            clipRects = param.rects;
            // Before the compositor exists the rectangles are only stored; setupCompositor passes
            // clipRects on when it creates the compositor.
            if (extractorCompositor != null) {
                extractorCompositor.updateClipRects(param.rects);
                extractorCompositor.updateClipSize(param.point);
            }
        }

        if (glTransitions == null || filterParam == null || param.transitionFuncsJson.isEmpty()) {
            Logger2.error((Object) "GLTransitionsFilter", "GLTransitionsFilter parseParam mTransitionInfos null");
            return;
        }

        JsonParser parser = new JsonParser();
        // Each non-null string element of "gl_functions" is parsed into a GLTransition and keyed
        // by its own name, so a later element with the same name replaces an earlier one.
        JsonArray elements = parser.parse(param.transitionFuncsJson).getAsJsonObject().getAsJsonArray("gl_functions");
        for (int i = 0; i < elements.size(); i++) {
            GLTransition gl = new GLTransition();
            if (!elements.get(i).isJsonNull()) {
                gl.parse(elements.get(i).getAsString());
                glTransitions.put(gl.getName(), gl);
            }
        }
    }

    @Override
    protected void putVideoPaths(Bundle data) {
        super.putVideoPaths(data);
        data.putIntegerArrayList("TRANSITION_DURATIONS", sendVideoPaths());
    }

    @Override
    protected void setTimeRanges(LinkedHashMap<String, TimeRange> timeRanges) {
        super.setTimeRanges(timeRanges);
        if (currentVideoIndex == -1) {
            currentVideoIndex = 0;
            currentVideoPath = videoPaths.get(currentVideoIndex);
        }
        initDecoder(videoPaths.get(currentVideoIndex), timeRanges);
    }

    /**
     * compute new time range for the compositor
     */
    private void setupCompositor(LinkedHashMap<String, TimeRange> timeRanges) {
        if (timeRanges == null || timeRanges.isEmpty() || transitionInfos == null || transitionInfos.isEmpty()) {
            return;
        }

        // The compositor is created only once per filter; later calls reuse it and only add
        // windows and extractors.
        if (extractorCompositor == null) {
            extractorCompositor = new MediaExtractorCompositor(0);
            extractorCompositor.updateClipRects(clipRects);
            CommonContext.getInstance().getConfig();
            savedConfigFlag = ApiConfig.compositorEnabled;
        }
        // The previous global flag is saved once, when the compositor is created, so destroy can
        // put it back.
        if (timeRanges.size() >= 1) {
            CommonContext.getInstance().getConfig();
            ApiConfig.compositorEnabled = true;
        }

        int index = 0;
        try {
            transitionTimeRanges = new LinkedHashMap<>();
            for (Map.Entry<String, TimeRange> entry : timeRanges.entrySet()) {
                // index does not advance after continue, so once it reaches the last transition
                // index every remaining entry is skipped; with three transitions only the first
                // two entries get windows.
                if (index == transitionInfos.size() - 1) {
                    continue;
                }
                TimeRange timeRange = new TimeRange();
                timeRange.mStartDts = entry.getValue().mEndDts;
                timeRange.mEndDts = entry.getValue().mEndDts + transitionInfos.get(index).duration * 1000;
                transitionTimeRanges.put(entry.getKey(), timeRange);

                // Registers the clip path at the same position as the entry and binds it to the
                // window; a path that is already registered keeps its extractor and only gets the
                // new range.
                createExtractor(videoPaths.get(index), extractorCompositor);
                extractorCompositor.setTimeRange(videoPaths.get(index), timeRange);
                index++;
            }
        } catch (IOException e) {
            // An IOException from setDataSource ends the loop, so the entries after the failing
            // one get no window or extractor.
            e.printStackTrace();
        }
        // The compositor's current source follows currentVideoPath, which setTimeRanges sets
        // before it calls initDecoder.
        extractorCompositor.makeCurrent(currentVideoPath);

    }

    /**
     * Returns null both when there is no compositor and when the path is already registered.
     */
    private MediaExtractor createExtractor(String videoPath, MediaExtractorCompositor extractorCompositor) throws IOException {
        if (extractorCompositor == null || extractorCompositor.contain(videoPath)) {
            return null;
        }

        MediaExtractor extractor = new MediaExtractor(3);
        extractor.setDataSource(videoPath);
        extractorCompositor.addCompositorExtractor(videoPath, extractor);
        return extractor;
    }

    /**
     * The resource directory is the file's parent, so "/x/fx/e.json" gives "/x/fx". A new name
     * returns its effect id, while a known name is updated in place and returns -1. Any failure
     * also returns -1, and applyFilterInfo ignores the result.
     */
    private int createOfEffect(String package_id, String filePath) {
        if (filePath == null || ofEffectIds == null) {
            return -1;
        }

        int slash = filePath.lastIndexOf("/");
        if (slash < 0) {
            Logger2.error((Object) "GLTransitionsFilter", "DecodedVideoFilter_backup param is invalid:" + filePath + ",just return!!!");
            return -1;
        }
        String resPath = filePath.substring(0, slash);
        if (!ofEffectIds.containsKey(package_id)) {
            int effectId = OrangeFilter.createEffectFromFile(mOFContext, filePath, resPath);
            if (effectId <= 0) {
                Logger2.error((Object) "GLTransitionsFilter", "createEffectFromFile failed.just return");
                return -1;
            }

            ofEffectIds.put(package_id, effectId);
            return effectId;
        } else {
            OrangeFilter.updateEffectFromFile(mOFContext, ofEffectIds.get(package_id), filePath, resPath);
        }
        return -1;
    }

    /**
     * Renders the shader mix of the converted decoder frame (posTexId) and the sample texture into
     * mFrameBuffers[0]. It then points the sample's texture and framebuffer at that target, so
     * everything downstream reads the blended image.
     */
    private void drawGLTransition(String key, YYMediaSample sample, int posTexId, float progress1) {
        GLTransition gl = glTransitions.get(key);
        if (key == null || key.isEmpty() || sample == null || gl == null) {
            Logger2.error((Object) "SwitchSource", "GLTransitionsFilter drawGLTransitions input error ");
            return;
        }

        mFrameBuffers[0].bind();
        GlErrorChecker.checkGlError("drawTransitions start percent " + progress1 + " sample.mTextureId " + sample.mTextureId + " tex " + posTexId);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBuffers[0].getFramebufferId());
        // The encode size takes priority over the sample size whenever it is non-zero;
        // drawOFTransition and processMediaSample use the same rule.
        int width = sample.mEncodeWidth == 0 ? sample.mWidth : sample.mEncodeWidth;
        int height = sample.mEncodeHeight == 0 ? sample.mHeight : sample.mEncodeHeight;
        gl.draw(posTexId, sample.mTextureId, progress1, width, height);

        sample.mTextureId = mFrameBuffers[0].getTextureId();
        sample.mFrameBufferId = mFrameBuffers[0].getFramebufferId();
        GlErrorChecker.checkGlError("drawTransitions end");
        mFrameBuffers[0].unbind();

    }

    /**
     * Renders the decoder's OES frame into the decoder's own framebuffer, cropped by the previous
     * clip's rectangle, and returns that 2D texture, or -1 if there is no frame or no decoder.
     */
    private int convertOesTexture(int oesTex, int width, int height, long timeStamp, float progress) {
        if (oesTex == -1) {
            Logger2.error((Object) "GLTransitionsFilter", "GLTransitionsFilter convertOesTex error oesTextureId " + oesTex);
            return -1;
        }
        if (transitionDecoder == null) {
            Logger2.error((Object) "GLTransitionsFilter", "GLTransitionsFilter convertOesTex error mTransitionVideoDecoder == null");
            return -1;
        }
        cacheDecoderSize();
        GlErrorChecker.checkGlError("convertOesTex start");

        // The crop rectangle belongs to the clip before the current one, matching the transition
        // into the current clip.
        int clipIndex = currentVideoIndex - 1;
        if (clipIndex < 0 ||
                clipRects.get(clipIndex) == null ||
                clipRects.get(clipIndex).right <= 0 || clipRects.get(clipIndex).top <= 0) {
            // Without a usable rectangle the whole frame is drawn at the decoder's native size,
            // replacing the requested output size.
            width = transitionDecoder.videoWidth;
            height = transitionDecoder.videoHeight;

            // Both framebuffers are reallocated together whenever the size changes, so the shader
            // target in drawGLTransition always matches the converted texture.
            if (transitionDecoder.frameBuffer.getWidth() != width || transitionDecoder.frameBuffer.getHeight() != height) {
                transitionDecoder.frameBuffer = new FrameBuffer(width, height);
                mFrameBuffers[0] = new FrameBuffer(width, height);
            }
            oesDrawer.setClipRect(0, 1, 0, 1);


        } else {

            float bottom = clipRects.get(clipIndex).bottom;
            float top = clipRects.get(clipIndex).top;
            float left = clipRects.get(clipIndex).left;
            float right = clipRects.get(clipIndex).right;
            // Because the origin is at the bottom left, top minus bottom gives the crop height as
            // a fraction of the video.
            float originVideoH = clipRects.get(clipIndex).top - clipRects.get(clipIndex).bottom;
            float originVideoW = clipRects.get(clipIndex).right - clipRects.get(clipIndex).left;
            //将裁剪区域转换到左上角为原点的坐标系内
            top = 1 - top;
            bottom = 1 - bottom;
            //进行缩放，还要乘以canvas的大小.
            float scaleRatio = (float) height / (float) width;
            // Compares the output aspect with the cropped decoder aspect; pixel sizes are
            // truncated to int before dividing. For example, a 720x1280 output gives 1.777, and a
            // full crop of 1080x1920 also gives 1.777, so the rectangle is kept.
            float videoRatio = (float) (int) (transitionDecoder.videoHeight * originVideoH) / (float) (int) (transitionDecoder.videoWidth * originVideoW);

            // When the aspects differ by more than 0.01 and clipRects holds at least clipIndex + 4
            // entries, the next clip's rectangle is used instead.
            if (Math.abs(scaleRatio - videoRatio) > 0.01 && clipIndex + 2 < clipRects.size() - 1) {
                bottom = clipRects.get(clipIndex + 1).bottom;
                top = clipRects.get(clipIndex + 1).top;
                left = clipRects.get(clipIndex + 1).left;
                right = clipRects.get(clipIndex + 1).right;

                top = 1 - top;
                bottom = 1 - bottom;
            }

            oesDrawer.setClipRect(top, bottom, left, right);

            if (transitionDecoder.frameBuffer.getWidth() != width || transitionDecoder.frameBuffer.getHeight() != height) {
                transitionDecoder.frameBuffer = new FrameBuffer(width, height);
                mFrameBuffers[0] = new FrameBuffer(width, height);
            }

        }

        transitionDecoder.frameBuffer.bind();
        oesDrawer.setVideoMode(VideoModeUtils.VideoMode.ScacleToFill);
        oesDrawer.render(oesTex, transitionDecoder.transformMatrix,
                transitionDecoder.videoWidth, transitionDecoder.videoHeight,
                width, height);

        // Overwrites the decoder's matrix array in place with the default matrix after each
        // render; textureMatrix shares this array.
        System.arraycopy(GlConstants.DEFAULT_TEXTURE_MATRIX, 0, transitionDecoder.transformMatrix, 0, transitionDecoder.transformMatrix.length);

        transitionDecoder.frameBuffer.unbind();
        GlErrorChecker.checkGlError("convertOesTex end");

        return transitionDecoder.frameBuffer.getTextureId();
    }

    /**
     * Only fills values that are still unset, so the first decoder's size and matrix stay cached
     * for the filter's lifetime.
     */
    private void cacheDecoderSize() {
        if (frameWidth == -1) {
            frameWidth = transitionDecoder.videoWidth;
        }
        if (frameHeight == -1) {
            frameHeight = transitionDecoder.videoHeight;
        }
        if (textureMatrix == null) {
            textureMatrix = transitionDecoder.transformMatrix;
        }
    }

    /**
     * Builds a decoder for the current clip, provided it is not the last clip. It returns false
     * when the path is already loaded or when setup fails; on failure the new decoder is released
     * and set to null.
     */
    private boolean initDecoder(String videoPath, LinkedHashMap<String, TimeRange> timeRanges) {
        if (videoPaths == null || currentVideoIndex >= videoPaths.size() - 1 || currentVideoIndex < 0 || this.timeRanges == null || videoPath == null) {
            Logger2.error((Object) "GLTransitionsFilter", "GLTransitionsFilter initDecodeVideoWrapper error:" + videoPath + " mCurVideoIndex " + currentVideoIndex + " mVideoPaths " + videoPaths + " mTimeRanges " + this.timeRanges);
            return false;
        }

        if (transitionDecoder == null || !videoPath.equals(transitionDecoder.getVideoPath())) {
            // The key comes from the current index's path, not from the videoPath argument.
            String filename = getFileName(videoPaths.get(currentVideoIndex));
            TimeRange timeRange = this.timeRanges.get(filename);
            if (timeRange == null) {
                return false;
            }
            synchronized (decoderLock) {
                if (transitionDecoder != null) {
                    transitionDecoder.release();
                }
                transitionDecoder = new TransitionVideoDecoder();
            }
            // The compositor must exist before initExtractor, because the extractor is initialized
            // from it.
            setupCompositor(timeRanges);
            boolean extractorInit = extractorCompositor != null && transitionDecoder.initExtractor(extractorCompositor);
            boolean videoDecoderInit = transitionDecoder.initVideoDecoder();
            transitionDecoder.setEnabled(true);
            // The decoder is started before its setup results are checked, and a failure below
            // releases it again.
            transitionDecoder.start();

            if (extractorInit && videoDecoderInit) {
                transitionDecoder.initialized.set(true);
                cacheDecoderSize();
            } else {
                Logger2.error((Object) "GLTransitionsFilter", "GLTransitionsFilter initDecodeVideoWrapper error:" + videoPath + " extractorInit " + extractorInit + " videoDecoderInit " + videoDecoderInit);
                transitionDecoder.initialized.set(false);
                synchronized (decoderLock) {
                    transitionDecoder.release();
                    transitionDecoder = null;
                }
                return false;
            }

        } else {
            return false;
        }

        return true;
    }

    /**
     * Compares a millisecond timestamp with microsecond range ends. For ends of 5000 ms and 9000
     * ms, a timestamp of 6200 selects index 1 and returns its key. A timestamp of 0 is ignored
     * unless the current clip is 0.
     */
    private String findVideoByTime(long timestampMs) {
        if (timeRanges == null || timeRanges.isEmpty() || (currentVideoIndex != 0 && timestampMs == 0)) {
            return null;
        }
        int index = 0;
        for (Map.Entry<String, TimeRange> entrys : timeRanges.entrySet()) {
            if (timestampMs < entrys.getValue().mEndDts / 1000) {

                if (index != currentVideoIndex) {
                    switchVideoSource(currentVideoIndex, index);
                }
                currentVideoIndex = index;
                String filename = entrys.getKey();
                return filename;
            }
            index++;
        }

        return null;
    }

    /**
     * Only a backward jump triggers a seek. The target is the clip's end plus all earlier
     * transition durations. For example, an end of 9000000 µs after one 800 ms transition gives
     * 9800000.
     */
    private void switchVideoSource(int curIndex, int newIndex) {
        seekCount = 0;
        if (newIndex < curIndex && transitionDecoder != null) {
            String filename = getFileName(videoPaths.get(newIndex));
            TimeRange timeRange = timeRanges.get(filename);
            long seekTimeStamp = timeRange.mEndDts + getDurationBefore(newIndex);
            transitionDecoder.setDecoding(false);
            startSeekTask(seekTimeStamp);
        }
    }

    private boolean transitionStarted = false;

    /**
     * Measures the time since the previous clip's end in milliseconds and divides it by the
     * transition duration; outside the window it returns -1.
     */
    private float computeTransitionPercent(long timeStamp, String fileName) {
        if (fileName == null || this.timeRanges == null || this.timeRanges.get(fileName) == null || currentVideoIndex < 1) {
            return -1;
        }
        long duration = timeStamp - this.timeRanges.get(fileName).mEndDts / 1000;

        if (currentVideoIndex - 1 >= this.transitionInfos.size()) {
            return -1;
        }
        TransitionFunc transitionInfo = this.transitionInfos.get(currentVideoIndex - 1);
        if (transitionInfo == null) {
            Logger2.error((Object) "SwitchSource", "GLTransitionsFilter computeTransitionPercent error transitionInfo  " + transitionInfo);
            return -1;
        }
        float percent = -1;
        float transitionTime = transitionInfo.duration;
        if (duration >= 0 && transitionTime > 0 && duration <= transitionTime) {
            transitionStarted = true;
            percent = duration / transitionTime;
            // Near the end the progress is pushed up by 0.02 and rounded to hundredths, capped at
            // 1: 0.95 becomes 0.97, and 0.99 becomes 1.0.
            if (percent > 0.9 && percent <= 1.0) {
                percent = (float) Math.min(1.0f, Math.round((percent + 0.02) * 100) / 100.0f);
            }
        } else if (duration > transitionTime && transitionStarted && transitionDecoder != null) {
            transitionStarted = false;
            openNextVideo();
        }

        return percent;

    }

    /**
     * Resets seekCount while the current index still has a transition window, so the next seek
     * uses seekTo again.
     */
    private void openNextVideo() {
        // 切换视频
        if (transitionDecoder == null) {
            return;
        }

        if (currentVideoIndex <= transitionTimeRanges.size() - 1) {
            String fileName = getFileName(videoPaths.get(currentVideoIndex));
            seekCount = 0;
        }

    }

    /**
     * Starts at most one seek thread at a time; decodeRunnable stays non-null until that thread
     * reaches its final assignment.
     */
    private void startSeekTask(final long startTimeStamp) {
        if (hasEncodeSize) {
            return;
        }
        if (decodeRunnable == null) {
            decodeRunnable = new Runnable() {

                @Override
                public void run() {
                    synchronized (decoderLock) {
                        if (transitionDecoder == null || transitionDecoder.isStopped()) {
                            return;
                        }
                        if (seekCount <= 1) {
                            pendingTextureId = transitionDecoder.seekTo(startTimeStamp, 0);
                            long seekStamp = startTimeStamp;
                            // step back until the extractor lands close to the requested time
                            while (extractorCompositor.getSampleTime() - startTimeStamp > 100 * 1000) {
                                seekStamp -= 0.5 * 1000 * 1000;
                                pendingTextureId = transitionDecoder.seekTo(seekStamp, 0);
                            }
                            seekCount++;
                        } else {
                            // Decodes forward until the decoder's presentation time is within 20
                            // ms below the target.
                            while (startTimeStamp - transitionDecoder.bufferInfo.presentationTimeUs > 20 * 1000) {
                                if (transitionDecoder.isStopped()) {
                                    return;
                                }
                                pendingTextureId = transitionDecoder.decodeNextFrame();
                            }

                        }
                        decodeRunnable = null;
                    }
                }
            };
            new Thread(decodeRunnable).start();
        }
    }

    /**
     * Sums the durations of the transitions before curIndex, in microseconds; for durations [800,
     * 500] and curIndex 2 this gives 1300000.
     */
    long getDurationBefore(int curIndex) {
        long time = 0;
        for (int i = 0; i < curIndex; i++) {
            time += (long) (transitionInfos.get(i).duration * 1000);
        }
        return time;
    }

    @Override
    public boolean processMediaSample(final YYMediaSample sample, final Object param) {
        if (transitionInfos == null || transitionInfos.isEmpty()) {
            return super.processMediaSample(sample, param);
        }
        switchSource();
        hasEncodeSize = (sample.mEncodeWidth != 0 && sample.mEncodeHeight != 0);
        // Besides returning the clip key, this updates currentVideoIndex and may start a backward
        // seek.
        String fileName = findVideoByTime(sample.mTimestampMs);
        long sampleStamp = sample.mTimestampMs * 1000; // us

        // Transitions are drawn only when the current entry is out of range, null, or has a name
        // and a non-zero duration, or when the entry for the transition into the current clip has
        // a name and a non-zero duration. Otherwise the sample passes through the base filter.
        if (currentVideoIndex < 0 || currentVideoIndex > transitionInfos.size() - 1 || transitionInfos.get(currentVideoIndex) == null
                || (transitionInfos.get(currentVideoIndex).name != null && !transitionInfos.get(currentVideoIndex).name.isEmpty() && transitionInfos.get(currentVideoIndex).duration != 0)
                || (currentVideoIndex >= 1 && transitionInfos.get(currentVideoIndex - 1) != null && transitionInfos.get(currentVideoIndex - 1).name != null
                && !transitionInfos.get(currentVideoIndex - 1).name.isEmpty() && transitionInfos.get(currentVideoIndex - 1).duration != 0)) {
            // videoIndex is the transition into the current clip, and fileName is replaced with
            // the previous clip's key, whose end starts the window.
            int videoIndex = currentVideoIndex - 1;
            fileName = (currentVideoIndex >= 1) ? getFileName(videoPaths.get(videoIndex)) : null;
            float percent = computeTransitionPercent(sample.mTimestampMs, fileName);

            if (percent >= 0 && percent <= 1) {
                if (transitionDecoder != null) {
                    long timeDiff = sampleStamp;
                    int posTexId = -1;
                    if (transitionDecoder.bufferInfo != null) {
                        long videoTimeStamp = transitionDecoder.bufferInfo.presentationTimeUs;
                        // Moves the sample time onto the decoder's timeline, in which each clip
                        // end is shifted by the earlier transition durations.
                        sampleStamp += getDurationBefore(videoIndex);
                        // Without a pending seek texture, or when the decoder is 200 ms or more
                        // off, it decodes and releases frames until it catches up. Otherwise it
                        // uses the seek result, or one freshly decoded frame.
                        if (pendingTextureId == -1 || Math.abs(videoTimeStamp - sampleStamp) >= 200_000) {

                            while (sampleStamp > videoTimeStamp) {
                                posTexId = transitionDecoder.decodeFrame();
                                // If decoding fails, posTexId stays -1; conversion then fails and
                                // lastTextureId is drawn instead.
                                if (posTexId == -1) {
                                    break;
                                }

                                transitionDecoder.releaseFrame();
                                videoTimeStamp = transitionDecoder.bufferInfo.presentationTimeUs;
                            }
                        } else {
                            posTexId = pendingTextureId;
                            if (posTexId == -1) {
                                posTexId = transitionDecoder.decodeFrame();
                            }
                            if (posTexId != -1) {
                                transitionDecoder.releaseFrame();
                            }
                        }
                    }

                    pendingTextureId = -1;

                    if (sample.mShouldUpsideDown) {
                        oesDrawer.setFlipVertical(true);
                    }
                    int outputTexId = convertOesTexture(posTexId,
                            sample.mEncodeWidth == 0 ? sample.mWidth : sample.mEncodeWidth,
                            sample.mEncodeHeight == 0 ? sample.mHeight : sample.mEncodeHeight,
                            sample.mTimestampMs, percent);
                    if (outputTexId == -1) {
                        outputTexId = lastTextureId;
                    }
                    TransitionFunc transInfo = transitionInfos.get(videoIndex);
                    if (outputTexId != -1 && transInfo != null) {
                        // A name found among the parsed shaders uses the GL path; any other name
                        // goes to the OrangeFilter effect with that name.
                        if (hasGLTransition(videoIndex)) {
                            drawGLTransition(transInfo.name, sample, outputTexId, percent);
                        } else {
                            // The frame index is the number of milliseconds since the window
                            // start, using the unshifted sample time. For example, 5400000 µs
                            // minus 5000000 gives 400.
                            int frameIndex = (int) (timeDiff - transitionTimeRanges.get(fileName).mStartDts) / 1000;
                            drawOFTransition(transInfo.name, sample, outputTexId, frameIndex);
                        }
                        lastTextureId = outputTexId;
                    } else {
                        Logger2.error((Object) "SwitchSource", "GLTransitionsFilter drawTransitions invalid texture ! timeStamp " + sampleStamp);
                        // Returns false without delivering the sample when there is no texture to
                        // draw.
                        return false;
                    }
                }

            } else {
                // Outside a window, the decoder is pre-positioned at the start of the current
                // clip's transition on the decoder timeline.
                if (transitionDecoder != null && transitionDecoder.bufferInfo != null && timeRanges != null &&
                        currentVideoIndex >= 0 && extractorCompositor != null && sampleStamp != 0
                        && currentVideoIndex <= transitionTimeRanges.size() - 1 && videoPaths != null) {
                    long videoTime = transitionDecoder.bufferInfo.presentationTimeUs;

                    String filename = getFileName(videoPaths.get(currentVideoIndex));
                    TimeRange timeRange = timeRanges.get(filename);
                    long seekStamp = timeRange.mEndDts + getDurationBefore(currentVideoIndex);
                    long diff = seekStamp - videoTime;
                    // Seeks when the target is more than 20 ms ahead of the decoder or more than
                    // 200 ms away in either direction. For example, a target of 9800000 with the
                    // decoder at 9700000 is 100 ms ahead, so it seeks.
                    if (diff > 20 * 1000 || Math.abs(diff) > 200 * 1000) {
                        startSeekTask(seekStamp);
                        transitionDecoder.releaseFrame();
                    }
                }
            }
        } else {
            return super.processMediaSample(sample, param);
        }
        deliverToDownStream(sample);
        return true;
    }


    /**
     * True when the transition entry's name is a key of the parsed GL shaders.
     */
    protected boolean hasGLTransition(int currentVideoIndex) {
        if (transitionInfos == null || transitionInfos.get(currentVideoIndex) == null) {
            return false;
        }
        String transitionName = transitionInfos.get(currentVideoIndex).name;
        return ((glTransitions.get(transitionName) != null));
    }

    /**
     * Seeks the effect's animation to frameIndex, fills the frame data with the sample's audio,
     * face and segmentation data, and renders outTex through the effect into mTexture. The base
     * drawToFrameBuffer then finishes the sample.
     */
    protected void drawOFTransition(String key, YYMediaSample sample, int outTex, int frameIndex) {
        if (key == null || key.isEmpty() || sample == null || !ofEffectIds.containsKey(key)) {
            Logger2.error((Object) "SwitchSource", "GLTransitionsFilter drawOFTransitions input error ");
            return;
        }
        final int[] inkTextureIds = {outTex};
        int ofEffect = ofEffectIds.get(key);
        OrangeFilter.seekEffectAnimation(mOFContext, ofEffect, frameIndex);
        // One frame-data object is reused for every call; only its fields are overwritten.
        if (ofFrameData == null) {
            ofFrameData = new OrangeFilter.OF_FrameData();
        }
        ofFrameData.audioFrameData = sample.mAudioFrameData;
        ofFrameData.faceFrameDataArr = sample.mFaceFrameDataArr;
        ofFrameData.segmentFrameData = sample.mSegmentFrameData;
        OrangeFilter.prepareFrameData(mOFContext, mOutputWidth, mOutputHeight, ofFrameData);
        int width = sample.mEncodeWidth == 0 ? sample.mWidth : sample.mEncodeWidth;
        int height = sample.mEncodeHeight == 0 ? sample.mHeight : sample.mEncodeHeight;
        OrangeFilter.applyFrame(mOFContext, ofEffect, FilterUtils.createInputTextures(inkTextureIds, sample),
                FilterUtils.createOutputTextures(width, height, mTexture.getTextureId()));
        super.drawToFrameBuffer(sample);
    }

}
