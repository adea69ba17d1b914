// A stand-in for the face SDK's wave animation (vendor SDK, not served): it waits the wave's
// duration on the main thread, then runs the callback.
package com.webank.facelight.ui.component;

import android.os.Handler;
import android.os.Looper;

public class DynamicWave {
    public interface Callback {
        void onAction();
    }

    public void startWave(int durationMs, final Callback callback) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                callback.onAction();
            }
        }, durationMs);
    }
}
