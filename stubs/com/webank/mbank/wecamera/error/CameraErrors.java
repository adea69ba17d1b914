// A stand-in for the face SDK's camera library (WeCamera, a vendor SDK that no registry serves): hands camera errors to the callback set last.
package com.webank.mbank.wecamera.error;

public class CameraErrors {
    private static CameraErrorCallback callback;

    public static void setCallback(CameraErrorCallback cameraErrorCallback) {
        callback = cameraErrorCallback;
    }

    public static void throwError(CameraException error) {
        if (callback != null) {
            callback.onException(error);
        } else {
            error.printStackTrace();
        }
    }
}
