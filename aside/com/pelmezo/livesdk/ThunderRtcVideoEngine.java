/*
 * Keeps one process-wide video engine that stores a play type, a resolution mode and the local
 * preview view. It turns preview, capture and local stream mute requests into calls on the publish
 * room obtained from ThunderAPI. setVideoEncoderConfiguration should run before startVideoPreview
 * or unmuting, because those pass the stored playType and resolutionMode, which default to 0.
 * Every method returns 0, so callers get no failure code from here.
 */
package com.pelmezo.livesdk;

import com.pelmezo.livesdk.video.ThunderPlayerView;
import com.pelmezo.livesdk.video.ThunderPreviewView;

public class ThunderRtcVideoEngine {
    // Whether the engine is initiated
    private static boolean mIsInited = false;

    private int playType;
    private int resolutionMode;

    private Boolean bUse32bitUid = false;
    private Boolean enableLocalVideo = false;
    private ThunderVideoEncoderConfiguration config;

    private ThunderPreviewView mThunderPreviewView = null;
    private ThunderPlayerView mThunderPlayerView = null;

    // Private constructor
    private ThunderRtcVideoEngine() {

    }

    // Returns the single instance
    public static ThunderRtcVideoEngine sharedInstance() {
        // The instance is created once, when SingleonHolder is first loaded by the JVM on the
        // first call here.
        return SingleonHolder.INSTANCE;
    }

    // Holds the single instance
    private static class SingleonHolder {
        private static final ThunderRtcVideoEngine INSTANCE = new ThunderRtcVideoEngine();
    }

    int setRemoteRenderMode(String uid, int renderMode) {
        return 0;
    }

    int setLocalRenderMode(int renderMode) {
        // Forwards the mode to ThunderAPI's preview render setting.
        ThunderAPI.sharedInstance().setPreviewRenderMode(renderMode);
        return 0;
    }

    int setupLocalVideo(ThunderVideoCanvas canvas) {
        // mView must be a ThunderPreviewView or the cast throws ClassCastException. Only the view
        // is kept from the canvas; its render mode and uid are not used.
        mThunderPreviewView = (ThunderPreviewView)canvas.mView;
        return 0;
    }

    int setupRemoteVideo(ThunderVideoCanvas canvas) {
        return 0;
    }

    int startVideoPreview() {
        ThunderAPI.sharedInstance().getPublishRoom().startVideoPreview(playType, resolutionMode);
        return 0;
    }

    int stopVideoPreview() {
        ThunderAPI.sharedInstance().getPublishRoom().stopVideoPreview();
        return 0;
    }

    public int disableVideo() {
        return 0;
    }

    public int enableVideo() {
        return 0;
    }

    public int enableLocalVideo(Boolean enable) {
        // true starts capture on the publish room and false stops it. A null Boolean throws
        // NullPointerException when unboxed.
        if (enable) {
            ThunderAPI.sharedInstance().getPublishRoom().startCapture();
        } else {
            ThunderAPI.sharedInstance().getPublishRoom().stopCapture();
        }
        return 0;
    }

    public int muteLocalVideoStream(Boolean enable) {
        // The flag means mute: true stops the single publish, and false restarts it with the
        // stored playType and resolutionMode.
        if(enable) {
            //停止推流
            ThunderAPI.sharedInstance().getPublishRoom().stopSinglePublish();
        } else {
            //启动推流
            ThunderAPI.sharedInstance().getPublishRoom().startSinglePublish(playType, resolutionMode);
        }
        return 0;
    }

    public int muteRemoteVideoStream(String uid, Boolean mute) {
        return 0;
    }

    public int muteAllRemoteVideoStreams(Boolean mute) {
        return 0;
    }

    public int setDefaultMuteAllRemoteVideoStreams(Boolean mute) {
        return 0;
    }

    /**
     * Only records the values. They take effect on the next startVideoPreview or unmute.
     */
    int setVideoEncoderConfiguration(int playType, int resolutionMode) {
        this.playType = playType;
        this.resolutionMode = resolutionMode;
        return 0;
    }

}
