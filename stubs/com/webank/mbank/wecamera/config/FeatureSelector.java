// A stand-in for the face SDK's camera library (WeCamera, a vendor SDK that no registry serves): picks one of the values a camera supports, or null.
package com.webank.mbank.wecamera.config;

import com.webank.mbank.wecamera.hardware.CameraV;

import java.util.List;

public interface FeatureSelector<T> {
    T select(List<T> supported, CameraV cameraV);
}
