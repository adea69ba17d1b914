package com.zalsaza.toolbox.camera.core;

import com.zalsaza.api.videorecord.CameraDataUtils;

/**
 * Receives each preview frame; the array is reused for the next frame.
 */
public interface ICameraDataCallback {
    /**
     * Camera1 only ever sends NV21.
     */
    void onCameraData(byte[] data, CameraDataUtils.CameraDataFormat format);
}
