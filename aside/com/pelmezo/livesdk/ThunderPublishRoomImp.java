/*
 * Keeps the Java-side state of one publishing user (channel id, user id, play type, publish mode,
 * audio profiles, capture toggles, and whether a stream is live or owned) and turns each public
 * call into calls on ThunderNative. Every publish call rebuilds its inputs from that state:
 * convertVideoConfig asks native code for the video config of the current play type and mode,
 * convertAudioConfig packs the stored profiles, and makeLayout builds a one-channel layout sized
 * to the encode resolution. setChannelId and syncUserInfo have to run first, since publishing
 * paths return early while the channel id is null or the user id is 0. Play types are stored as
 * the SDK values 0 to 3 and mapped by convertPlayType only when passed to native code.
 */
package com.pelmezo.livesdk;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.pelmezo.livesdk.helper.ThunderLog;
import com.pelmezo.livesdk.helper.ThunderNative;
import com.pelmezo.livesdk.video.ThunderPreviewView;
import com.pelmezo.livesdk.video.serviceConfig.VideoConfigManager;
import com.yy.mediaframework.gpuimage.custom.OrangeFilterWrapper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The publish flags kept here decide between start and update: while mPublishing is true, the
 * interact calls update the running stream instead of starting a new one.
 */
class ThunderPublishRoomImp implements ThunderPublishRoom {
    private ThunderVideoCapture mVideoCapture = null;
    /**
     * Stays null until attachAudioCapture runs; while null, each start path attaches mDefaultMic
     * to the native side before publishing.
     */
    private ThunderAudioCapture mAudioCapture = null;
    private ThunderDefaultCamera mDefaultCamera = new ThunderDefaultCamera();
    private ThunderDefaultMic mDefaultMic = new ThunderDefaultMic();
    private String mChannelId = null; // 房间号
    /**
     * Zero means no user has been synced yet; startSinglePublish and both enable toggles do
     * nothing while it is 0, and makeLayout uses it as the default speaker.
     */
    private long mUid = 0; // 用户Id
    private boolean mOwner = false; // 是否owner
    /**
     * Set once a start call has gone to native code; it decides whether interact calls start or
     * update the stream, and makeLayout copies it into owner when explicit speakers are given.
     */
    private boolean mPublishing = false; // 是否推流中
    private boolean mAudioOnly = false; // 是否仅音频
    private boolean mEnableVideo = false; // 视频采集开着状态
    private boolean mEnableAudio = false; // 音频采集开着状态
    /**
     * Video-stream count last applied while the converted play type was 7; compared with new
     * counts so that a repeated count triggers no update.
     */
    private int mAnchors = 0;
    /**
     * -1 leaves the mode unspecified; isPublishParamValid accepts it whenever the play type has
     * any supported mode.
     */
    private int mPublishMode = -1;
    /**
     * Raw SDK play type (0 push, 1 interact, 2 show, 3 multi-user); convertPlayType maps it before
     * any native call.
     */
    private int mPlayType = 0;
    private int mCamaraPosition = 0; // 摄像头配置
    private int mPubOrientation = 0; // 旋转角度配置
    private int mChannelProfile = 0; // 房间的模式
    private int mAudioProfile = 0; // 音频的配置
    private int mCommunitMode = 0; // 房间的模式 手动打开/关闭MIC方式
    private int mScenarioMode = 0; // 音频的业务模式

    @Override
    public int startVideoPreview(int playType, int publishMode) { // 开启推流前预览接口
        // Stores the play type and mode so later publish calls build their configs from the same
        // values the preview used.
        mPlayType = playType;
        mPublishMode = publishMode;
        ThunderLog.info("ycall-Java", "startVideoPreview ");
        return ThunderNative.startVideoPreview(convertPlayType(playType), publishMode);
    }

    @Override
    public int stopVideoPreview() { // 关闭预览接口
        ThunderLog.info("ycall-Java", "stopVideoPreview");
        return ThunderNative.stopVideoPreview();
    }

    /* 连麦接口 */
    @Override
    public int startLiveInteract(ThunderLayout layout) { // 开始音视频连麦
        // Returns -1 without changing any state when the channel id is unset, the layout is null,
        // or it has no channel layouts or no speakers.
        if (mChannelId == null) {
            ThunderLog.info("ycall-Java", "startLiveInteract roomId null");
            return -1;
        }
        if (layout == null) {
            ThunderLog.info("ycall-Java", "startLiveInteract layout error");
            return -1;
        }
        if (layout.layouts.size() == 0 || layout.speakers.size() == 0) {
            ThunderLog.info("ycall-Java", "startLiveInteract param error");
            return -1;
        }
        // Forces interact play type 1 with video, so both configs built next use the interact
        // settings.
        mAudioOnly = false;
        mPlayType = 1;
        ThunderPublishVideoConfig videoConfig = convertVideoConfig();
        ThunderPublishAudioConfig audioConfig = convertAudioConfig();
        // With one channel, the stream for that channel's room is updated if already live and
        // started otherwise; that channel's owner flag becomes mOwner.
        if (layout.layouts.size() == 1) { // 单路
            ThunderChannelLayout cLayout = layout.layouts.get(0);
            if (mPublishing) {
                ThunderNative.updatePublishLive(cLayout.roomId, true, videoConfig, audioConfig, layout);
            } else {
                mPublishing = true;
                if (mAudioCapture == null) {
                    ThunderNative.attachAudioCapture(mDefaultMic);
                }
                ThunderNative.startPublishLive(cLayout.roomId, true, videoConfig, audioConfig, layout);
            }
            mOwner = cLayout.owner;
        } else { // 多路单推
            // With several channels, each room gets its own update carrying only its channel
            // layout plus the shared speakers and size; mPublishing is not changed on this path
            // and mOwner becomes true.
            for (ThunderChannelLayout cLayout : layout.layouts) {
                ThunderLayout tmpLayout = convertLayout(layout, cLayout);
                ThunderNative.updatePublishLive(cLayout.roomId, false, videoConfig, audioConfig, tmpLayout);
            }
            mOwner = true;
        }
        ThunderLog.info("ycall-Java", "startLiveInteract %s", layout.toString());
        return 0;
    }

    @Override
    public int stopLiveInteract() { // 退出连麦
        ThunderLog.info("ycall-Java", "stopLiveInteract %b", mOwner);
        // An owner keeps publishing but switches back to a plain push on mChannelId with a
        // self-only layout; anyone else stops the stream entirely through stopSinglePublish.
        if (mOwner) {
            // 更新为单推
            mAudioOnly = false;
            mPlayType = 0;
            ThunderPublishVideoConfig videoConfig = convertVideoConfig();
            ThunderPublishAudioConfig audioConfig = convertAudioConfig();
            ThunderLayout layout = makeLayout(null);
            return ThunderNative.updatePublishLive(mChannelId, false, videoConfig, audioConfig, layout);
        } else { // 非房主
            return stopSinglePublish();
        }
    }

    @Override
    public int startAudioInteract(ArrayList<String> speakers) { // 开始纯音频连麦
        if (mChannelId == null) {
            ThunderLog.info("ycall-Java", "startAudioInteract roomId null");
            return -1;
        }
        // A null list fails, but an empty list is accepted; makeLayout then makes this user the
        // only speaker and marks the channel owned.
        if (speakers == null) {
            ThunderLog.info("ycall-Java", "startAudioInteract speakers error");
            return -1;
        }
        mAudioOnly = true;
        mPlayType = 0;
        ThunderPublishVideoConfig videoConfig = convertVideoConfig();
        ThunderPublishAudioConfig audioConfig = convertAudioConfig();
        // makeLayout runs before mPublishing is set below, so with explicit speakers the owner
        // flag reflects whether a stream was already live: a first call leaves mOwner false, and a
        // call while publishing sets it true.
        ThunderLayout layout = makeLayout(speakers);
        if (mPublishing) {
            ThunderNative.updatePublishLive(mChannelId, true, videoConfig, audioConfig, layout);
        } else {
            mPublishing = true;
            if (mAudioCapture == null) {
                ThunderNative.attachAudioCapture(mDefaultMic);
            }
            // A fresh audio-only stream is started with a zero encode resolution; the update
            // branch above keeps the resolution from the native config.
            videoConfig.encodeResolutionHeight = 0;
            videoConfig.encodeResolutionWidth = 0;
            ThunderNative.startPublishLive(mChannelId, true, videoConfig, audioConfig, layout);
        }
        ThunderChannelLayout cLayout = layout.getChannelLayout(0);
        mOwner = cLayout.owner;
        ThunderLog.info("ycall-Java", "startAudioInteract %s", layout.toString());
        return 0;
    }

    @Override
    public int stopAudioInteract() { // 退出纯音频连麦
        ThunderLog.info("ycall-Java", "stopAudioInteract %b", mOwner);
        // Mirrors stopLiveInteract: mAudioOnly is cleared, and an owner goes back to a push with
        // the video config of play type 0.
        if (mOwner) {
            mAudioOnly = false;
            mPlayType = 0;
            ThunderPublishVideoConfig videoConfig = convertVideoConfig();
            ThunderPublishAudioConfig audioConfig = convertAudioConfig();
            ThunderLayout layout = makeLayout(null);
            return ThunderNative.updatePublishLive(mChannelId, false, videoConfig, audioConfig, layout);
        } else { // 非房主
            return stopSinglePublish();
        }
    }

    /* 单推接口 */
    @Override
    public int startSinglePublish(int playType, int publishMode) { // 开始推流
        // Returns 0 without starting anything when no user id is synced, the same value as a
        // successful start.
        if (mUid == 0) {
            return 0;
        }
        if (mChannelId == null) {
            ThunderLog.info("ycall-Java", "startPublish roomId null");
            return -1;
        }
        mPlayType = playType;
        mPublishMode = publishMode;
        mPublishing = true;
        mAudioOnly = false;
        // A single push always owns its channel, so a later stopLiveInteract or stopAudioInteract
        // keeps the stream running instead of stopping it.
        mOwner = true;
        if (mAudioCapture == null) {
            ThunderNative.attachAudioCapture(mDefaultMic);
        }
        ThunderPublishVideoConfig videoConfig = convertVideoConfig();
        ThunderPublishAudioConfig audioConfig = convertAudioConfig();
        ThunderLayout layout = makeLayout(null);
        ThunderLog.info("ycall-Java", "startPublish %s", layout.toString());
        return ThunderNative.startPublishLive(mChannelId, false, videoConfig, audioConfig, layout);
    }

    @Override
    public int setLocalVideoView(ThunderPreviewView videoCanvas) { // 设置本地视频渲染View
        ThunderLog.info("ycall-Java", "setLocalVideoCanvas");
        return ThunderNative.setLocalVideoView(videoCanvas);
    }

    @Override
    public int stopSinglePublish() { // 停止推流
        // 如果是创建房间默认推流的话，channelId没有传值, 会导致无法停止推流
        ThunderLog.info("ycall-Java", "stopPublish %s", mChannelId);
        // With no channel id this returns 0 and leaves mPublishing, mOwner and mAudioOnly as they
        // were.
        if (mChannelId == null) {
            return 0;
        }
        mPublishing = false;
        mOwner = false;
        mAudioOnly = false;
        return ThunderNative.stopPublishLive(mChannelId);
    }

    @Override
    public int updatePublishMode(int publishMode) { // 更新推流模式
        // The checks run in order: an unchanged mode is ignored, a mode set while idle is only
        // stored for the next start, and only a live stream is checked against the native support
        // list.
        if (mPublishMode == publishMode) {
            ThunderLog.info("ycall-Java", "updatePublishMode ignore same");
            return 0;
        }
        if (!mPublishing) {
            mPublishMode = publishMode;
            ThunderLog.info("ycall-Java", "updatePublishMode not publishing");
            return 0;
        }

        HashMap<Integer, String> supportMode = ThunderNative.getSupportModeInfoWithPlayType(convertPlayType(mPlayType));
        if (supportMode.size() == 0) {
            ThunderLog.info("ycall-Java", "updatePublishMode empty");
            return -1;
        }

        boolean bInRes = false;
        // Each key is unboxed and compared with the requested mode; for example, keys {1, 2, 4}
        // and mode 3 leave bInRes false.
        for (Integer key : supportMode.keySet()) {
            if (key == publishMode) {
                bInRes = true;
                break;
            }
        }

        // An unsupported mode is logged and still returns 0, with mPublishMode left unchanged.
        if (bInRes) {
            mPublishMode = publishMode;
            ThunderPublishVideoConfig videoConfig = convertVideoConfig();
            // In interact play type only the video config is pushed; other play types resend the
            // whole publish with a fresh self layout.
            if (mPlayType == 1) { // 连麦推流
                ThunderNative.updateVideoConfig(videoConfig);
                return 0;
            } else {
                ThunderPublishAudioConfig audioConfig = convertAudioConfig();
                ThunderLayout layout = makeLayout(null);
                ThunderNative.updatePublishLive(mChannelId, false, videoConfig, audioConfig, layout);
            }
        }
        ThunderLog.info("ycall-Java", "updatePublishMode %d %b", publishMode, bInRes);
        return 0;
    }

    @Override
    public HashMap<Integer, String> getPublishMode(int playType) { // 获取可配置模式
        return ThunderNative.getSupportModeInfoWithPlayType(convertPlayType(playType));
    }

    @Override
    public int getDefaultPublishMode(int playType) { // 获取默认模式
        return ThunderNative.getDefaultPublishVideoMode(convertPlayType(playType));
    }

    @Override
    public ThunderPublishInfo getCurrentPublishInfo() { // 获取当前推流的分辨率信息.
        ThunderPublishInfo info = ThunderNative.getPublishInfo();
        // The native info object is kept and its orientation and camera fields are replaced by the
        // last values set through this class; a null result is returned as is.
        if (info != null) {
            info.publishOrientation = mPubOrientation;
            info.cameraPosition = mCamaraPosition;
        }
        return info;
    }

    @Override
    public boolean setCameraPosition(int position) { // 设置前后摄
        // The position is cached before the native call, so getCurrentPublishInfo reports it even
        // if the native call returns false.
        mCamaraPosition = position;
        ThunderLog.info("ycall-Java", "setCameraPosition %d", position);
        return ThunderNative.setCameraPosition(position);
    }

    @Override
    public void setPublishOrientation(int orientation) { // 设置横竖屏
        // Cached so getCurrentPublishInfo can fill in the orientation.
        mPubOrientation = orientation;
        ThunderNative.setOrientation(orientation);
    }

    @Override
    public int setWatermark(int index, int watermarkMask, Bitmap logo) { // 设置编码水印
        ThunderLog.info("ycall-Java", "setWatermark in (%d,%d)", index, watermarkMask);
        return ThunderNative.setWatermark(index, watermarkMask, logo);
    }

    @Override
    public int setFaceBeautyLevel(float level) { // 设置美颜等级
        // Clamps into [0, 1] with a small tolerance: 1.5 becomes 1.0 and -0.2 becomes 0.0, while
        // 1.0000005 passes unchanged and 0.0000005 becomes 0.0.
        if (level >= 1.000001f) {
            level = 1.0f;
        } else if (level < 1.0e-006f) {
            level = 0.0f;
        }
        ThunderLog.info("ycall-Java", "setFaceBeautyLevel %f", level);
        return ThunderNative.setFaceBeautyLevel(level);
    }

    @Override
    public boolean setMicVolume(int volume) { // 设置麦克风音量
        // Clamps into 0..100: -5 is sent as 0 and 130 as 100.
        if (volume < 0) {
            volume = 0;
        } else if (volume > 100) {
            volume = 100;
        }
        ThunderLog.info("ycall-Java", "setMicVolume %d", volume);
        return ThunderNative.setMicVolume(volume);
    }

    @Override
    public OrangeFilterWrapper getBeautyFilter() {
        return ThunderBridgeLib.getInstance().getBeautyFilter();
    }

    public ThunderDefaultMic getDefaluteMic() {
        return mDefaultMic;
    }

    @Override
    public void attachAudioCapture(ThunderAudioCapture audioCapture) { // 音频采集做成通用接口
        // A null argument restores the default mic; either way mAudioCapture ends up non-null, so
        // later start calls no longer attach the default mic themselves.
        if (audioCapture == null) {
            mAudioCapture = mDefaultMic;
        } else {
            mAudioCapture = audioCapture;
        }
        ThunderLog.info("ycall-Java", "attachAudioCapture %s", mAudioCapture.toString());
        ThunderNative.attachAudioCapture(mAudioCapture);
    }

    @Override
    public void attachVideoCapture(ThunderVideoCapture videoCapture) { // 视频采集做成通用接口
        mVideoCapture = videoCapture;
        ThunderLog.info("ycall-Java", "attachVideoCapture %s", mVideoCapture.toString());
        ThunderNative.attachVideoCapture(mVideoCapture);
    }

    @Override
    public void setChannelId(String channelId) {
        mChannelId = channelId;
    }

    @Override
    public void syncUserInfo(long uid, int avType) {
        ThunderLog.info("ycall-Java", "syncUserInfo" + uid);
        // Only the uid is kept; a nonzero value unlocks startSinglePublish and the enable toggles.
        mUid = uid;
    }

    @Override
    public void updateProfile(int channelProfile, int audioProfile, int commuModel, int scenarioMode) {
        // Stored only; the values reach native code the next time convertAudioConfig builds a
        // config for a publish or update call.
        mChannelProfile = channelProfile;
        mAudioProfile = audioProfile;
        mCommunitMode = commuModel;
        mScenarioMode = scenarioMode;
    }

    @Override
    public int startCapture() {
        ThunderLog.info("ycall-Java", "start capture");
        return ThunderNative.startCapture();
    }

    @Override
    public int stopCapture() {
        ThunderLog.info("ycall-Java", "stop capture");
        return ThunderNative.stopCapture();
    }

    private ThunderPublishVideoConfig convertVideoConfig() {
        // The video config is fetched from native code on each call, keyed by the converted play
        // type and the current mode.
        ThunderPublishVideoConfig config = ThunderNative.getRemoteVideoConfig(convertPlayType(mPlayType), mPublishMode);
        return config;
    }

    private ThunderPublishAudioConfig convertAudioConfig() {
        ThunderPublishAudioConfig config = new ThunderPublishAudioConfig(5);
        // Each call returns a new object with bUseAudioProfile set and the four values last given
        // to updateProfile.
        config.bUseAudioProfile = true;
        config.audioConfig = mAudioProfile;
        config.commutMode = mCommunitMode;
        config.scenarioMode = mScenarioMode;
        config.roomConfig = mChannelProfile;
        return config;
    }

    // 为多路单推中的某一路生成单独的布局
    private ThunderLayout convertLayout(ThunderLayout layout, ThunderChannelLayout singleLayout) {
        // The channel list is new and holds just the given channel, while the speaker list object
        // is the same one the source layout holds.
        ArrayList<ThunderChannelLayout> layoutList = new ArrayList<ThunderChannelLayout>();
        layoutList.add(singleLayout);

        ThunderLayout single = new ThunderLayout();
        single.width = layout.width;
        single.height = layout.height;
        single.layouts = layoutList;
        single.speakers = layout.speakers;
        return single;
    }

    // 生成布局信息
    private ThunderLayout makeLayout(ArrayList<String> speakers) {
        ThunderPublishVideoConfig videoConfig = ThunderNative.getRemoteVideoConfig(convertPlayType(mPlayType),
                mPublishMode);
        // The rect spans from 0,0 to the encode width and height of the current play type and
        // mode; for example, a 720 by 1280 config gives Rect(0, 0, 720, 1280).
        Rect rect = new Rect(0, 0, videoConfig.encodeResolutionWidth, videoConfig.encodeResolutionHeight);
        ThunderChannelLayout channelLayout = new ThunderChannelLayout();
        channelLayout.roomId = mChannelId;
        channelLayout.layoutNo = 0;
        channelLayout.layout = rect;

        ArrayList<ThunderChannelLayout> layoutList = new ArrayList<ThunderChannelLayout>();
        layoutList.add(channelLayout);

        ThunderLayout layout = new ThunderLayout();
        // The overall size stays 0 by 0; only the channel rect carries dimensions.
        layout.width = 0;
        layout.height = 0;
        layout.layouts = layoutList;

        // Null or empty speakers make this user the sole speaker, with its uid as a decimal
        // string, and mark the channel owned.
        if (speakers == null || speakers.isEmpty()) { // 默认是自己
            channelLayout.owner = true;
            ArrayList<String> defaultSpeakers = new ArrayList<String>();
            defaultSpeakers.add(String.valueOf(mUid));
            layout.speakers = defaultSpeakers;
        } else {
            // With given speakers, ownership follows mPublishing at call time, so a layout built
            // before the stream is marked live gets false.
            channelLayout.owner = mPublishing;
            layout.speakers = speakers;

        }
        return layout;
    }

    @Override
    public void setAudioEnable(boolean bEnable) { // 音频采集开关
        // Ignored until a uid is synced, and again when the flag already matches.
        if (mUid == 0) {
            return;
        }

        if (mEnableAudio == bEnable) {
            return;
        }
        // The flag is switched before any native call, so the new value is kept even if the native
        // start or stop fails.
        mEnableAudio = bEnable;
        if (bEnable) { // 音频开着
            // Turning audio on while video is on restarts a full push through startSinglePublish;
            // with video off it starts an audio-only push with an empty video config.
            ThunderNative.setAudioSourceType(0);
            if (mEnableVideo) {
                mAudioOnly = false;
                this.startSinglePublish(mPlayType, mPublishMode);
            } else {
                mAudioOnly = true;
                ThunderPublishAudioConfig audioConfig = convertAudioConfig();
                ThunderPublishVideoConfig videoConfig = new ThunderPublishVideoConfig();
                ThunderLayout layout = makeLayout(null);
                if (mAudioCapture == null) {
                    ThunderNative.attachAudioCapture(mDefaultMic);
                }
                ThunderNative.startPublishLive(mChannelId, false, videoConfig, audioConfig, layout);
                mPublishing = true;
            }
        } else { // 停止音频采集
            mAudioOnly = false;
            // Turning audio off while video is on stops only the audio part and resends the
            // publish with current configs; otherwise the whole stream stops and mPublishing is
            // cleared.
            if (mEnableVideo) { // 已经有视频推流
                ThunderPublishAudioConfig audioConfig = convertAudioConfig();
                ThunderPublishVideoConfig videoConfig = convertVideoConfig();
                ThunderLayout layout = makeLayout(null);
                ThunderNative.stopPublishAudio();
                ThunderNative.updatePublishLive(mChannelId, false, videoConfig, audioConfig, layout);
            } else {
                ThunderNative.stopPublishLive(mChannelId);
                mPublishing = false;
            }
        }
    }

    @Override
    public void setVideoEnable(boolean bEnable) { // 视频采集开关
        if (mUid == 0) {
            return;
        }

        // Same guards and flag order as setAudioEnable.
        if (bEnable == mEnableVideo) {
            return;
        }
        mEnableVideo = bEnable;
        if (bEnable) { // 视频开着
            mAudioOnly = false;
            if (mEnableAudio) {
                this.startSinglePublish(mPlayType, mPublishMode);
            } else {
                // A video-only push uses an audio config built with 0 and without the stored
                // profiles, instead of convertAudioConfig.
                ThunderPublishVideoConfig videoConfig = convertVideoConfig();
                ThunderPublishAudioConfig audioConfig = new ThunderPublishAudioConfig(0);
                ThunderLayout layout = makeLayout(null);
                ThunderNative.startPublishLive(mChannelId, false, videoConfig, audioConfig, layout);
                mPublishing = true;
            }
        } else { // 停止视频采集
            // Turning video off while audio is on keeps an audio-only stream with an empty video
            // config; otherwise the stream stops and mPublishing is cleared.
            if (mEnableAudio) {
                mAudioOnly = true; // 仅音频
                ThunderPublishVideoConfig videoConfig = new ThunderPublishVideoConfig();
                ThunderPublishAudioConfig audioConfig = convertAudioConfig();
                ThunderLayout layout = makeLayout(null);
                ThunderNative.stopPublishVideo();
                ThunderNative.updatePublishLive(mChannelId, false, videoConfig, audioConfig, layout);
            } else {
                mAudioOnly = false;
                ThunderNative.stopPublishLive(mChannelId);
                mPublishing = false;
            }
        }
    }

    // play_type:
    // 0 : 推流
    // 1 : 连麦
    // 2 : 秀场模式
    // 3 : PCS多人连麦
    @Override
    public int updatePlayTypeAndPublishMode(int playType, int publishMode) { // 更新play_type和分辨率模式
        // A repeated pair returns 0 at once; an invalid pair returns -1 and leaves both fields
        // unchanged.
        if (mPlayType == playType && mPublishMode == publishMode) {
            ThunderLog.info("ycall-Java", "updatePlayTypeAndPublishMode ignore same");
            return 0;
        }

        boolean bValid = isPublishParamValid(playType, publishMode);
        ThunderLog.info("ycall-Java", "updatePlayTypeAndPublishMode %d %d %b", playType, publishMode, bValid);
        if (!bValid) {
            return -1;
        }

        // With video on, the running publish is resent with the new configs and a fresh self
        // layout; with video off, only the video config is replaced in native code, even when
        // nothing is publishing.
        if (mEnableVideo) {
            mPlayType = playType;
            mPublishMode = publishMode;
            ThunderPublishVideoConfig videoConfig = convertVideoConfig();
            ThunderPublishAudioConfig audioConfig = convertAudioConfig();
            ThunderLayout layout = makeLayout(null);
            ThunderNative.updatePublishLive(mChannelId, false, videoConfig, audioConfig, layout);
        } else {
            mPlayType = playType;
            mPublishMode = publishMode;
            ThunderNative.updateVideoConfig(convertVideoConfig());
        }

        return 0;
    }

    private int updateCurMultiLianMaiConfigByAnchors(int rcvAnchors) { // 进入多人连麦需要更新动态模式设置
        // VideoConfigManager is given the count on every call, whatever the play type, before any
        // config is rebuilt below.
        VideoConfigManager.instance().updateCurLianMaiUsers(rcvAnchors);
        // Compares against the converted play type, so a stored 3 (or 7) counts as play type 7.
        // mAnchors is updated only inside the branch, so a count seen outside play type 7 is not
        // remembered.
        if (convertPlayType(mPlayType) == 7 && mAnchors != rcvAnchors) {
            if (mEnableVideo) {
                ThunderPublishVideoConfig videoConfig = convertVideoConfig();
                ThunderLayout layout = makeLayout(null);
                // The update passes a null audio config, so only the video settings and layout are
                // resent here.
                ThunderNative.updatePublishLive(mChannelId, false, videoConfig, null, layout);
            } else {
                ThunderNative.updateVideoConfig(convertVideoConfig());
            }
            mAnchors = rcvAnchors;
        }
        return 0;
    }

    // 校验play_type和推流模式是否被支持, -1表示不指定模式
    private boolean isPublishParamValid(int playType, int publishMode) {
        // An empty support list rejects everything, including -1; otherwise -1 passes, and any
        // other mode must be a key, so mode 2 against keys {1, 2} is valid.
        HashMap<Integer, String> supportMode = ThunderNative.getSupportModeInfoWithPlayType(convertPlayType(playType));
        if (supportMode.size() == 0) {
            ThunderLog.info("ycall-Java", "updatePlayTypeAndPublishMode empty");
            return false;
        }

        if (publishMode == -1) {
            return true;
        }

        for (Integer key : supportMode.keySet()) {
            if (key == publishMode) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void updateAnchorsStreamInfo(ArrayList<ThunderStream> streams) {
        // Counts only streams that carry video; for example, three streams of which two have
        // bVideo set give 2.
        int sum = 0;
        for (ThunderStream stream : streams) {
            if (stream.bVideo) {
                sum = sum + 1;
            }
        }
        updateCurMultiLianMaiConfigByAnchors(sum);
    }

    private int convertPlayType(int inPlayType) { // SDK原始的play_type 0 推流 1 连麦 2 秀场 3 PCS, 其他值原样返回
        int out = inPlayType;
        // Cases 0 and 1 keep their value, so a stored 3 reaches native code as 7, the value
        // updateCurMultiLianMaiConfigByAnchors tests.
        switch (inPlayType) {
            case 0:
                out = 0;
                break;
            case 1:
                out = 1;
                break;
            case 2:
                out = 5;
                break;
            case 3:
                out = 7;
                break;
        }
        return out;
    }

}
