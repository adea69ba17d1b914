// Stand-in for the live media engine (the vendor media SDK is not served, and a media engine is
// not rebuilt): it keeps the engine's state (room, publishing, preview, subscriptions, canvases)
// and reports the events of each call back to the handler on the main thread; it captures,
// encodes, sends and renders nothing.
package com.pelmezo.livesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.pelmezo.livesdk.video.IVideoCaptureObserver;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ThunderEngine {
    private static IThunderLogCallback logCallback;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final ThunderEventHandler handler;
    private final String appId;
    private String room;
    private String uid;
    private long joinedAt;
    private boolean audioEngine;
    private boolean videoEngine;
    private boolean localAudioStopped = true;
    private boolean localVideoStopped = true;
    private boolean capturing;
    private boolean previewing;
    private int remotePlayType;
    private int mirrorMode;
    private boolean frontCamera = true;
    private ThunderVideoEncoderConfiguration encoderConfig;
    private ThunderVideoCanvas localCanvas;
    private ThunderMultiVideoViewParam multiVideoLayout;
    private final Map<String, ThunderVideoCanvas> remoteCanvases = new HashMap<>();
    private final Set<String> subscribed = new HashSet<>();
    private Object textureObserver;
    private IVideoCaptureObserver frameObserver;
    private Object faceDetection;

    private ThunderEngine(String appId, ThunderEventHandler handler) {
        this.appId = appId;
        this.handler = handler;
    }

    public static ThunderEngine createEngine(Context context, String appId, long sceneId, ThunderEventHandler handler) {
        log("createEngine appId=" + appId + " sceneId=" + sceneId);
        return new ThunderEngine(appId, handler);
    }

    public static void setLogCallback(IThunderLogCallback callback) {
        logCallback = callback;
    }

    private static void log(String msg) {
        if (logCallback != null) {
            logCallback.onThunderLogWithLevel(1, "ThunderEngine", msg);
        }
    }

    private void report(Runnable event) {
        if (handler != null) {
            main.post(event);
        }
    }

    public int setRoomConfig(int mediaMode, int roomMode) {
        return 0;
    }

    public void setRemotePlayType(int type) {
        remotePlayType = type;
    }

    public int setUse64bitUid(boolean use) {
        return 0;
    }

    /** Joins the room; -1 without a room name or uid, -2 while in another room. */
    public int joinRoom(byte[] token, final String roomName, final String uid) {
        if (roomName == null || roomName.isEmpty() || uid == null || uid.isEmpty()) {
            return -1;
        }
        if (room != null && !room.equals(roomName)) {
            return -2;
        }
        room = roomName;
        this.uid = uid;
        joinedAt = System.currentTimeMillis();
        log("joinRoom " + roomName + " uid=" + uid);
        report(() -> handler.onJoinRoomSuccess(roomName, uid, 0));
        return 0;
    }

    public int leaveRoom() {
        if (room == null) {
            return -1;
        }
        final ThunderEventHandler.RoomStats stats = new ThunderEventHandler.RoomStats();
        stats.totalDuration = (int) ((System.currentTimeMillis() - joinedAt) / 1000);
        room = null;
        localAudioStopped = true;
        localVideoStopped = true;
        subscribed.clear();
        report(() -> handler.onLeaveRoom(stats));
        return 0;
    }

    public int updateToken(byte[] token) {
        return room == null ? -1 : 0;
    }

    public int enableAudioEngine() {
        audioEngine = true;
        return 0;
    }

    /** Publishes (false) or stops publishing (true) the local audio; needs a room and the audio engine. */
    public int stopLocalAudioStream(boolean stop) {
        if (!stop && (room == null || !audioEngine)) {
            return -1;
        }
        boolean wasStopped = localAudioStopped;
        localAudioStopped = stop;
        if (wasStopped && !stop) {
            report(() -> handler.onFirstLocalAudioFrameSent(0));
        }
        return 0;
    }

    public int stopAllRemoteAudioStreams(boolean stop) {
        return 0;
    }

    public int stopRemoteAudioStream(final String uid, final boolean stop) {
        report(() -> handler.onRemoteAudioStopped(uid, stop));
        return 0;
    }

    public void setAudioSourceType(int type) {
    }

    public ThunderAudioFilePlayer createAudioFilePlayer() {
        return new ThunderAudioFilePlayer();
    }

    public void destroyAudioFilePlayer(ThunderAudioFilePlayer player) {
        if (player != null) {
            player.close();
        }
    }

    public void enableAudioDataIndication(boolean enable) {
    }

    public int enableVideoEngine() {
        videoEngine = true;
        return 0;
    }

    public void setVideoEncoderConfig(ThunderVideoEncoderConfiguration config) {
        encoderConfig = config;
    }

    public int setLocalVideoCanvas(ThunderVideoCanvas canvas) {
        localCanvas = canvas;
        return 0;
    }

    public int setRemoteVideoCanvas(ThunderVideoCanvas canvas) {
        if (canvas == null || canvas.mUid == null) {
            return -1;
        }
        remoteCanvases.put(canvas.mUid, canvas);
        return 0;
    }

    public int setRemoteCanvasScaleMode(String uid, int mode) {
        return remoteCanvases.containsKey(uid) ? 0 : -1;
    }

    public void setMultiVideoViewLayout(ThunderMultiVideoViewParam param) {
        multiVideoLayout = param;
    }

    /** Starts the local preview; needs a local canvas and the capture enabled. */
    public int startVideoPreview() {
        if (localCanvas == null || !capturing) {
            return -1;
        }
        previewing = true;
        return 0;
    }

    public int stopVideoPreview() {
        previewing = false;
        return 0;
    }

    public int enableLocalVideoCapture(boolean enable) {
        capturing = enable;
        return 0;
    }

    /** Publishes (false) or stops publishing (true) the local video; needs a room. */
    public int stopLocalVideoStream(boolean stop) {
        if (!stop && room == null) {
            return -1;
        }
        boolean wasStopped = localVideoStopped;
        localVideoStopped = stop;
        if (wasStopped && !stop) {
            report(() -> handler.onFirstLocalVideoFrameSent(0));
        }
        return 0;
    }

    public int stopRemoteVideoStream(final String uid, final boolean stop) {
        report(() -> handler.onRemoteVideoStopped(uid, stop));
        return 0;
    }

    public int stopAllRemoteVideoStreams(boolean stop) {
        return 0;
    }

    /** Plays a user of another room (cross-room link mic). */
    public int addSubscribe(String roomId, String uid) {
        if (room == null) {
            return -1;
        }
        subscribed.add(roomId + "/" + uid);
        return 0;
    }

    public int removeSubscribe(String roomId, String uid) {
        return subscribed.remove(roomId + "/" + uid) ? 0 : -1;
    }

    public int setLocalVideoMirrorMode(int mode) {
        mirrorMode = mode;
        return 0;
    }

    public int switchFrontCamera(boolean front) {
        frontCamera = front;
        return 0;
    }

    /** The renderer the captured texture goes through (beauty and effects). */
    public int registerVideoCaptureTextureObserver(Object gpuProcess) {
        textureObserver = gpuProcess;
        return 0;
    }

    public int registerVideoCaptureFrameObserver(IVideoCaptureObserver observer) {
        frameObserver = observer;
        return 0;
    }

    public int registerFaceDetection(Object detection) {
        faceDetection = detection;
        return 0;
    }

    public String getRoom() {
        return room;
    }

    public boolean isPublishingVideo() {
        return room != null && !localVideoStopped;
    }

    public boolean isPublishingAudio() {
        return room != null && !localAudioStopped;
    }

    public boolean isPreviewing() {
        return previewing;
    }

    public Object getTextureObserver() {
        return textureObserver;
    }
}
