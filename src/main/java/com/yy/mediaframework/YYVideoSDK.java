package com.yy.mediaframework;

import com.yy.mediaframework.gpuimage.custom.PhonePerformanceLevel;

/**
 * The video SDK's process-wide settings, read by the effect filters on each frame.
 */
public class YYVideoSDK {
    private static final YYVideoSDK instance = new YYVideoSDK();

    /**
     * Volatile so each frame's read sees the latest level; starts at Level_0, every filter.
     */
    private volatile PhonePerformanceLevel phonePerformanceLevel = PhonePerformanceLevel.Level_0;

    public static YYVideoSDK getInstance() {
        return instance;
    }

    public PhonePerformanceLevel getPhonePerformanceLevel() {
        return phonePerformanceLevel;
    }
}
