/*
 * Gives every ThunderEventHandler callback an empty body, so a subclass overrides only the events
 * it handles and ignores the rest. It also adds onStart and onStop, which belong to no interface.
 * Those two reach adapters only through ThunderEventDispatcher, which keeps a list of these
 * adapters and forwards each engine callback to them.
 */
package tv.athena.live.basesdk.event;

import com.pelmezo.livesdk.ThunderEventHandler;
import com.pelmezo.livesdk.ThunderNotification;

public abstract class ThunderEventAdapter implements ThunderEventHandler {
    public void onStart() {

    }

    /**
     * Reached in the same way through ThunderEventDispatcher.onStop.
     */
    public void onStop() {

    }

    /**
     * Each interface callback from here down is an empty default, so an adapter that overrides
     * none of them ignores every engine event.
     */
    @Override
    public void onError(int error) {

    }

    @Override
    public void onJoinRoomSuccess(String room, String uid, int elapsed) {

    }

    @Override
    public void onLeaveRoom(RoomStats roomStats) {

    }

    @Override
    public void onBizAuthResult(boolean bPublish, int result) {

    }

    @Override
    public void onSdkAuthResult(int result) {

    }

    @Override
    public void onUserBanned(boolean status) {

    }

    @Override
    public void onUserJoined(String uid, int elapsed) {

    }

    @Override
    public void onUserOffline(String uid, int reason) {

    }

    /**
     * The default drops the token bytes, so a subclass that needs them has to override this
     * method.
     */
    @Override
    public void onTokenWillExpire(byte[] bytes) {

    }

    @Override
    public void onTokenRequested() {

    }

    @Override
    public void onNetworkQuality(String uid, int txQuality, int rxQuality) {

    }

    @Override
    public void onRoomStats(ThunderNotification.RoomStats roomStats) {

    }

    @Override
    public void onPlayVolumeIndication(AudioVolumeInfo[] audioVolumeInfos, int totalVolume) {

    }

    @Override
    public void onCaptureVolumeIndication(int totalVolume, int cpt, int micVolume) {

    }

    @Override
    public void onAudioQuality(String uid, int quality, short delay, short lost) {

    }

    @Override
    public void onConnectionLost() {

    }

    @Override
    public void onConnectionInterrupted() {

    }

    @Override
    public void onAudioRouteChanged(int routing) {

    }

    /**
     * The audio data callbacks below receive raw byte buffers, and the defaults discard them
     * without reading.
     */
    @Override
    public void onAudioPlayData(byte[] bytes, long cpt, long pts, String uid, long duration) {

    }

    @Override
    public void onAudioPlaySpectrumData(byte[] bytes) {

    }

    @Override
    public void onAudioCapturePcmData(byte[] bytes, int dataSize, int sampleRate, int channel) {

    }

    @Override
    public void onAudioRenderPcmData(byte[] bytes, int dataSize, long duration, int sampleRate, int channel) {

    }

    @Override
    public void onRecvUserAppMsgData(byte[] bytes, String uid) {

    }

    @Override
    public void onSendAppMsgDataFailedStatus(int status) {

    }

    @Override
    public void onRemoteAudioStopped(String uid, boolean stop) {

    }

    @Override
    public void onRemoteVideoStopped(String uid, boolean stop) {

    }

    @Override
    public void onRemoteVideoPlay(String uid, int width, int height, int elapsed) {

    }

    @Override
    public void onVideoSizeChanged(String uid, int width, int height, int rotation) {

    }

    @Override
    public void onFirstLocalAudioFrameSent(int elapsed) {

    }

    @Override
    public void onFirstLocalVideoFrameSent(int elapsed) {

    }

    @Override
    public void onPublishStreamToCDNStatus(String url, int errorCode) {

    }

    @Override
    public void onNetworkTypeChanged(int type) {

    }

    @Override
    public void onConnectionStatus(int status) {

    }
}
