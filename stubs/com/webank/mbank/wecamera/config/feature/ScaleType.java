// A stand-in for the face SDK's camera library (WeCamera, a vendor SDK that no registry serves): how the preview fills its view.
package com.webank.mbank.wecamera.config.feature;

public enum ScaleType {
    CROP_CENTER
}
