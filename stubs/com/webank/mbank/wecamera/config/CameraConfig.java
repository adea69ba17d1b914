// A stand-in for the face SDK's camera library (WeCamera, a vendor SDK that no registry serves): the settings a camera was opened with.
package com.webank.mbank.wecamera.config;

import com.webank.mbank.wecamera.config.feature.Size;

public class CameraConfig {
    private final Size previewSize;
    public final String focusMode;

    public CameraConfig(Size previewSize, String focusMode) {
        this.previewSize = previewSize;
        this.focusMode = focusMode;
    }

    /** The preview size. */
    public Size a() {
        return previewSize;
    }
}
