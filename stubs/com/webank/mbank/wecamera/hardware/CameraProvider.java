// A stand-in for the face SDK's camera library (WeCamera, a vendor SDK that no registry serves): makes the device a camera opens on.
package com.webank.mbank.wecamera.hardware;

public interface CameraProvider {
    CameraDevice device();
}
