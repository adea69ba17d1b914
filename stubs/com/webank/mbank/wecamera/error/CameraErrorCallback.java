// A stand-in for the face SDK's camera library (WeCamera, a vendor SDK that no registry serves): receives camera errors.
package com.webank.mbank.wecamera.error;

public interface CameraErrorCallback {
    void onException(CameraException error);
}
