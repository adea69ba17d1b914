/*
 * Composites decoded video clips with each incoming frame through an OrangeFilter effect. init
 * allocates the external-texture renderer, the shared frame data and one-slot texture arrays.
 * updateParams reads opType bits from each parameter to set the message callback, load or reload
 * the effect, rebuild one decoder wrapper per clip, and supply face data and filter messages.
 * processMediaSample runs only once an effect has loaded: it puts the sample texture in slot 0 and
 * each clip's current frame in the following slots, applies the effect into mTexture and draws it.
 * The sample is passed downstream whether or not the effect ran.
 */
package com.zalsaza.gpuimagefilter.filter;

import android.annotation.TargetApi;
import android.content.Context;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLES31;

import com.orangefilter.OrangeFilter;
import com.zalsaza.gpuimagefilter.param.DecodedVideoFilterParameter;
import com.zalsaza.gpuimagefilter.param.FilterParameter;
import com.zalsaza.gpuimagefilter.utils.DecodeVideoWrapper;
import com.zalsaza.toolbox.gles.glutil.GlConstants;
import com.zalsaza.toolbox.gles.glutil.GlErrorChecker;
import com.zalsaza.toolbox.gles.render.OriginTextureRenderer;
import com.zalsaza.toolbox.log.Logger2;
import com.zalsaza.ymrmodel.YYMediaSample;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DecodedVideoFilter extends BaseFilter {
    /**
     * Slot 0 holds the sample's texture and slot i+1 holds the clip of videoPlayers at position i,
     * so the length must stay one more than the clip count.
     */
    OrangeFilter.OF_Texture[] inputTextures = null;
    OrangeFilter.OF_Texture[] outputTextures = null;
    private List<DecodeVideoWrapper> videoPlayers;
    private OriginTextureRenderer renderer = null;
    /**
     * Becomes true only after updateEffectPath obtains or updates a valid effect id, and gates all
     * effect work in processMediaSample.
     */
    private boolean filterEnabled = false;
    /**
     * Shared between updateParams, which writes face data, and processMediaSample, which writes
     * audio data and hands the whole object to the effect.
     */
    private OrangeFilter.OF_FrameData frameData = null;
    @Override
    public void init(Context context, int outputWidth, int outputHeight, boolean useForPlayer, int usage) {
        GlErrorChecker.checkGlError("init start");
        super.init(context, outputWidth, outputHeight, useForPlayer, usage);
        GlErrorChecker.checkGlError("init end");
        Logger2.info("DecodedVideosFilter", "init outputWidth=" + outputWidth + " outputHeight=" + outputHeight);
        videoPlayers = new ArrayList<>();
        renderer = new OriginTextureRenderer();
        // Decoded frames arrive as external OES textures, so the renderer must sample that target
        // and not GL_TEXTURE_2D.
        renderer.setTextureTarget(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
        frameData = new OrangeFilter.OF_FrameData();
        inputTextures = new OrangeFilter.OF_Texture[1];
        inputTextures[0] = new OrangeFilter.OF_Texture();
        outputTextures = new OrangeFilter.OF_Texture[1];
        outputTextures[0] = new OrangeFilter.OF_Texture();
    }

    @Override
    @TargetApi(16)
    public void destroy() {
        GlErrorChecker.checkGlError("destroy start");
        super.destroy();
        GlErrorChecker.checkGlError("destroy end");
        for(DecodeVideoWrapper wrapper: videoPlayers) {
            wrapper.destroy();
        }
        if(renderer != null) {
            renderer.release();
        }
        // Resetting to -1 makes a repeated destroy skip destroyEffect.
        if (mFilterId != -1) {
            OrangeFilter.destroyEffect(mOFContext, mFilterId);
            mFilterId = -1;
        }
        GlErrorChecker.checkGlError("destroy end");
        Logger2.info("DecodedVideosFilter", "destroy");
    }

    @Override
    protected void updateParams() {
        // Each entry overwrites mOPType, so after the loop it holds the bits of the last entry
        // visited.
        Set<Map.Entry<Integer, FilterParameter>> entries = mFilterInfo.paramMap.entrySet();
        for (Map.Entry<Integer, FilterParameter> entry : entries) {
            DecodedVideoFilterParameter decodedVideoParams = (DecodedVideoFilterParameter)entry.getValue();
            mOPType = decodedVideoParams.opType;

            //设置消息回调函数
            if ((mOPType & 0x10) > 0) {
                mFilterMessageCallbackRef = decodedVideoParams.messageCallbackRef;
            }

            //设置滤镜本地路径
            if ((mOPType & 1) > 0) {
                updateEffectPath(decodedVideoParams);
            }

            //初始化解码视频文件
            if ((mOPType & 0x40) > 0) {
                initVideoPlayers(decodedVideoParams.clipInfos);
            }

            // Bit 8 carries per-frame input; when faceData is given but reports no faces, the
            // array becomes empty so earlier faces are not reused.
            if ((mOPType & 8) > 0) {
                if (decodedVideoParams.faceData != null) {
                    frameData.faceFrameDataArr = new OrangeFilter.OF_FaceFrameData[0];
                    if (decodedVideoParams.faceData != null && decodedVideoParams.faceData.frameData != null
                            && decodedVideoParams.faceData.faceCount > 0) {
                        frameData.faceFrameDataArr = decodedVideoParams.faceData.frameData.faceFrameDataArr;
                    }
                }
                // 设置滤镜消息发送
                if (decodedVideoParams.filterMessages.size() > 0) {
                    cacheFilterMessageInfo(decodedVideoParams.filterMessages);
                }
            }

            // 设置业务层的UI配置
            if ((decodedVideoParams.opType & 2) > 0) {
                this.setFilterUIConf(decodedVideoParams.uiConfig);
            }
            Logger2.info("DecodedVideosFilter", "updateParams mOPType:" + mOPType);
        }
    }

    private void updateEffectPath(DecodedVideoFilterParameter decodedVideoParams){
        if (null != decodedVideoParams.effectPath) {
            Logger2.info("DecodedVideosFilter", "updateParamPath mEffectPath:" + decodedVideoParams.effectPath);
            // The effect root is everything before the last slash, e.g. "a/b/fx.json" gives "a/b";
            // a path without a slash returns early and leaves filterEnabled as it was.
            int index = decodedVideoParams.effectPath.lastIndexOf("/");
            if (index < 0) {
                Logger2.error((Object) "DecodedVideosFilter", "DecodedVideoFilter_backup param is invalid:" + decodedVideoParams.effectPath + ",just return!!!");
                return;
            }
            String effectRoot = decodedVideoParams.effectPath.substring(0, index);
            // The effect is created once; later paths reload into the same id instead of creating
            // another one.
            if (mFilterId <= 0) {
                mFilterId = OrangeFilter.createEffectFromFile(mOFContext,
                        decodedVideoParams.effectPath, effectRoot);
                if (mFilterId <= 0) {
                    Logger2.error((Object) "DecodedVideosFilter", "createEffectFromFile failed.just return");
                    filterEnabled = false;
                    return;
                }
            } else {
                OrangeFilter.updateEffectFromFile(mOFContext, mFilterId,
                        decodedVideoParams.effectPath, effectRoot);
            }
            registerOFCallbackMsg();
            filterEnabled = true;
        } else {
            filterEnabled = false;
        }
    }

    @Override
    public boolean processMediaSample(YYMediaSample sample, Object decodeProxy) {
        // Without a loaded effect the sample skips all GL work but still goes downstream below.
        if(filterEnabled) {
            processSendMessage(sample.mTimestampMs);

            // Audio data is copied only when present, so a sample without audio leaves the
            // previous audio frame in frameData.
            if(sample.mAudioFrameData != null) {
                frameData.audioFrameData = sample.mAudioFrameData;
                frameData.audioFrameData.microphoneVolume = sample.mRecordAudioVolume;
            }
            // 注册faceData
            if(frameData.faceFrameDataArr != null || frameData.audioFrameData != null) {
                OrangeFilter.prepareFrameData(mOFContext, mOutputWidth, mOutputHeight, frameData);
            }
            // init allocates single-slot arrays, and initVideoPlayers reallocates inputTextures and
            // outputTextures to fit the clips when the 0x40 op bit arrives.
            inputTextures[0].format = GLES31.GL_RGBA;
            inputTextures[0].width = sample.mWidth;
            inputTextures[0].height = sample.mHeight;
            inputTextures[0].target = GLES20.GL_TEXTURE_2D;
            inputTextures[0].textureID = sample.mTextureId;
            // With no clips, the animation time is driven here; otherwise it is seeked inside the
            // clip loop.
            if(videoPlayers.isEmpty()) {
                OrangeFilter.seekEffectAnimation(mOFContext, mFilterId, (int)sample.mTimestampMs);
            }
            int index = 1;
            for(DecodeVideoWrapper wrapper : videoPlayers) {
                inputTextures[index].format = GLES31.GL_RGBA;
                inputTextures[index].width = wrapper.videoWidth;
                inputTextures[index].height = wrapper.videoHeight;
                inputTextures[index].target = GLES20.GL_TEXTURE_2D;
                // A clip rotated by 90 or 270 degrees is shown upright, so its reported width and
                // height are swapped.
                if(wrapper.rotationDegrees == 90 || wrapper.rotationDegrees == 270) {
                    inputTextures[index].width = wrapper.videoHeight;
                    inputTextures[index].height = wrapper.videoWidth;
                }

                // A clip that is not flagged dirty and whose window [startTime, endTime] does not
                // contain the timestamp gets -1, which hides it for this frame.
                if(!wrapper.isDirty && (sample.mTimestampMs < wrapper.startTime || sample.mTimestampMs > wrapper.endTime)) {
                    // 没有更新，并且不在播放区间内，输出-1，不显示视频。
                    inputTextures[index].textureID = -1;
                    index++;
                    continue;
                }
                // 计算当前时间在循环播放片段中的位置
                long duration = wrapper.durationUs / 1000;
                long currTime = sample.mTimestampMs - wrapper.startTime;
                // Clips loop, so inputTime is the start of the current repetition. With startTime
                // 1000, duration 3000 and timestamp 7500: currTime 6500, 6500/3000 = 2, inputTime
                // 7000, playTime 500.
                long inputTime = wrapper.startTime + (currTime / duration) * duration;
                long playTime = sample.mTimestampMs - inputTime;
                // decodeTime is the presentation time, in ms, of the last frame the wrapper
                // decoded.
                long decodeTime = wrapper.bufferInfo.presentationTimeUs / 1000;
                int textureId = -1;
                // 快进
                while(playTime >= decodeTime) {
                    textureId = wrapper.decodeFrame();
                    if(textureId == -1) {
                        break;
                    }
                    decodeTime = wrapper.bufferInfo.presentationTimeUs / 1000;
                }
                OrangeFilter.seekEffectAnimation(mOFContext, mFilterId, (int)sample.mTimestampMs);
                // 防止延迟间隔太长。
                if(Math.abs(playTime - decodeTime) > 1000) {
                    textureId = wrapper.seekAndDecode(playTime);
                }

                if(textureId != -1) {
                    // The OES frame is drawn into the wrapper's 2D texture using its transform
                    // matrix. The matrix is then reset to identity, so the same transform is not
                    // applied to a later frame.
                    wrapper.videoTexture.bind();
                    renderer.drawTexture(textureId, GlConstants.FULL_RECTANGLE_COORDS, 2,
                            GlConstants.FULL_RECTANGLE_TEX_COORDS, 2, GlConstants.IDENTITY_MATRIX,
                            wrapper.transformMatrix, false);
                    System.arraycopy(GlConstants.IDENTITY_MATRIX, 0, wrapper.transformMatrix, 0, wrapper.transformMatrix.length);
                    wrapper.videoTexture.unbind();
                    inputTextures[index].textureID = wrapper.videoTexture.getTextureId();
                }
                index++;
            }

            // The effect renders into this filter's own mTexture, which drawToFrameBuffer then
            // presents.
            outputTextures[0].format = GLES31.GL_RGBA;
            outputTextures[0].width = mOutputWidth;
            outputTextures[0].height = mOutputHeight;
            outputTextures[0].target = GLES20.GL_TEXTURE_2D;
            outputTextures[0].textureID = mTexture.getTextureId();

            OrangeFilter.applyFrame(mOFContext, mFilterId, inputTextures, outputTextures);

            super.drawToFrameBuffer(sample);
        }

        deliverToDownStream(sample);
        return true;
    }

    private boolean initVideoPlayer(DecodedVideoFilterParameter.ClipInfo clipInfo) {
        Logger2.info("DecodedVideosFilter", "initVideoPlayer videoPath:" + clipInfo.name);
        DecodeVideoWrapper wrapper = new DecodeVideoWrapper(mUseForPlayer);
        wrapper.startTime = clipInfo.timeMs;
        // Clips flagged enabled start dirty, which in processMediaSample makes them decode even
        // outside their time window.
        wrapper.isDirty = clipInfo.enabled;
        boolean initVideo = wrapper.initExtractor(clipInfo.name);
        //创建解码器
        boolean initAudio = wrapper.initDecoder();
        //创建视频纹理
        wrapper.initVideoTexture();
        // The decoder and texture are created before this check; only a wrapper whose extractor
        // and decoder both succeeded joins videoPlayers.
        if (!initVideo || !initAudio) {
            Logger2.error((Object) "DecodedVideosFilter", "initVideoPlayer error:" + clipInfo.name);
            wrapper.prepared.set(false);
            return false;
        } else {
            Logger2.info("DecodedVideosFilter", "initVideoPlayer success:" + clipInfo.name);
            wrapper.prepared.set(true);
            videoPlayers.add(wrapper);
            return true;
        }
    }

    /**
     * A null list returns false and leaves the texture arrays and existing players untouched.
     */
    private boolean initVideoPlayers(List<DecodedVideoFilterParameter.ClipInfo> videoPaths) {
        if(videoPaths == null) {
            return false;
        }
        // One input slot per clip plus slot 0 for the sample; output stays a single slot.
        inputTextures = new OrangeFilter.OF_Texture[videoPaths.size() + 1];
        for (int i = 0; i < videoPaths.size() + 1; i++) {
            inputTextures[i] = new OrangeFilter.OF_Texture();
        }
        outputTextures = new OrangeFilter.OF_Texture[1];
        outputTextures[0] = new OrangeFilter.OF_Texture();

        if (videoPlayers != null) {
            // The old wrappers are destroyed before the list is cleared.
            for (DecodeVideoWrapper wrapper : videoPlayers) {
                wrapper.destroy();
            }
            videoPlayers.clear();
        }
        // Stops at the first clip that fails, so earlier clips stay loaded and later ones are not
        // tried.
        for (DecodedVideoFilterParameter.ClipInfo file : videoPaths) {
            if (!initVideoPlayer(file)) {
                return false;
            }
        }
        return true;
    }
}
