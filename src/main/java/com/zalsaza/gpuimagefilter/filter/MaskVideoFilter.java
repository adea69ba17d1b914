/*
 * Builds one frame from several regions cut out of a single decoded mask video, optionally plus
 * the camera frame, and runs them through an OrangeFilter effect. loadEffect reads uiinfo.conf
 * from the effect's directory to get the region rectangles, the camera slot and the video path,
 * then creates or updates the effect, sizes one framebuffer per region and opens the decoder.
 * Effect callback messages start, seek and stop playback and can start a sound file. Each
 * processMediaSample moves the decoder along the wall clock, draws each region into its
 * framebuffer, calls applyFrame and passes the sample downstream. init has to run before any
 * frame, because it creates frameData and the OES renderer.
 */
package com.zalsaza.gpuimagefilter.filter;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.MediaPlayer;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.os.Build;
import android.text.TextUtils;

import com.orangefilter.OrangeFilter;
import com.zalsaza.gpuimagefilter.param.FilterParameter;
import com.zalsaza.gpuimagefilter.param.PressedMaskVideoFilterParameter;
import com.zalsaza.gpuimagefilter.utils.DecodeVideoWrapper;
import com.zalsaza.gpuimagefilter.utils.FilterDefaults;
import com.zalsaza.toolbox.gles.glutil.FrameBuffer;
import com.zalsaza.toolbox.gles.glutil.GlConstants;
import com.zalsaza.toolbox.gles.glutil.GlErrorChecker;
import com.zalsaza.toolbox.gles.render.OriginTextureRenderer;
import com.zalsaza.toolbox.log.Logger2;
import com.zalsaza.ymrmodel.YYMediaSample;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.FloatBuffer;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 用于加载有遮罩的视频
 * 用于多视频渲染效果合成
 */

public class MaskVideoFilter extends BaseFilter {

    /**
     * A region in mask-video pixels; for the camera slot it is the full output size instead.
     */
    public static class MaskVideoRect {
        public int left;
        public int top;
        public int width;
        public int height;

        public MaskVideoRect(int left, int top, int width, int height) {
            this.left = left;
            this.top = top;
            this.width = width;
            this.height = height;
        }
    }

    /**
     * Called after a timestamped playback message (id 4) has been handled, whether that started or
     * stopped playback.
     */
    public interface MaskVideoEventCallBack {
        void onPrepared();
    }

    private MediaPlayer mediaPlayer = null;
    private boolean effectLoaded = false;
    private OrangeFilter.OF_FrameData frameData = null;
    private int outputWidth = 0;
    private int outputHeight = 0;
    /**
     * Allocated in parseFilterConfig with one entry per rectangle and refilled on every frame;
     * only slot 0 of outputTextures is used.
     */
    OrangeFilter.OF_Texture[] inputTextures = null;
    OrangeFilter.OF_Texture[] outputTextures = null;

    private String effectPath;
    private MaskVideoRect[] rects = null;
    /**
     * Zero-based slot of the camera frame among the inputs; -1 when the config value is 0, meaning
     * no camera slot.
     */
    private int cameraIndex;
    private FrameBuffer[] configFrameBuffers = null;
    private FloatBuffer[] texCoordBuffers = null;

    private DecodeVideoWrapper videoPlayer = null;
    /**
     * Texture from the last decode, reused on frames where the wall clock has not yet reached the
     * next frame's presentation time.
     */
    private int lastTextureId = -1;
    private boolean playing = false;
    /**
     * Wall-clock millisecond mark from which playback time is measured; startPlayback moves it
     * back by the start offset.
     */
    private long playStartTime = 0L;
    public String maskVideoPath;

    private MaskVideoEventCallBack eventCallBack = null;

    /**
     * Scratch array overwritten by updateTexCoords for each region before it is turned into a
     * buffer.
     */
    private float[] texCoords = new float[] {
            0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f
    };

    /**
     * Records the output size that resizeIfNeeded compares against, and creates the frame data and
     * renderer that processMediaSample relies on.
     */
    @Override
    public void init(Context context, int width, int height, boolean reuseFrameBuffer, int ofContext) {
        GlErrorChecker.checkGlError("init start");
        super.init(context, width, height, reuseFrameBuffer, ofContext);
        outputWidth = width;
        outputHeight = height;
        GlErrorChecker.checkGlError("init end");
        Logger2.info("MaskVideoFilter", "init outputWidth=" + width + " outputHeight=" + outputHeight);

        frameData = new OrangeFilter.OF_FrameData();

        oesRenderer = new OriginTextureRenderer();
        // The target of decoder output textures.
        oesRenderer.setTextureTarget(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
    }

    /**
     * Does nothing when a decoder already exists, so repeated start messages reuse it. The
     * prepared flag records whether both extractor and decoder set-up succeeded, even though the
     * texture is set up in either case.
     */
    private boolean initVideoPlayer(String videoPath){
        mUseForPlayer = true;
        if(videoPlayer != null){
            return true;
        }
        Logger2.info("MaskVideoFilter", "initVideoPlayer videoPath:"+videoPath);
        videoPlayer = new DecodeVideoWrapper(mUseForPlayer);
        boolean bRet = videoPlayer.initExtractor(videoPath);
        bRet &= videoPlayer.initDecoder();
        videoPlayer.initVideoTexture();
        if(bRet) {
            Logger2.info("MaskVideoFilter", "initVideoPlayer success:" + videoPath);
            videoPlayer.prepared.set(true);
            return true;
        } else {
            Logger2.error((Object) "MaskVideoFilter", "initVideoPlayer error:" + videoPath);
            videoPlayer.prepared.set(false);
            return false ;
        }
    }

    @Override
    public void restart() {
        super.restart();
        playing = false;
    }

    /**
     * Effect handles are stored only when positive, so -1 marks "no effect"; resetting it keeps
     * restoreAction from reopening the video afterwards.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void destroy() {
        GlErrorChecker.checkGlError("destroy start");
        super.destroy();
        GlErrorChecker.checkGlError("destroy end");
        destroyConfigFrameBuffers();
        if(oesRenderer != null){
            oesRenderer.release();
            oesRenderer = null;
        }
        if (mFilterId != -1) {
            OrangeFilter.destroyEffect(mOFContext, mFilterId);
            mFilterId = -1;
        }
        GlErrorChecker.checkGlError("destroy end");
        Logger2.info("MaskVideoFilter", "destroy");
    }

    /**
     * Frees both the sound player and the video decoder; restoreAction rebuilds only the decoder,
     * while the sound player is created again on the next id-1 message.
     */
    @Override
    protected void clearAction() {
        if(mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        playing = false;
        if(videoPlayer != null){
            videoPlayer.destroy();
            videoPlayer = null;
        }
    }

    @Override
    protected void restoreAction() {
        super.restoreAction();
        // Reopens only when the decoder was released and an effect is loaded, so a restore that
        // follows no clear leaves playback as it was.
        if(videoPlayer == null) {
            if(mFilterId != -1) {
                openMaskVideo(effectPath);
            }
        }
    }

    private void resizeIfNeeded(int newWidth, int newHeight){
        // A size change rebuilds the base filter's buffers through init with reuse turned off,
        // then turns reuse back on for later frames.
        if(newWidth != outputWidth || newHeight != outputHeight){
            setFrameBufferReuse(false);
            super.clear();
            init(mContext,newWidth,newHeight,false,mOFContext);
            setFrameBufferReuse(true);
        }
    }

    @Override
    protected void updateParams() {
        // Each entry's opType is a bit set, and one entry may trigger several of these steps: 0x10
        // stores the message callback, 1 loads the effect, 0x100 sets the event callback and 0x40
        // seeks the effect animation. The cast assumes every parameter in the map is a
        // PressedMaskVideoFilterParameter.
        for (Map.Entry<Integer, FilterParameter> entry : mFilterInfo.paramMap.entrySet()) {
            PressedMaskVideoFilterParameter param = (PressedMaskVideoFilterParameter)entry.getValue();
            mOPType = param.opType;
            if ((mOPType & 0x10) > 0) {
                mFilterMessageCallbackRef = param.messageCallbackRef;
            }
            if((mOPType & 1) > 0){
                loadEffect(param);
            }
            if((mOPType & 0x100) != 0){
                setEventCallBack(param.callback);
            }
            if((mOPType & 0x40) != 0){
                OrangeFilter.seekEffectAnimation(mOFContext, mFilterId, param.seekTimeOffset);
            }
        }
    }

    @Override
    protected void doOFCallbackMsg(int msgType,String msgContent){
        try {
            // Any parse or media error is caught and printed, so a bad message never reaches the
            // render path.
            JSONObject object = new JSONObject(msgContent);
            int data = object.getInt("id");
            switch (data){
                case 1:
                    String filename = object.getString(FilterDefaults.soundFileKey);
                    // The sound file is resolved next to the effect file, e.g. a/b/effect.ofeffect
                    // with sound x.mp3 gives a/b/x.mp3.
                    int lastIndex = effectPath.lastIndexOf("/");
                    if (lastIndex < 0) {
                        return;
                    }
                    String filePath = effectPath.substring(0, lastIndex) + "/" + filename;
                    //local audio
                    if (mediaPlayer == null) {
                        mediaPlayer = new MediaPlayer();
                        mediaPlayer.setOnPreparedListener(preparedListener);
                    }
                    // Reset lets one MediaPlayer be pointed at a new file; playback starts in
                    // preparedListener once prepareAsync finishes.
                    mediaPlayer.reset();
                    mediaPlayer.setDataSource(filePath);
                    mediaPlayer.prepareAsync();
                    break;
                case 2:
                    startPlayback(0);
                    break;
                case 3:
                    stopPlayback();
                    break;
                case 4:
                    // A negative timestamp means stop; otherwise playback starts that many
                    // milliseconds into the video.
                    int timestamp = object.getInt("timestamp");
                    if(timestamp < 0) {
                        stopPlayback();
                    } else {
                        startPlayback(timestamp);
                    }
                    if(eventCallBack != null) {
                        eventCallBack.onPrepared();
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects videoConfig.cameraIndex (1-based, 0 for none) and videoConfig.mergedVideo with url
     * and videoConfig.rect. Rectangles fill every slot except the camera slot, in array order.
     */
    private void parseFilterConfig(String effectPath){
        String filterConfigFile = effectPath + "/uiinfo.conf";
        InputStreamReader inputReader = null;
        BufferedReader bufReader = null;
        FileInputStream fileInputStream = null;
        String jsonContent = "";
        String line = "";
        try {
            fileInputStream = new FileInputStream(filterConfigFile);
            inputReader = new InputStreamReader(fileInputStream,"UTF-8");
            bufReader = new BufferedReader(inputReader);

            try {
                StringBuilder builder = new StringBuilder();
                while((line = bufReader.readLine()) != null){
                    builder.append(line);
                }
                jsonContent = builder.toString();

                JSONObject rootObj = new JSONObject(jsonContent);
                JSONObject videoConfig = rootObj.getJSONObject("videoConfig");
                JSONObject mergeVideo = videoConfig.getJSONObject("mergedVideo");
                JSONObject mergeVideoConf = mergeVideo.getJSONObject("videoConfig");

                JSONArray arrays = mergeVideoConf.getJSONArray("rect");
                // Worked case: two rects and cameraIndex 2 give cameraIndex 1 and length 3; slot 0
                // takes rect[0], slot 1 is the camera, slot 2 takes rect[1].
                cameraIndex = videoConfig.getInt("cameraIndex") - 1;
                maskVideoPath = effectPath + "/" + mergeVideo.getString("url");

                int length = arrays.length() + (cameraIndex >= 0 ? 1 : 0);
                rects = new MaskVideoRect[length];
                for(int i = 0; i < length; ++ i){
                    if(i == cameraIndex){
                        JSONObject rect = arrays.getJSONObject(0);
                        int width = rect.getInt("width");
                        int height = rect.getInt("height");
                        // The camera slot covers the whole output rather than the rectangle read
                        // from the config.
                        rects[i] = new MaskVideoRect(0, 0, mOutputWidth, mOutputHeight);
                    } else {
                        JSONObject rect = arrays.getJSONObject(cameraIndex >= 0 && i > cameraIndex ? i - 1 : i);
                        int left = rect.getInt("x");
                        int top = rect.getInt("y");
                        int width = rect.getInt("width");
                        int height = rect.getInt("height");
                        rects[i] = new MaskVideoRect(left, top, width, height);
                    }
                    Logger2.info("MaskVideoFilter", "i:" + i +", rect:(" + rects[i].left
                            + "," + rects[i].top + "," + rects[i].width + "," + rects[i].height + ")");
                }
            }catch (Exception e){
                Logger2.error((Object) "MaskVideoFilter", "parse filter config exception:" + e.getMessage());
            }

            // The filter's output is resized to the first slot's rectangle, which is the full
            // output size when the camera sits in slot 0.
            if(rects.length > 0 && rects[0] != null) {
                inputTextures = new OrangeFilter.OF_Texture[rects.length];
                for (int index = 0; index < rects.length; ++index) {
                    inputTextures[index] = new OrangeFilter.OF_Texture();
                }
                outputTextures = new OrangeFilter.OF_Texture[1];
                outputTextures[0] = new OrangeFilter.OF_Texture();

                resizeIfNeeded(rects[0].width, rects[0].height);
            }

            fileInputStream.close();
            inputReader.close();
            bufReader.close();
        }catch (Exception e){
            Logger2.error((Object) "MaskVideoFilter", "parse filter config exception:" + e.getMessage());
        }
    }

    /**
     * Creates the effect on the first load and updates it in place afterwards; the config is
     * parsed first so rectangles and the video path are ready before framebuffers are sized and
     * the video is opened. A null path only clears effectLoaded.
     */
    public void loadEffect(PressedMaskVideoFilterParameter param){
        if(param.effectPath != null) {
            effectPath = param.effectPath;
            Logger2.info("MaskVideoFilter", "updateParamPath mEffectPath:" + param.effectPath);
            // The part before the last slash is used both as the config directory and as the
            // effect's resource directory.
            int lastIndex = param.effectPath.lastIndexOf("/");
            if (lastIndex < 0) {
                Logger2.error((Object) "MaskVideoFilter", "MergedVideoFilter_backup param is invalid:"
                        + param.effectPath + ",just return!!!");
                return;
            }
            String subPath = param.effectPath.substring(0, lastIndex);
            parseFilterConfig(subPath);
            if (mFilterId <= 0) {
                mFilterId = OrangeFilter.createEffectFromFile(mOFContext, param.effectPath, subPath);
                if (mFilterId <= 0) {
                    Logger2.error((Object) "MaskVideoFilter", "createEffectFromFile failed.just return");
                    effectLoaded = false;
                    return;
                }
            } else {
                OrangeFilter.updateEffectFromFile(mOFContext, mFilterId, param.effectPath, subPath);
            }
            initConfigFrameBuffers();
            effectLoaded = true;
            registerOFCallbackMsg();
            openMaskVideo(effectPath);
        } else {
            effectLoaded = false;
        }
    }

    /**
     * Checks the field, not mp, so a player freed by clearAction before preparation ends is not
     * started.
     */
    private MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            if (mediaPlayer != null) {
                mediaPlayer.start();
            }
        }
    };

    @Override
    public boolean processMediaSample(YYMediaSample mediaSample, Object handle) {
        frameData.audioFrameData = mediaSample.mAudioFrameData;
        frameData.audioFrameData.microphoneVolume = mediaSample.mRecordAudioVolume;

        // Frame data is prepared for the effect only when face data is already attached.
        if (frameData.faceFrameDataArr != null) {
            OrangeFilter.prepareFrameData(mOFContext, mOutputWidth, mOutputHeight, frameData);
        }
        boolean needChangeVideo = false;
        int videoTextureId = -1;
        if(playing) {
            // Elapsed wall time against the last decoded frame's timestamp, both in milliseconds.
            // The loop decodes until the frame's timestamp passes the clock or no frame comes out.
            // For example, at 500 ms elapsed with the last frame at 460 ms, decoding continues
            // until a frame stamped after 500 ms appears.
            long currentTime = System.currentTimeMillis() - playStartTime;
            long ptsTime = videoPlayer.bufferInfo.presentationTimeUs / 1000;
            videoTextureId = lastTextureId;
            if (currentTime <= videoPlayer.durationUs / 1000) {
                while (currentTime >= ptsTime) {
                    videoTextureId = videoPlayer.decodeFrame();
                    if (videoTextureId != -1) {
                        ptsTime = videoPlayer.bufferInfo.presentationTimeUs / 1000;
                    } else {
                        break;
                    }
                }
                // A gap over one second, e.g. after the app stalled, is closed by seeking straight
                // to the current time instead of decoding every frame in between.
                long offsetTime = Math.abs(currentTime - ptsTime);
                if (offsetTime > 1000) {
                    videoTextureId = videoPlayer.seekAndDecode(currentTime);
                }
            } else {
                // Past the video's duration the last texture is still shown for this frame, and
                // restart runs only after the frame has been sent downstream.
                needChangeVideo = true;
            }
            lastTextureId = videoTextureId;
            if (videoTextureId != -1) {
                mediaSample.mExtraTextureId = videoTextureId;
                mediaSample.mExtraTextureWidth = videoPlayer.videoWidth;
                mediaSample.mExtraTextureHeight = videoPlayer.videoHeight;
            }
        } else {
            mediaSample.mExtraTextureId = -1;
            mediaSample.mExtraTextureWidth = 0;
            mediaSample.mExtraTextureHeight = 0;
        }
        // the single-texture fallback is a one-off array and must not replace inputTextures
        OrangeFilter.OF_Texture[] frameInputs;
        // Without a loaded effect, parsed rectangles, framebuffers or a valid video texture, the
        // effect gets only the camera texture at output size.
        if(!effectLoaded || rects == null || configFrameBuffers == null ||
                mediaSample.mExtraTextureId == -1 || mediaSample.mExtraTextureWidth <= 0
                || mediaSample.mExtraTextureHeight <= 0){
            frameInputs = new OrangeFilter.OF_Texture[1];
            frameInputs[0] = new OrangeFilter.OF_Texture();
            frameInputs[0].format = GLES20.GL_RGBA;
            frameInputs[0].textureID = mediaSample.mTextureId;
            frameInputs[0].width = mOutputWidth;
            frameInputs[0].height = mOutputHeight;
            frameInputs[0].target = GLES20.GL_TEXTURE_2D;
        } else {
            int videoWidth = mediaSample.mExtraTextureWidth;
            int videoHeight = mediaSample.mExtraTextureHeight;
            // Each non-camera slot crops its rectangle out of the external OES video texture into
            // its own framebuffer; the camera slot passes the sample's texture through unchanged.
            for (int i = 0; i < rects.length; ++i) {
                if (cameraIndex != i) {
                    inputTextures[i].format = GLES20.GL_RGBA;
                    inputTextures[i].width = rects[i].width;
                    inputTextures[i].height = rects[i].height;
                    inputTextures[i].target = GLES20.GL_TEXTURE_2D;
                    configFrameBuffers[i].bind();
                    updateTexCoords(i, rects[i], videoWidth, videoHeight);
                    oesRenderer.drawTexture(mediaSample.mExtraTextureId, GlConstants.FULL_RECTANGLE_BUF, 2, texCoordBuffers[i],
                            2, GlConstants.IDENTITY_MATRIX, GlConstants.IDENTITY_MATRIX, false);
                    configFrameBuffers[i].unbind();
                    inputTextures[i].textureID = configFrameBuffers[i].getTextureId();
                } else {
                    inputTextures[i].format = GLES20.GL_RGBA;
                    inputTextures[i].textureID = mediaSample.mTextureId;
                    inputTextures[i].width = mOutputWidth;
                    inputTextures[i].height = mOutputHeight;
                    inputTextures[i].target = GLES20.GL_TEXTURE_2D;
                }
            }
            frameInputs = inputTextures;
        }

        if (outputTextures == null) {
            outputTextures = new OrangeFilter.OF_Texture[1];
            outputTextures[0] = new OrangeFilter.OF_Texture();
        }
        outputTextures[0].format = GLES20.GL_RGBA;
        // The output size follows the first input, which matches the filter size that
        // parseFilterConfig set through resizeIfNeeded.
        outputTextures[0].width = frameInputs[0].width;
        outputTextures[0].height = frameInputs[0].height;
        outputTextures[0].target = GLES20.GL_TEXTURE_2D;
        outputTextures[0].textureID = mTexture.getTextureId();
        OrangeFilter.applyFrame(mOFContext,mFilterId,frameInputs,outputTextures);

        super.drawToFrameBuffer(mediaSample);
        // Clears the extra texture so downstream stages do not see the mask-video texture, and
        // reports the output size.
        mediaSample.mExtraTextureId = -1;
        mediaSample.mWidth = mOutputWidth;
        mediaSample.mHeight = mOutputHeight;
        deliverToDownStream(mediaSample);
        if(needChangeVideo){
            restart();
        }
        return true;
    }

    /**
     * Maps the rectangle to normalised texture coordinates: a 360x640 rect at (360, 0) in a
     * 720x640 video gives u from 0.5 to 1.0 and v from 0.0 to 1.0. The buffer array is reallocated
     * when the number of rectangles changes.
     */
    private void updateTexCoords(int index, MaskVideoRect rect, int videoWidth, int videoHeight) {
        if(texCoordBuffers == null || texCoordBuffers.length != rects.length){
            texCoordBuffers = new FloatBuffer[rects.length];
        }

        texCoords[0] = rect.left / (float)videoWidth;
        texCoords[1] = rect.top / (float)videoHeight;
        texCoords[2] = (rect.left + rect.width) / (float)videoWidth;
        texCoords[3] = texCoords[1];
        texCoords[4] = texCoords[0];
        texCoords[5] = (rect.top + rect.height)/(float)videoHeight;
        texCoords[6] = texCoords[2];
        texCoords[7] = texCoords[5];
        texCoordBuffers[index] = GlConstants.createFloatBuffer(texCoords);
    }

    /**
     * Every framebuffer takes the size of rects[0], and existing ones are kept only when both the
     * count and that size still match.
     */
    public void initConfigFrameBuffers() {
        if(rects == null || rects.length == 0 || rects[0] == null){
            return;
        }
        int rectWidth = rects[0].width;
        int rectHeight = rects[0].height;

        if(configFrameBuffers != null && configFrameBuffers[0] != null)
        {
            if (configFrameBuffers.length == rects.length
                    && configFrameBuffers[0].getWidth()==rectWidth && configFrameBuffers[0].getHeight()==rectHeight)
            {
                return;
            }
            else
            {
                destroyConfigFrameBuffers();
            }
        }

        configFrameBuffers = new FrameBuffer[rects.length];
        for(int i = 0; i < rects.length; ++i) {
            configFrameBuffers[i] = new FrameBuffer(rectWidth, rectHeight);
        }
        GlErrorChecker.checkGlError("initVideoConfigFrameBuffer end");
    }

    public void destroyConfigFrameBuffers() {
        if (configFrameBuffers != null) {
            for(int i = 0; i < configFrameBuffers.length; ++i){
                configFrameBuffers[i].release();
            }
            configFrameBuffers = null;
            GlErrorChecker.checkGlError("destroyConfigFrameBuffer end");
        }
    }

    public void setEventCallBack(MaskVideoEventCallBack callBack){
        eventCallBack = callBack;
    }

    private OriginTextureRenderer oesRenderer = null;

    /**
     * Opens the decoder when the config named a video, then restarts so playback waits for a start
     * message.
     */
    private void openMaskVideo(String effectPath){
        playing = false;
        Logger2.info("MaskVideoFilter", "OpenMaskVideo:" + effectPath);
        if(!TextUtils.isEmpty(maskVideoPath)){
            initVideoPlayer(maskVideoPath);
        }
        restart();
    }

    /**
     * Playback counts as running only if a decoder exists; moving the start mark back by the
     * offset makes the elapsed time in processMediaSample begin at that offset.
     */
    private void startPlayback(long timestamp){
        if(!TextUtils.isEmpty(maskVideoPath)){
            initVideoPlayer(maskVideoPath);
        }
        if(videoPlayer != null) {
            videoPlayer.seekAndDecode(timestamp);
        }
        playing = videoPlayer != null;
        playStartTime = System.currentTimeMillis() - timestamp;
    }

    private void stopPlayback(){
        playing = false;
    }
}
