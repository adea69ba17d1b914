package com.yy.gslbsdk.thread;

/** Tells whether the service runs and whether its monitors (cache refresh on network change) are on. */
public enum AsynTaskMgr {
    INSTANCE;

    private volatile boolean running;
    private volatile boolean monitoring;

    public void start() {
        running = true;
    }

    public void stop() {
        running = false;
    }

    public void startMonitors() {
        // Monitors turn on only while the service runs, so calling this before start leaves them
        // off.
        monitoring = running;
    }

    public void stopMonitors() {
        monitoring = false;
    }

    public boolean isRunning() {
        return running;
    }
}
