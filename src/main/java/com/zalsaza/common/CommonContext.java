package com.zalsaza.common;

import android.hardware.camera2.CameraCharacteristics;

/**
 * Settings of the media stack shared by its parts: where the detection models lie, and the camera2
 * hardware level a device needs before camera2 is used.
 */
public class CommonContext {
    /**
     * The single shared instance, created when the class loads.
     */
    private static final CommonContext INSTANCE = new CommonContext();

    /**
     * Model paths are null until set, and the getters return the stored array itself, not a copy.
     */
    private String[] venusModelPaths;
    private String[] segmentModelPaths;
    private String[] hairSegmentModelPaths;
    /** LIMITED: a LEGACY device runs camera1 underneath, so camera1 is used there directly. */
    private int cameraConfig = CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED;

    public static CommonContext getInstance() {
        return INSTANCE;
    }

    /**
     * Nothing in this class changes it, so it always reads LIMITED.
     */
    public int getCameraConfig() {
        return cameraConfig;
    }

    public String[] getVenusModelPaths() {
        return venusModelPaths;
    }

    public void setVenusModelPaths(String[] paths) {
        venusModelPaths = paths;
    }

    public String[] getSegmentModelPaths() {
        return segmentModelPaths;
    }

    public void setSegmentModelPaths(String[] paths) {
        segmentModelPaths = paths;
    }

    public String[] getHairSegmentModelPaths() {
        return hairSegmentModelPaths;
    }

    public void setHairSegmentModelPaths(String[] paths) {
        hairSegmentModelPaths = paths;
    }
}
