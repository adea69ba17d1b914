// A stand-in for the face SDK's camera library (WeCamera, a vendor SDK that no registry serves): a camera device; each step reports its
// failure to CameraErrors and returns null or false.
package com.webank.mbank.wecamera.hardware;

import com.webank.mbank.wecamera.config.CameraConfig;
import com.webank.mbank.wecamera.config.SelectorConfig;
import com.webank.mbank.wecamera.config.feature.CameraFacing;
import com.webank.mbank.wecamera.preview.WePreview;
import com.webank.mbank.wecamera.preview.WePreviewCallback;

public interface CameraDevice extends WePreview {
    CameraV open(CameraFacing facing);

    CameraConfig configure(SelectorConfig config);

    boolean startPreview(WePreviewCallback callback);

    void stopPreview();

    void close();
}
