/*
 * Fans each engine callback out to a list of ThunderEventAdapter listeners, so one handler can
 * serve many consumers. Every callback loops over the list in registration order and calls the
 * matching method with the same arguments. The calls run synchronously on whatever thread invoked
 * the dispatcher. onStart and onStop follow the same pattern but are not engine callbacks, so
 * their caller has to invoke them directly.
 */
package tv.athena.live.basesdk.event;

import com.pelmezo.livesdk.ThunderEventHandler;
import com.pelmezo.livesdk.ThunderNotification;

import java.util.ArrayList;
import java.util.List;

public class ThunderEventDispatcher implements ThunderEventHandler {

    /**
     * Keeps insertion order, which sets the order in which listeners hear each event. Nothing in
     * this class synchronizes access to it.
     */
    private List<ThunderEventAdapter> listeners = new ArrayList<>();

    /**
     * The contains check uses equals, so adding the same adapter twice keeps a single entry and it
     * receives each event once.
     */
    public void addListener(ThunderEventAdapter listener) {
        if(!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Removes the first equal entry. Removing an adapter that was never added does nothing.
     */
    public void removeListener(ThunderEventAdapter listener) {
        listeners.remove(listener);
    }

    /**
     * A listener that throws stops the loop, so listeners after it miss this event and the
     * exception propagates to the caller.
     */
    @Override
    public void onError(int error) {
        // Adding or removing listeners from inside a callback during this loop makes the ArrayList
        // iterator throw ConcurrentModificationException.
        for(ThunderEventAdapter listener: listeners) {
            listener.onError(error);
        }
    }

    @Override
    public void onJoinRoomSuccess(String room, String uid, int elapsed) {
        for(ThunderEventAdapter listener: listeners) {
            listener.onJoinRoomSuccess(room, uid, elapsed);
        }
    }

    @Override
    public void onLeaveRoom(RoomStats roomStats) {
        for(ThunderEventAdapter listener: listeners) {
            listener.onLeaveRoom(roomStats);
        }
    }

    @Override
    public void onBizAuthResult(boolean bPublish, int result) {
        for(ThunderEventAdapter listener: listeners) {
            listener.onBizAuthResult(bPublish, result);
        }
    }

    @Override
    public void onSdkAuthResult(int result) {
        for(ThunderEventAdapter listener: listeners) {
            listener.onSdkAuthResult(result);
        }
    }

    @Override
    public void onUserBanned(boolean status) {
        for(ThunderEventAdapter listener: listeners) {
            listener.onUserBanned(status);
        }
    }

    @Override
    public void onUserJoined(String uid, int elapsed) {
        for(ThunderEventAdapter listener: listeners) {
            listener.onUserJoined(uid, elapsed);
        }
    }

    @Override
    public void onUserOffline(String uid, int reason) {
        for(ThunderEventAdapter listener: listeners) {
            listener.onUserOffline(uid, reason);
        }
    }

    /**
     * Every listener gets the same array reference, so a change one listener makes to it is
     * visible to the listeners after it.
     */
    @Override
    public void onTokenWillExpire(byte[] bytes) {
        for(ThunderEventAdapter listener: listeners) {
            listener.onTokenWillExpire(bytes);
        }
    }

    @Override
    public void onTokenRequested() {
        for(ThunderEventAdapter listener: listeners) {
            listener.onTokenRequested();
        }
    }

    @Override
    public void onNetworkQuality(String uid, int txQuality, int rxQuality) {
        for(ThunderEventAdapter listener: listeners) {
            listener.onNetworkQuality(uid, txQuality, rxQuality);
        }
    }

    @Override
    public void onRoomStats(ThunderNotification.RoomStats roomStats) {
        for(ThunderEventAdapter listener: listeners) {
            listener.onRoomStats(roomStats);
        }
    }

    /**
     * The volume info array is also shared across listeners rather than copied for each.
     */
    @Override
    public void onPlayVolumeIndication(AudioVolumeInfo[] audioVolumeInfos, int totalVolume) {
        for(ThunderEventAdapter listener: listeners) {
            listener.onPlayVolumeIndication(audioVolumeInfos, totalVolume);
        }
    }

    @Override
    public void onCaptureVolumeIndication(int totalVolume, int cpt, int micVolume) {
        for(ThunderEventAdapter listener: listeners) {
            listener.onCaptureVolumeIndication(totalVolume, cpt, micVolume);
        }
    }

    @Override
    public void onAudioQuality(String uid, int quality, short delay, short lost) {
        for(ThunderEventAdapter listener: listeners) {
            listener.onAudioQuality(uid, quality, delay, lost);
        }
    }

    @Override
    public void onConnectionLost() {
        for(ThunderEventAdapter listener: listeners) {
            listener.onConnectionLost();
        }
    }

    @Override
    public void onConnectionInterrupted() {
        for(ThunderEventAdapter listener: listeners) {
            listener.onConnectionInterrupted();
        }
    }

    @Override
    public void onAudioRouteChanged(int routing) {
        for(ThunderEventAdapter listener: listeners) {
            listener.onAudioRouteChanged(routing);
        }
    }

    /**
     * The same audio buffer is passed to every listener in turn. A listener that keeps or edits it
     * affects the rest.
     */
    @Override
    public void onAudioPlayData(byte[] bytes, long cpt, long pts, String uid, long duration) {
        for(ThunderEventAdapter listener: listeners) {
            listener.onAudioPlayData(bytes, cpt, pts, uid, duration);
        }
    }

    @Override
    public void onAudioPlaySpectrumData(byte[] bytes) {
        for(ThunderEventAdapter listener: listeners) {
            listener.onAudioPlaySpectrumData(bytes);
        }
    }

    /**
     * The sample rate and channel count are passed through unchanged, so each listener reads the
     * buffer in the same format.
     */
    @Override
    public void onAudioCapturePcmData(byte[] bytes, int dataSize, int sampleRate, int channel) {
        for(ThunderEventAdapter listener: listeners) {
            listener.onAudioCapturePcmData(bytes, dataSize, sampleRate, channel);
        }
    }

    @Override
    public void onAudioRenderPcmData(byte[] bytes, int dataSize, long duration, int sampleRate, int channel) {
        for(ThunderEventAdapter listener: listeners) {
            listener.onAudioRenderPcmData(bytes, dataSize, duration, sampleRate, channel);
        }
    }

    @Override
    public void onRecvUserAppMsgData(byte[] bytes, String uid) {
        for(ThunderEventAdapter listener: listeners) {
            listener.onRecvUserAppMsgData(bytes, uid);
        }
    }

    @Override
    public void onSendAppMsgDataFailedStatus(int status) {
        for(ThunderEventAdapter listener: listeners) {
            listener.onSendAppMsgDataFailedStatus(status);
        }
    }

    @Override
    public void onRemoteAudioStopped(String uid, boolean stop) {
        for(ThunderEventAdapter listener: listeners) {
            listener.onRemoteAudioStopped(uid, stop);
        }
    }

    @Override
    public void onRemoteVideoStopped(String uid, boolean stop) {
        for(ThunderEventAdapter listener: listeners) {
            listener.onRemoteVideoStopped(uid, stop);
        }
    }

    @Override
    public void onRemoteVideoPlay(String uid, int width, int height, int elapsed) {
        for(ThunderEventAdapter listener: listeners) {
            listener.onRemoteVideoPlay(uid, width, height, elapsed);
        }
    }

    @Override
    public void onVideoSizeChanged(String uid, int width, int height, int rotation) {
        for(ThunderEventAdapter listener: listeners) {
            listener.onVideoSizeChanged(uid, width, height, rotation);
        }
    }

    @Override
    public void onFirstLocalAudioFrameSent(int elapsed) {
        for(ThunderEventAdapter listener: listeners) {
            listener.onFirstLocalAudioFrameSent(elapsed);
        }
    }

    @Override
    public void onFirstLocalVideoFrameSent(int elapsed) {
        for(ThunderEventAdapter listener: listeners) {
            listener.onFirstLocalVideoFrameSent(elapsed);
        }
    }

    @Override
    public void onPublishStreamToCDNStatus(String url, int errorCode) {
        for(ThunderEventAdapter listener: listeners) {
            listener.onPublishStreamToCDNStatus(url, errorCode);
        }
    }

    @Override
    public void onNetworkTypeChanged(int type) {
        for(ThunderEventAdapter listener: listeners) {
            listener.onNetworkTypeChanged(type);
        }
    }

    /**
     * Like every engine callback above, this runs only when the engine calls this dispatcher.
     */
    @Override
    public void onConnectionStatus(int status) {
        for(ThunderEventAdapter listener: listeners) {
            listener.onConnectionStatus(status);
        }
    }

    /**
     * Not part of ThunderEventHandler, so the engine never triggers it. Code holding the
     * dispatcher must call it to reach each adapter's onStart.
     */
    public void onStart() {
        for(ThunderEventAdapter listener: listeners) {
            listener.onStart();
        }
    }

    /**
     * Also outside the interface, and it has to be called directly to reach each adapter's onStop.
     */
    public void onStop() {
        for(ThunderEventAdapter listener: listeners) {
            listener.onStop();
        }
    }
}
