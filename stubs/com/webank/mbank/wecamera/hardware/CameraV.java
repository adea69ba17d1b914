// A stand-in for the face SDK's camera library (WeCamera, a vendor SDK that no registry serves): an opened camera.
package com.webank.mbank.wecamera.hardware;

public interface CameraV {
}
