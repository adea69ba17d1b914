package com.yy.platform.baseservice.statis;

import com.yy.platform.baseservice.YYServiceCore;

/** Holds what the channel's statistics report reads: the A/B test group and the network monitor. */
public class RoomMemberDialog {
    /**
     * Created eagerly, so getInstance never returns null.
     */
    private static final RoomMemberDialog INSTANCE = new RoomMemberDialog();
    private int abTest;
    private YYServiceCore.NetworkMonitor monitor;

    public static RoomMemberDialog getInstance() {
        return INSTANCE;
    }

    public synchronized void init(int abTest, YYServiceCore.NetworkMonitor monitor) {
        this.abTest = abTest;
        this.monitor = monitor;
    }

    /**
     * Clears only the monitor. abTest keeps its last value until the next init.
     */
    public synchronized void release() {
        monitor = null;
    }
}
