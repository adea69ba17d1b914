// A stand-in for the face SDK's camera library (WeCamera, a vendor SDK that no registry serves): which camera to open.
package com.webank.mbank.wecamera.config.feature;

import android.hardware.Camera;

public enum CameraFacing {
    BACK(Camera.CameraInfo.CAMERA_FACING_BACK), FRONT(Camera.CameraInfo.CAMERA_FACING_FRONT);

    public final int facing;

    CameraFacing(int facing) {
        this.facing = facing;
    }
}
