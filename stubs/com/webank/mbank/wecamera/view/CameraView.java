// A stand-in for the face SDK's camera library (WeCamera, a vendor SDK that no registry serves): the view that shows the preview.
package com.webank.mbank.wecamera.view;

public interface CameraView {
}
