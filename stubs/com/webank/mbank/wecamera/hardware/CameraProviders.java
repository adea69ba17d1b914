// A stand-in for the face SDK's camera library (WeCamera, a vendor SDK that no registry serves): the provider of Android's Camera (v1) API.
package com.webank.mbank.wecamera.hardware;

import com.webank.mbank.wecamera.hardware.v1.V1Device;

public class CameraProviders {
    public static CameraProvider defaultProvider() {
        return new CameraProvider() {
            @Override
            public CameraDevice device() {
                return new V1Device();
            }
        };
    }
}
