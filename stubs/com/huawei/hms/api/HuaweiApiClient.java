// Stand-in for the Huawei HMS push SDK (not served by any registry): a local push channel with only the members the app calls.
package com.huawei.hms.api;

import android.content.Context;
import java.util.ArrayList;
import java.util.List;

public class HuaweiApiClient {
    public interface ConnectionCallbacks {
        void onConnected();

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    private final Context context;
    private final List<ConnectionCallbacks> callbacks;
    private final List<OnConnectionFailedListener> failedListeners;
    private boolean connected;

    private HuaweiApiClient(Builder b) {
        context = b.context;
        callbacks = b.callbacks;
        failedListeners = b.failedListeners;
    }

    public Context getContext() { return context; }

    public boolean isConnected() { return connected; }

    /** Connects when HMS is on the device, else reports the failure to the listeners. */
    public void connect() {
        // Calls back inside connect, while HMS binds its service and calls back later.
        int code = HuaweiApiAvailability.getInstance().isHuaweiMobileServicesAvailable(context);
        if (code == ConnectionResult.SUCCESS) {
            connected = true;
            for (ConnectionCallbacks c : callbacks) c.onConnected();
        } else {
            for (OnConnectionFailedListener l : failedListeners) l.onConnectionFailed(new ConnectionResult(code));
        }
    }

    public void disconnect() { connected = false; }

    public static class Builder {
        private final Context context;
        private final List<ConnectionCallbacks> callbacks = new ArrayList<>();
        private final List<OnConnectionFailedListener> failedListeners = new ArrayList<>();

        public Builder(Context context) { this.context = context; }

        public Builder addApi(Object api) { return this; }

        public Builder addConnectionCallbacks(ConnectionCallbacks c) { callbacks.add(c); return this; }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener l) { failedListeners.add(l); return this; }

        public HuaweiApiClient build() { return new HuaweiApiClient(this); }
    }
}
