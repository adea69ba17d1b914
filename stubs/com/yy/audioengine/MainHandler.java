// A stand-in for the audio engine SDK's MainHandler (the SDK is not served): one Handler on the main looper.
package com.yy.audioengine;

import android.os.Handler;
import android.os.Looper;

public class MainHandler extends Handler {
    private static volatile MainHandler instance;

    private MainHandler() {
        super(Looper.getMainLooper());
    }

    public static MainHandler getInstance() {
        if (instance == null) {
            synchronized (MainHandler.class) {
                if (instance == null) instance = new MainHandler();
            }
        }
        return instance;
    }
}
