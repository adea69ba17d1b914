// A stand-in for the face SDK's camera library (WeCamera, a vendor SDK that no registry serves): an opened v1 camera (a() is the Camera).
package com.webank.mbank.wecamera.hardware.v1;

import android.hardware.Camera;

import com.webank.mbank.wecamera.hardware.CameraV;

public class a implements CameraV {
    private final int cameraId;
    private final Camera camera;

    public a(int cameraId, Camera camera) {
        this.cameraId = cameraId;
        this.camera = camera;
    }

    public int cameraId() {
        return cameraId;
    }

    public Camera a() {
        return camera;
    }
}
