// A stand-in for the face SDK's camera library (WeCamera, a vendor SDK that no registry serves): the camera's face detector (none runs).
package com.webank.mbank.wecamera.face;

public interface FaceDetector {
}
