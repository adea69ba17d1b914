// A stand-in for the face SDK's camera library (WeCamera, a vendor SDK that no registry serves): the camera lifecycle callbacks.
package com.webank.mbank.wecamera;

import com.webank.mbank.wecamera.config.CameraConfig;
import com.webank.mbank.wecamera.hardware.CameraDevice;
import com.webank.mbank.wecamera.hardware.CameraV;
import com.webank.mbank.wecamera.preview.WePreview;
import com.webank.mbank.wecamera.view.CameraView;

public interface CameraListener {
    void cameraOpened(CameraDevice device, CameraV cameraV, CameraConfig config);

    void cameraConfigChanged(WePreview preview, CameraV cameraV, CameraConfig config);

    void previewBeforeStart(CameraView view, CameraConfig config, WePreview preview, CameraV cameraV);

    void previewAfterStart(CameraDevice device);

    void previewBeforeStop(CameraDevice device);

    void cameraClosed();
}
