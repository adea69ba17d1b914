package com.zalsaza.toolbox.camera.core;

import com.zalsaza.api.videorecord.CameraDataUtils;

/** The open camera's facing and sensor orientation (degrees). */
public class CameraParams {
    public CameraDataUtils.CameraFacing facing = CameraDataUtils.CameraFacing.FacingFront;
    public int orientation;

    public boolean isFrontCamera() {
        return facing == CameraDataUtils.CameraFacing.FacingFront;
    }
}
