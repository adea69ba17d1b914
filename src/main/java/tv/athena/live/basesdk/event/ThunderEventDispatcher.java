package tv.athena.live.basesdk.event;

import com.pelmezo.livesdk.ThunderEventHandler;
import com.pelmezo.livesdk.ThunderNotification;

import java.util.ArrayList;
import java.util.List;

/**
 * Fans every engine callback out to the registered adapters in the order they were added. The list
 * is a plain ArrayList with no locking.
 */
public class ThunderEventDispatcher implements ThunderEventHandler {

    /**
     * A listener that adds or removes listeners from inside a callback changes this list during
     * iteration, and the for-each loop then throws ConcurrentModificationException.
     */
    private List<ThunderEventAdapter> listeners = new ArrayList<>();

    public void addListener(ThunderEventAdapter listener) {
        // Rejects duplicates by equals, so registering twice still gives only one call per event.
        if(!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ThunderEventAdapter listener) {
        // Removing a listener that was never added does nothing.
        listeners.remove(listener);
    }

    @Override
    public void onError(int i) {
        // Every callback below follows this pattern: a synchronous call to each listener on the
        // caller's thread. An exception in one listener stops delivery to the listeners after it.
        for(ThunderEventAdapter listener: listeners) {
            listener.onError(i);
        }
    }

    @Override
    public void onJoinRoomSuccess(String s, String s1, int i) {
        for(ThunderEventAdapter listener: listeners) {
            listener.onJoinRoomSuccess(s, s1, i);
        }
    }

    @Override
    public void onLeaveRoom(RoomStats roomStats) {
        for(ThunderEventAdapter listener: listeners) {
            listener.onLeaveRoom(roomStats);
        }
    }

    @Override
    public void onBizAuthResult(boolean b, int i) {
        for(ThunderEventAdapter listener: listeners) {
            listener.onBizAuthResult(b, i);
        }
    }

    @Override
    public void onSdkAuthResult(int i) {
        for(ThunderEventAdapter listener: listeners) {
            listener.onSdkAuthResult(i);
        }
    }

    @Override
    public void onUserBanned(boolean b) {
        for(ThunderEventAdapter listener: listeners) {
            listener.onUserBanned(b);
        }
    }

    @Override
    public void onUserJoined(String s, int i) {
        for(ThunderEventAdapter listener: listeners) {
            listener.onUserJoined(s, i);
        }
    }

    @Override
    public void onUserOffline(String s, int i) {
        for(ThunderEventAdapter listener: listeners) {
            listener.onUserOffline(s, i);
        }
    }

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
    public void onNetworkQuality(String s, int i, int i1) {
        for(ThunderEventAdapter listener: listeners) {
            listener.onNetworkQuality(s, i, i1);
        }
    }

    @Override
    public void onRoomStats(ThunderNotification.RoomStats roomStats) {
        for(ThunderEventAdapter listener: listeners) {
            listener.onRoomStats(roomStats);
        }
    }

    @Override
    public void onPlayVolumeIndication(AudioVolumeInfo[] audioVolumeInfos, int i) {
        for(ThunderEventAdapter listener: listeners) {
            listener.onPlayVolumeIndication(audioVolumeInfos, i);
        }
    }

    @Override
    public void onCaptureVolumeIndication(int i, int i1, int i2) {
        for(ThunderEventAdapter listener: listeners) {
            listener.onCaptureVolumeIndication(i, i1, i2);
        }
    }

    @Override
    public void onAudioQuality(String s, int i, short i1, short i2) {
        for(ThunderEventAdapter listener: listeners) {
            listener.onAudioQuality(s, i, i1, i2);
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
    public void onAudioRouteChanged(int i) {
        for(ThunderEventAdapter listener: listeners) {
            listener.onAudioRouteChanged(i);
        }
    }

    @Override
    public void onAudioPlayData(byte[] bytes, long l, long l1, String s, long l2) {
        for(ThunderEventAdapter listener: listeners) {
            listener.onAudioPlayData(bytes, l, l1, s, l2);
        }
    }

    @Override
    public void onAudioPlaySpectrumData(byte[] bytes) {
        for(ThunderEventAdapter listener: listeners) {
            listener.onAudioPlaySpectrumData(bytes);
        }
    }

    @Override
    public void onAudioCapturePcmData(byte[] bytes, int i, int i1, int i2) {
        for(ThunderEventAdapter listener: listeners) {
            listener.onAudioCapturePcmData(bytes, i, i1, i2);
        }
    }

    @Override
    public void onAudioRenderPcmData(byte[] bytes, int i, long l, int i1, int i2) {
        for(ThunderEventAdapter listener: listeners) {
            listener.onAudioRenderPcmData(bytes, i, l, i1, i2);
        }
    }

    @Override
    public void onRecvUserAppMsgData(byte[] bytes, String s) {
        for(ThunderEventAdapter listener: listeners) {
            listener.onRecvUserAppMsgData(bytes, s);
        }
    }

    @Override
    public void onSendAppMsgDataFailedStatus(int i) {
        for(ThunderEventAdapter listener: listeners) {
            listener.onSendAppMsgDataFailedStatus(i);
        }
    }

    @Override
    public void onRemoteAudioStopped(String s, boolean b) {
        for(ThunderEventAdapter listener: listeners) {
            listener.onRemoteAudioStopped(s, b);
        }
    }

    @Override
    public void onRemoteVideoStopped(String s, boolean b) {
        for(ThunderEventAdapter listener: listeners) {
            listener.onRemoteVideoStopped(s, b);
        }
    }

    @Override
    public void onRemoteVideoPlay(String s, int i, int i1, int i2) {
        for(ThunderEventAdapter listener: listeners) {
            listener.onRemoteVideoPlay(s, i, i1, i2);
        }
    }

    @Override
    public void onVideoSizeChanged(String s, int i, int i1, int i2) {
        for(ThunderEventAdapter listener: listeners) {
            listener.onVideoSizeChanged(s, i, i1, i2);
        }
    }

    @Override
    public void onFirstLocalAudioFrameSent(int i) {
        for(ThunderEventAdapter listener: listeners) {
            listener.onFirstLocalAudioFrameSent(i);
        }
    }

    @Override
    public void onFirstLocalVideoFrameSent(int i) {
        for(ThunderEventAdapter listener: listeners) {
            listener.onFirstLocalVideoFrameSent(i);
        }
    }

    @Override
    public void onPublishStreamToCDNStatus(String s, int i) {
        for(ThunderEventAdapter listener: listeners) {
            listener.onPublishStreamToCDNStatus(s, i);
        }
    }

    @Override
    public void onNetworkTypeChanged(int i) {
        for(ThunderEventAdapter listener: listeners) {
            listener.onNetworkTypeChanged(i);
        }
    }

    @Override
    public void onConnectionStatus(int i) {
        for(ThunderEventAdapter listener: listeners) {
            listener.onConnectionStatus(i);
        }
    }

    /**
     * Not an engine callback; the owner calls this directly to signal start to adapters.
     */
    public void onStart() {
        for(ThunderEventAdapter listener: listeners) {
            listener.onStart();
        }
    }

    /**
     * Not an engine callback; the owner calls this directly to signal stop to adapters.
     */
    public void onStop() {
        for(ThunderEventAdapter listener: listeners) {
            listener.onStop();
        }
    }
}
