// Stand-in for the live media engine's event handler (the vendor media SDK is not served).
package com.pelmezo.livesdk;

/**
 * What the media engine reports back to the app.
 */
public interface ThunderEventHandler {
    /** Statistics of a room session, given when the room is left. */
    class RoomStats {
        public int totalDuration;
    }

    /** The volume of one speaking user. */
    class AudioVolumeInfo {
        public String uid;
        public int volume;
    }

    void onError(int error);
    void onJoinRoomSuccess(String room, String uid, int elapsed);
    void onLeaveRoom(RoomStats roomStats);
    void onBizAuthResult(boolean bPublish, int result);
    void onSdkAuthResult(int result);
    void onUserBanned(boolean status);
    void onUserJoined(String uid, int elapsed);
    void onUserOffline(String uid, int reason);
    void onTokenWillExpire(byte[] token);
    void onTokenRequested();
    void onNetworkQuality(String uid, int txQuality, int rxQuality);
    void onRoomStats(ThunderNotification.RoomStats roomStats);
    void onPlayVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume);
    void onCaptureVolumeIndication(int totalVolume, int cpt, int micVolume);
    void onAudioQuality(String uid, int quality, short delay, short lost);
    void onConnectionLost();
    void onConnectionInterrupted();
    void onAudioRouteChanged(int routing);
    void onAudioPlayData(byte[] data, long cpt, long pts, String uid, long duration);
    void onAudioPlaySpectrumData(byte[] data);
    void onAudioCapturePcmData(byte[] data, int dataSize, int sampleRate, int channel);
    void onAudioRenderPcmData(byte[] data, int dataSize, long duration, int sampleRate, int channel);
    void onRecvUserAppMsgData(byte[] data, String uid);
    void onSendAppMsgDataFailedStatus(int status);
    void onRemoteAudioStopped(String uid, boolean stop);
    void onRemoteVideoStopped(String uid, boolean stop);
    void onRemoteVideoPlay(String uid, int width, int height, int elapsed);
    void onVideoSizeChanged(String uid, int width, int height, int rotation);
    void onFirstLocalAudioFrameSent(int elapsed);
    void onFirstLocalVideoFrameSent(int elapsed);
    void onPublishStreamToCDNStatus(String url, int errorCode);
    void onNetworkTypeChanged(int type);
    void onConnectionStatus(int status);
}
