// A stand-in for the face SDK's camera library (WeCamera, a vendor SDK that no registry serves): the preview of an opened camera.
package com.webank.mbank.wecamera.preview;

public interface WePreview {
}
