package com.zalsaza.toolbox.camera.core;

import com.zalsaza.api.videorecord.CameraDataUtils;

/**
 * What a camera object tells of its device: opened, failed, the parameters an open chose, released.
 */
public interface ICameraEventCallback {
    void onCameraOpenSuccess(CameraDataUtils.CameraFacing facing);

    void onCameraOpenFail(CameraDataUtils.CameraFacing facing, String error);

    /**
     * The params passed are the camera object's own instance, so a later open or release changes
     * them.
     */
    void onCameraPreviewParameter(CameraDataUtils.CameraFacing facing, CameraParams cameraInfo);

    void onCameraRelease(CameraDataUtils.CameraFacing facing);
}
