// A stand-in for the face SDK's camera library (WeCamera, a vendor SDK that no registry serves): receives preview frames.
package com.webank.mbank.wecamera.preview;

public interface WePreviewCallback {
    void arrive(a frame);
}
