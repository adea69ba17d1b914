package tv.athena.live.basesdk.event;

import com.pelmezo.livesdk.ThunderEventHandler;
import com.pelmezo.livesdk.ThunderNotification;

/**
 * Gives every ThunderEventHandler callback an empty body, so subclasses override only the events
 * they need. It also adds onStart and onStop, which the dispatcher forwards.
 */
public abstract class ThunderEventAdapter implements ThunderEventHandler {
    /**
     * Not part of ThunderEventHandler; called only through ThunderEventDispatcher.onStart.
     */
    public void onStart() {

    }

    /**
     * Not part of ThunderEventHandler; called only through ThunderEventDispatcher.onStop.
     */
    public void onStop() {

    }

    @Override
    public void onError(int i) {

    }

    @Override
    public void onJoinRoomSuccess(String s, String s1, int i) {

    }

    @Override
    public void onLeaveRoom(RoomStats roomStats) {

    }

    @Override
    public void onBizAuthResult(boolean b, int i) {

    }

    @Override
    public void onSdkAuthResult(int i) {

    }

    @Override
    public void onUserBanned(boolean b) {

    }

    @Override
    public void onUserJoined(String s, int i) {

    }

    @Override
    public void onUserOffline(String s, int i) {

    }

    @Override
    public void onTokenWillExpire(byte[] bytes) {

    }

    @Override
    public void onTokenRequested() {

    }

    @Override
    public void onNetworkQuality(String s, int i, int i1) {

    }

    @Override
    public void onRoomStats(ThunderNotification.RoomStats roomStats) {

    }

    @Override
    public void onPlayVolumeIndication(AudioVolumeInfo[] audioVolumeInfos, int i) {

    }

    @Override
    public void onCaptureVolumeIndication(int i, int i1, int i2) {

    }

    @Override
    public void onAudioQuality(String s, int i, short i1, short i2) {

    }

    @Override
    public void onConnectionLost() {

    }

    @Override
    public void onConnectionInterrupted() {

    }

    @Override
    public void onAudioRouteChanged(int i) {

    }

    @Override
    public void onAudioPlayData(byte[] bytes, long l, long l1, String s, long l2) {

    }

    @Override
    public void onAudioPlaySpectrumData(byte[] bytes) {

    }

    @Override
    public void onAudioCapturePcmData(byte[] bytes, int i, int i1, int i2) {

    }

    @Override
    public void onAudioRenderPcmData(byte[] bytes, int i, long l, int i1, int i2) {

    }

    @Override
    public void onRecvUserAppMsgData(byte[] bytes, String s) {

    }

    @Override
    public void onSendAppMsgDataFailedStatus(int i) {

    }

    @Override
    public void onRemoteAudioStopped(String s, boolean b) {

    }

    @Override
    public void onRemoteVideoStopped(String s, boolean b) {

    }

    @Override
    public void onRemoteVideoPlay(String s, int i, int i1, int i2) {

    }

    @Override
    public void onVideoSizeChanged(String s, int i, int i1, int i2) {

    }

    @Override
    public void onFirstLocalAudioFrameSent(int i) {

    }

    @Override
    public void onFirstLocalVideoFrameSent(int i) {

    }

    @Override
    public void onPublishStreamToCDNStatus(String s, int i) {

    }

    @Override
    public void onNetworkTypeChanged(int i) {

    }

    @Override
    public void onConnectionStatus(int i) {

    }
}
