/*
 * Exposes the publishing side of the live SDK as a thin Java layer over the native engine. It
 * covers preview, video and audio stream publishing, attaching capture devices, beauty and
 * watermark settings, and audio effect controls. Most public methods forward their arguments to a
 * static ThunderNative function and return whatever it returns. The object keeps the last video
 * and audio configs it was given, the attached audio and video capture sources, and a default
 * microphone and camera created with it. Methods that take a play type first run it through
 * convertPlayType, so the native layer receives its own numbering.
 */
package com.pelmezo.livesdk;

import android.graphics.Bitmap;

import com.pelmezo.livesdk.helper.ThunderLog;
import com.pelmezo.livesdk.helper.ThunderNative;
import com.pelmezo.livesdk.video.IVideoCaptureObserver;
import com.pelmezo.livesdk.video.ThunderVideoLogCallback;
import com.pelmezo.livesdk.video.VideoFrameYuvCapture;
import com.yy.mediaframework.facedetection.IFaceDetection;
import com.yy.mediaframework.gpuimage.custom.IGPUProcess;
import com.yy.mediaframework.gpuimage.custom.OrangeFilterWrapper;
import com.yy.mediaframework.utils.YMFLog;

import java.util.ArrayList;
import java.util.HashMap;

public class ThunderPublisher {
    /**
     * Last audio config accepted by startPublishAudio, including the default built there when the
     * caller passed null. getCurPublishAudioConfig returns it, so it stays null until a call
     * passes the stream-name check.
     */
    private ThunderPublishAudioConfig mAudioConfig = null;
    /**
     * Audio source set through attachAudioCapture. While it is still null, startPublishAudio
     * attaches mDefaultMic natively but does not store it here.
     */
    private ThunderAudioCapture mAudioCapture = null;
    /**
     * Fallback audio source, used when nothing has been attached or attachAudioCapture receives
     * null.
     */
    private ThunderDefaultMic mDefaultMic = new ThunderDefaultMic();

    /**
     * Last video config passed to startPublishVideo or updatePublishVideoConfig.
     */
    private ThunderPublishVideoConfig mVideoConfig = null;
    private ThunderVideoCapture mVideoCapture = null;
    private ThunderDefaultCamera mDefaultCamera = new ThunderDefaultCamera();

    /**
     * Package-private, so instances are created from inside this package. Each construction
     * registers the shared ThunderVideoLogCallback with YMFLog.
     */
    ThunderPublisher() {
        YMFLog.registerLogger(ThunderVideoLogCallback.sharedInstance());
    }

    /**
     * playType is converted first (for example 2 reaches the native call as 5), while sideType is
     * forwarded unchanged.
     */
    public int startPreview(int playType, int sideType) {
        ThunderLog.release("ycall-Java", "startPreview ");
        return ThunderNative.startVideoPreview(convertPlayType(playType), sideType);
    }

    public int stopPreview() {
        ThunderLog.release("ycall-Java", "stopVideoPreview");
        return ThunderNative.stopVideoPreview();
    }

    /**
     * Forwards the flag, URL and key without checks and returns nothing, so a native failure is
     * not reported to the caller here.
     */
    public void setLivePublishRtmpParam(boolean enable, String rtmpUrl, String streamKey) {
        ThunderLog.release("ycall-Java", "setLivePublishRtmpParam");
        ThunderNative.setLivePublishRtmpParam(enable, rtmpUrl, streamKey);
    }

    /**
     * Goes to the VideoFrameYuvCapture singleton rather than ThunderNative. This method and the
     * next three act on other singletons.
     */
    public void setVideoCaptureFrame(IVideoCaptureObserver observer) {
        VideoFrameYuvCapture.getInstance().enableVideoCapture(observer);
    }

    public void setVideoCaptureTexture(IGPUProcess iGPUProcess) {
        ThunderBridgeLib.getInstance().setGPUImageProcessFilter(iGPUProcess);
    }

    public OrangeFilterWrapper getBeautyFilter() {
        return ThunderBridgeLib.getInstance().getBeautyFilter();
    }

    public void setMobileFaceDetection(IFaceDetection detection) {
        ThunderBridgeLib.getInstance().setMobileFaceDetection(detection);
    }


    // @interface startPublishVideo
    // @param streamName 音视频流的唯一标识
    // @param thirdCdn 分组名列表
    // @param config 推流的编码信息，比如码率，分辨率 @see ThunderPublishVideoConfig
    // @return =0 启动推流成功，!=0 失败
    public int startPublishVideo(String streamName, ArrayList<String> thirdCdn, ThunderPublishVideoConfig config) {
        // A null or empty stream name returns -1 before anything is stored, so mVideoConfig keeps
        // its previous value.
        if (streamName == null || streamName.isEmpty()) {
            ThunderLog.error("ycall-Java", "startPublishVideo stream name must be set");
            return -1;
        }
        // A null group list becomes an empty one, so the size logged below and the native call
        // never receive null.
        if (thirdCdn == null) {
            thirdCdn = new ArrayList<String>(0);
        }
        // A null config is replaced with a default-constructed one, and that default is what
        // mVideoConfig records.
        if (config == null) {
            config = new ThunderPublishVideoConfig();
        }
        mVideoConfig = config;
        ThunderLog.release("ycall-Java", "startPublishVideo streamName:%s, groupNames size:%d, config:%s",
                streamName, thirdCdn.size(), config.toString());
        return ThunderNative.startPublishVideo(streamName, thirdCdn, config);
    }

    // @interface stopPublishVideo
    public int stopPublishVideo() {
        ThunderLog.release("ycall-Java", "stopPublishVideo");
        return ThunderNative.stopPublishVideo();
    }

    // @interface getSupportModeInfoWithPlayType
    // @param playType 请求模式，转换后交给底层查询
    public HashMap<Integer, String> getSupportModeInfoWithPlayType(int playType) {
        // The play type is converted before the lookup, so callers pass interface values and not
        // native ones.
        return ThunderNative.getSupportModeInfoWithPlayType(convertPlayType(playType));
    }

    // @interface disableHardEncoder
    // @param disable 禁用
    public void disableHardEncoder(Boolean disable) {
        ThunderNative.disableHardEncoder(disable);
    }

    // @interface getRemotePublishVideoConfig
    // @param playType 请求模式
    // @param mode 分辨率标识
    // @return @see ThunderPublishVideoConfig
    public ThunderPublishVideoConfig getRemotePublishVideoConfig(int playType, int mode) {
        // Only playType is converted; mode goes to the native layer as given.
        return ThunderNative.getRemoteVideoConfig(convertPlayType(playType), mode);
    }

    // @interface getDefaultPublishVideoMode
    // @param playType 请求模式
    // @return 默认分辨率标识
    public int getDefaultPublishVideoMode(int playType) {
        return ThunderNative.getDefaultPublishVideoMode(convertPlayType(playType));
    }

    // @interface getCurPublishVideoConfig
    // @return 返回当前分辨率 @see ThunderPublishVideoConfig
    public ThunderPublishVideoConfig getCurPublishVideoConfig() {
        // Asks the native layer for the config instead of returning the mVideoConfig field.
        return ThunderNative.getVideoConfig();
    }

    // @interface updatePublishVideoConfig
    // @param config 推流的编码信息，比如码率，分辨率 @see ThunderPublishVideoConfig
    public boolean updatePublishVideoConfig(ThunderPublishVideoConfig config) {
        // Stored before the native call, so the field holds the new config even when the update
        // returns false.
        mVideoConfig = config;
        return ThunderNative.updateVideoConfig(config);
    }


    // @interface startPublishAudio
    // @param streamName 音频流的唯一标识
    // @param thirdCdn 分组名列表
    // @param config 推流的编码信息 @see ThunderPublishAudioConfig
    // @return =0 启动推流成功，!=0 失败
    public int startPublishAudio(String streamName, ArrayList<String> thirdCdn, ThunderPublishAudioConfig config) {
        // Runs before the stream-name check. If nothing has been attached, the default mic is
        // attached natively even when this call then returns -1. mAudioCapture stays null, so this
        // repeats on each call until attachAudioCapture is used.
        if (mAudioCapture == null) {
            ThunderNative.attachAudioCapture(mDefaultMic);
        }
        if (streamName == null || streamName.isEmpty()) {
            ThunderLog.error("ycall-Java", "startPublishAudio stream name must be set");
            return -1;
        }
        if (thirdCdn == null) {
            thirdCdn = new ArrayList<String>(0);
        }
        if (config == null) {
            // A null config is replaced by one built with constructor argument 4, which is then
            // stored like a caller's config.
            config = new ThunderPublishAudioConfig(4);
        }
        mAudioConfig = config;
        ThunderLog.release("ycall-Java", "startPublishAudio streamName:%s, groupNames size:%d, config:%s",
                streamName, thirdCdn.size(), config.toString());
        return ThunderNative.startPublishAudio(streamName, thirdCdn, config);
    }

    // @interface stopPublishAudio
    public int stopPublishAudio() {
        ThunderLog.release("ycall-Java", "stopPublishAudio");
        return ThunderNative.stopPublishAudio();
    }

    // @interface getCurPublishAudioConfig
    // @return 返回当前音频配置 @see ThunderPublishAudioConfig
    public ThunderPublishAudioConfig getCurPublishAudioConfig() {
        // Returns the cached field, not a native query. It is null before the first accepted
        // startPublishAudio and is not cleared by stopPublishAudio.
        return mAudioConfig;
    }

    // @interface setCameraPosition
    // @param position 摄像头位置
    public boolean setCameraPosition(int position) {
        ThunderLog.release("ycall-Java", "setCameraPosition %d", position);
        return ThunderNative.setCameraPosition(position);
    }

    // (left, top)为左上角起始位置
    public int setWatermark(int left, int top, Bitmap bitmap) {
        // A null bitmap returns -1 with no log and no native call.
        if (bitmap == null) {
            return -1;
        }
        ThunderLog.release("ycall-Java", "setWatermark in (%d,%d)", left, top);
        int ret = ThunderNative.setWatermark(left, top, bitmap);
        return ret;
    }

    // 磨皮参数,取值范围为0-1.0
    public int setFaceBeautyLevel(float Level) {
        // Clamps to the range 0 to 1: for example 1.5 becomes 1.0, -0.2 becomes 0.0 and 0.5 passes
        // unchanged. NaN fails both comparisons and is forwarded as is.
        if (Level >= 1.000001f) {
            Level = 1.0f;
        } else if (Level < 0.000001f) {
            Level = 0.0f;
        }
        ThunderLog.release("ycall-Java", "setFaceBeautyLevel %f", Level);
        return ThunderNative.setFaceBeautyLevel(Level);
    }

    // @interface setMicVolume
    // @param volume 负值按0处理
    public boolean setMicVolume(int volume) {
        // Only the lower bound is enforced here: -5 becomes 0, while 150 is forwarded as 150.
        if (volume < 0) volume = 0;
        ThunderLog.release("ycall-Java", "setMicVolume %d", volume);
        return ThunderNative.setMicVolume(volume);
    }

    /**
     * vad：降噪
     *
     * @param enable
     */
    public void enableVad(boolean enable) {
        ThunderLog.release("ycall-Java", "enableVad %b", enable);
        ThunderNative.enableVad(enable);
    }

    /**
     * equalizer：均衡器
     * 音频信号中不同频率的设置
     *
     * @param enable
     */
    public void EnableEqualizer(boolean enable) {
        ThunderLog.release("ycall-Java", "EnableEqualizer %b", enable);
        ThunderNative.EnableEqualizer(enable);
    }

    /**
     * equalizer：均衡器各频段增益
     *
     * @param eqgains
     */
    public void SetGqGains(int[] eqgains) {
        // The gain array is passed straight through, with no null or length check on this side.
        ThunderNative.SetGqGains(eqgains);
    }

    /**
     * compressor：压缩器
     * 音频参数的前后对比，过小的话，扩大，过大的话，降小
     *
     * @param enable
     */
    public void EnableCompressor(boolean enable) {
        ThunderNative.EnableCompressor(enable);
    }

    /**
     * limiter：限制器
     * 将音频信号限制在一个动态范围里面
     *
     * @param enable
     */
    public void EnableLimiter(boolean enable) {
        ThunderNative.EnableLimiter(enable);
    }

    public void SetCompressorParam(int iThreshold, int iRatio, int iAttack, int iRelease, int iMakeupGain, int iKnee) {
        ThunderNative.SetCompressorParam(iThreshold, iRatio, iAttack, iRelease, iMakeupGain, iKnee);
    }

    /**
     * The nine floats are forwarded in the same order to ThunderNative.setLimiterParameter, with
     * no range checks here.
     */
    public void SetLimiterParam(float attack, float release, float ratio, float karms, float dBThreshold,
                                float predelayRatio, float cushionDb, float knee, float makeupGain) {
        ThunderNative.setLimiterParameter(attack, release, ratio, karms, dBThreshold, predelayRatio, cushionDb, knee, makeupGain);
    }

    /**
     * reverb
     * 空间混响
     *
     * @param enable
     */
    public void EnableReverb(boolean enable) {
        ThunderNative.EnableReverb(enable);
    }

    /**
     * reverbex：空间混响参数
     *
     * @param dry_gain
     * @param wet_gain
     * @param predelay
     * @param size
     * @param damp
     * @param wetOnly
     * @param width
     * @param wetLevel
     * @param dryLevel
     */
    public void setReverbExParameter(float dry_gain, float wet_gain, float predelay, float size,
                                     float damp, float wetOnly, float width, float wetLevel, float dryLevel) {
        ThunderNative.setReverbExParameter(dry_gain, wet_gain, predelay, size, damp, wetOnly, width, wetLevel, dryLevel);
    }


    /**
     * Audio：音频采集设置
     */
    // @return 默认采集设备，可调用attachAudioCapture将音频数据输入信道
    public ThunderDefaultMic getDefaluteMic() {
        return mDefaultMic;
    }

    // @interface setMixAudioCapture
    public void setMixAudioCapture(ArrayList<ThunderAudioCapture> audio) {

    }

    // @interface attachAudioCapture
    // @param audio 音频采集设备，为null时使用默认采集设备
    public void attachAudioCapture(ThunderAudioCapture audio) {
        // Null selects mDefaultMic. Storing the choice also stops startPublishAudio from attaching
        // the default mic on its own.
        if (audio == null) {
            mAudioCapture = mDefaultMic;
        } else {
            mAudioCapture = audio;
        }
        ThunderLog.release("ycall-Java", "attachAudioCapture %s", mAudioCapture.toString());
        ThunderNative.attachAudioCapture(mAudioCapture);
    }

    /**
     * Video：视频采集设置
     */
    // @return 默认采集设备，可调用attachVideoCapture将视频数据输入信道
    public ThunderDefaultCamera getDefaluteCamera() {
        return mDefaultCamera;
    }

    // @interface setMixVideoCapture
    public void setMixVideoCapture(ArrayList<ThunderVideoCapture> video) {

    }


    // @interface attachVideoCapture
    // @param video 视频采集设备
    public void attachVideoCapture(ThunderVideoCapture video) {
        // Replaces the stored video source and attaches it natively. Unlike attachAudioCapture,
        // there is no fallback to mDefaultCamera.
        mVideoCapture = video;
        ThunderLog.release("ycall-Java", "attachVideoCapture %s", mVideoCapture.toString());
        ThunderNative.attachVideoCapture(mVideoCapture);
    }

    // @interface initSreenLiveSession
    // 将屏幕分享采集设备接入视频信道
    public void initSreenLiveSession(ThunderScreenCapture screenCapture) {
        // A null screen capture is ignored and the current video source stays attached. A non-null
        // one goes through attachVideoCapture like any other video source.
        if (screenCapture != null) {
            attachVideoCapture(screenCapture);
        }
    }

    public void setOrientation(int orientation) {
        ThunderNative.setOrientation(orientation);
    }

    public void setAudioSourceType(int audioSourceType) {
        ThunderNative.setAudioSourceType(audioSourceType);
    }

    public boolean enableInEarMonitor(boolean enable) {
        return ThunderNative.enableInEarMonitor(enable);
    }

    /**
     * 设置特效
     *
     * @param effectType 特效类型
     */
    public void setSoundEffect(int effectType) {
        ThunderLog.release("ycall-Java", "ThunderPublisher::setSoundEffect %d", effectType);
        ThunderNative.setSoundEffect(effectType);
    }

    /**
     * 变声
     *
     * @param voiceType 声音类型
     */
    public void setVoiceChanger(int voiceType) {
        ThunderLog.release("ycall-Java", "ThunderPublisher::setVoiceChanger %d", voiceType);
        ThunderNative.setVoiceChanger(voiceType);
    }

    // 将接口层的播放类型转换为底层使用的取值
    private int convertPlayType(int playType) {
        // 0 and 1 map to themselves, 2 maps to 5 and 3 maps to 7. Any other value, such as 4 or
        // -1, is returned unchanged.
        switch (playType) {
            case 0:
                return 0;
            case 1:
                return 1;
            case 2:
                return 5;
            case 3:
                return 7;
            default:
                return playType;
        }
    }

    //本地预览数据推流
    public static interface IVideoPublisher {
        void pushVideoData(byte[] data, int length, int width, int height, int rotation, long timestamp);

        /**
         * Variant for encoded frames: format names the encode type, and it carries both a
         * timestamp and a cts value.
         */
        void pushVideoData(final byte[] data, ThunderRtcConstant.ThunderVideoEncodeType format, long timestamp, long cts);
    }

    //人声数据推流
    public static interface IAudioPublisher {
        void pushAudioData(byte[] data, long timestamp);
    }
}
